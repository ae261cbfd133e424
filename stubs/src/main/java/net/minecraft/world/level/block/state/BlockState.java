// Stand-in for Minecraft's BlockState, which is not served here: air and lava are the blocks that are not solid.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block getBlock, boolean isSolid) {
    public boolean canBeReplaced() {
        return !isSolid;
    }
}
