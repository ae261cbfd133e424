// Stand-in for Minecraft's Fluid, which is not served here.
package net.minecraft.world.level.material;

public class Fluid {}
