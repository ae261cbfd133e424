/*
 * Holds the fortress position found by the search plus, when a valid structure start was resolved
 * there, that start's bounding box.
 */
package com.milaria.aimod;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * 最近要塞的定位结果：只保留参照点和可选包围盒。
 */
public record FortressLocateResult(BlockPos referencePos, @Nullable BoundingBox boundingBox) {
    /**
     * 从已解析的 {@link StructureStart} 构造结果；失败时仍保留搜索到的参照点。
     */
    public static FortressLocateResult fromStart(BlockPos referencePos, @Nullable StructureStart start) {
        // A missing or invalid start still gives a result with a null box, so callers can search
        // around the reference point alone.
        if (start == null || !start.isValid()) {
            return new FortressLocateResult(referencePos, null);
        }
        return new FortressLocateResult(referencePos, start.getBoundingBox());
    }
}
