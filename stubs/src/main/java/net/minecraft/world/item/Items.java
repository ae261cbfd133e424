// Stand-in for Minecraft's Items, which is not served here.
package net.minecraft.world.item;

public final class Items {
    public static final Item COMPASS = new Item();

    private Items() {}
}
