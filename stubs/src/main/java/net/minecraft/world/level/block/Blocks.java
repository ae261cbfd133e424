// Stand-in for Minecraft's Blocks, which is not served here.
package net.minecraft.world.level.block;

/**
 * Only a few blocks, each just a name and a fixed solid flag.
 */
public final class Blocks {
    public static final Block AIR = new Block("air", false);
    public static final Block LAVA = new Block("lava", false);
    public static final Block NETHERRACK = new Block("netherrack", true);
    public static final Block NETHER_BRICKS = new Block("nether_bricks", true);
    public static final Block CRACKED_NETHER_BRICKS = new Block("cracked_nether_bricks", true);
    public static final Block NETHER_BRICK_STAIRS = new Block("nether_brick_stairs", true);
    public static final Block NETHER_BRICK_SLAB = new Block("nether_brick_slab", true);
    public static final Block NETHER_BRICK_FENCE = new Block("nether_brick_fence", true);
    public static final Block NETHER_BRICK_WALL = new Block("nether_brick_wall", true);
    public static final Block LODESTONE = new Block("lodestone", true);
    public static final Block CHEST = new Block("chest", true);

    private Blocks() {}
}
