// Stand-in for Minecraft's Structure, which is not served here: a registry entry and nothing more.
package net.minecraft.world.level.levelgen.structure;

public class Structure {}
