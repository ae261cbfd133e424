// Stand-in for Minecraft's Slot, which is not served here.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class Slot {
    public final Container container;

    public Slot(Container container) {
        this.container = container;
    }
}
