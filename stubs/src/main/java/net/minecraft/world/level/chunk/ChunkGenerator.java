// Stand-in for Minecraft's ChunkGenerator, which is not served here: it searches the starts a level already holds.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class ChunkGenerator {
    @Nullable
    public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures,
                                                                    BlockPos pos, int searchRadius,
                                                                    boolean skipKnownStructures) {
        // This searches only the starts the level already holds and ignores skipKnownStructures;
        // Minecraft's also finds structures not yet generated, from their placements, and can skip
        // known ones.
        Pair<BlockPos, Holder<Structure>> nearest = null;
        long nearestDistance = Long.MAX_VALUE;
        for (Holder<Structure> holder : structures.contents()) {
            for (StructureStart start : level.structureManager().starts()) {
                if (start.getStructure() != holder.value()) {
                    continue;
                }
                BlockPos center = start.getBoundingBox().getCenter();
                long dx = center.getX() - pos.getX();
                long dz = center.getZ() - pos.getZ();
                long distance = dx * dx + dz * dz;
                int chunkDistance = Math.max(Math.abs((center.getX() >> 4) - (pos.getX() >> 4)),
                    Math.abs((center.getZ() >> 4) - (pos.getZ() >> 4)));
                if (chunkDistance <= searchRadius && distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = Pair.of(center, holder);
                }
            }
        }
        return nearest;
    }
}
