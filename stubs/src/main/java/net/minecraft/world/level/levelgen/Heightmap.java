// Stand-in for Minecraft's Heightmap, which is not served here.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {}

    public enum Types {
        MOTION_BLOCKING
    }
}
