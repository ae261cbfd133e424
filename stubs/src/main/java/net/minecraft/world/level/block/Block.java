// Stand-in for Minecraft's Block, which is not served here.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final BlockState defaultState;

    public Block(String name, boolean solid) {
        this.name = name;
        this.defaultState = new BlockState(this, solid);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /**
     * Minecraft's gives Block{minecraft:name}; this stub drops the wrapper.
     */
    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
