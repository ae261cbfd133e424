// Stand-in for Minecraft's Item, which is not served here.
package net.minecraft.world.item;

public class Item {}
