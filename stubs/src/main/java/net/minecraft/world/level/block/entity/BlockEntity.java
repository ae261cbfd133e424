// Stand-in for Minecraft's BlockEntity, which is not served here.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public abstract class BlockEntity {
    private final BlockPos worldPosition;

    protected BlockEntity(BlockPos pos) {
        this.worldPosition = pos.immutable();
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public void setChanged() {
        // Block entities live in memory only: there is no chunk to mark for saving.
    }
}
