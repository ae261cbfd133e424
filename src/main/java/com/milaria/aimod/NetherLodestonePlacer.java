/*
 * Chooses a spot near a Nether fortress and sets a lodestone there, in three passes of falling
 * strictness: fortress-brick support in the Y 48-70 band, any solid support in that band, then a
 * wide scan over Y 32-120 around the converted portal position with a heightmap fallback.
 * findBestSpot walks square rings of columns, findBestInColumn picks one Y per column,
 * scoreCandidate ranks columns, and canPlaceLodestone guards both the checks and the final
 * placement; the first pass that yields a spot wins.
 */
package com.milaria.aimod;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.material.Fluids;

import org.slf4j.Logger;

/**
 * 在要塞附近摆放遗址磁石（优先要塞砖顶面）。
 */
public final class NetherLodestonePlacer {
    private static final Logger LOGGER = LogUtils.getLogger();

    // 磁石水平搜索半径，渐进扩大：先窄后宽
    private static final int[] SEARCH_RADII = {16, 32, 48};

    // 首选高度与要塞高度带
    private static final int PREFERRED_Y = 64;
    private static final int FORTRESS_Y_MIN = 48;
    private static final int FORTRESS_Y_MAX = 70;

    // 兜底阶段的纵向扫描范围（仍排除岩浆等非法格）
    private static final int FALLBACK_SCAN_Y_MIN = 32;
    private static final int FALLBACK_SCAN_Y_MAX = 120;

    private static final String LOG_LODESTONE_PLACED = "磁石已放置";
    private static final String LOG_LODESTONE_FAILED = "磁石放置失败";
    private static final String LOG_SEARCH_STRATEGY = "磁石搜索策略";

    private NetherLodestonePlacer() {}

    /**
     * 在要塞周围寻找可放置磁石的位置，找不到时再在下界传送门对应位置附近兜底搜索。
     */
    @Nullable
    public static BlockPos place(ServerLevel nether, BlockPos netherPortalPos, BlockPos fortressRef,
                                 @Nullable BoundingBox fortressBox) {
        // Only the X and Z of each center drive the search and the distance score; its Y appears
        // only in the placement log.
        List<BlockPos> searchCenters = buildFortressSearchCenters(fortressRef, fortressBox);

        // The fortress-brick pass runs over every center and radius before the looser pass starts,
        // so a brick spot far away beats a plain spot close by.
        for (BlockPos searchCenter : searchCenters) {
            for (int r : SEARCH_RADII) {
                Optional<BlockPos> spot = findBestSpot(nether, searchCenter, r, fortressBox,
                    PlacementMode.FORTRESS_BRICK_IN_BAND);
                if (spot.isPresent()) {
                    return placeLodestone(nether, spot.get(), searchCenter, PlacementMode.FORTRESS_BRICK_IN_BAND);
                }
            }
        }

        for (BlockPos searchCenter : searchCenters) {
            for (int r : SEARCH_RADII) {
                Optional<BlockPos> spot = findBestSpot(nether, searchCenter, r, fortressBox,
                    PlacementMode.IN_BAND);
                if (spot.isPresent()) {
                    return placeLodestone(nether, spot.get(), searchCenter, PlacementMode.IN_BAND);
                }
            }
        }

        for (int r : SEARCH_RADII) {
            Optional<BlockPos> spot = findBestSpot(nether, netherPortalPos, r, fortressBox, PlacementMode.FALLBACK);
            if (spot.isPresent()) {
                return placeLodestone(nether, spot.get(), netherPortalPos, PlacementMode.FALLBACK);
            }
        }

        LOGGER.warn("[Server] {} (fortress centers tried: {})", LOG_LODESTONE_FAILED, searchCenters.size());
        return null;
    }

    /**
     * 以要塞包围盒中心为首选搜索点，其次为要塞参照点。
     */
    private static List<BlockPos> buildFortressSearchCenters(BlockPos fortressRef, @Nullable BoundingBox fortressBox) {
        // The LinkedHashSet drops repeated centers while keeping insertion order, e.g. a reference
        // point at the box's X/Z center collapses into the first entry.
        Set<BlockPos> centers = new LinkedHashSet<>();

        if (fortressBox != null) {
            int centerX = (fortressBox.minX() + fortressBox.maxX()) / 2;
            int centerZ = (fortressBox.minZ() + fortressBox.maxZ()) / 2;
            centers.add(new BlockPos(centerX, PREFERRED_Y, centerZ));
        }
        centers.add(new BlockPos(fortressRef.getX(), PREFERRED_Y, fortressRef.getZ()));

        if (fortressBox != null) {
            int centerX = (fortressBox.minX() + fortressBox.maxX()) / 2;
            // The box mid-height is clamped into 48-70: a box from Y 20 to 40 gives 30, which
            // becomes 48.
            int centerY = Math.clamp((fortressBox.minY() + fortressBox.maxY()) / 2, FORTRESS_Y_MIN, FORTRESS_Y_MAX);
            int centerZ = (fortressBox.minZ() + fortressBox.maxZ()) / 2;
            centers.add(new BlockPos(centerX, centerY, centerZ));
        }

        centers.add(fortressRef);
        return new ArrayList<>(centers);
    }

    @Nullable
    private static BlockPos placeLodestone(ServerLevel nether, BlockPos placePos, BlockPos searchCenter,
                                           PlacementMode mode) {
        // The spot is rechecked right before the block is set; if it no longer passes, null goes
        // straight back from place and no other center or pass is tried.
        ensureChunkLoaded(nether, placePos.getX(), placePos.getZ());
        if (!canPlaceLodestone(nether, placePos)) {
            return null;
        }
        nether.setBlockAndUpdate(placePos, Blocks.LODESTONE.defaultBlockState());
        LOGGER.info("[Server] {}: {}, {}, {} | {}: {} @ {}, {}, {}", LOG_LODESTONE_PLACED,
            placePos.getX(), placePos.getY(), placePos.getZ(),
            LOG_SEARCH_STRATEGY, mode.logLabel,
            searchCenter.getX(), searchCenter.getY(), searchCenter.getZ());
        return placePos;
    }

    private static Optional<BlockPos> findBestSpot(ServerLevel level, BlockPos center, int radius,
                                                   @Nullable BoundingBox fortressBox, PlacementMode mode) {
        BlockPos best = null;
        int bestScore = Integer.MIN_VALUE;

        for (int ring = 0; ring <= radius; ring++) {
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    // Ring 0 is the center column; for ring r only the perimeter of the
                    // (2r+1)-wide square is kept, 8r columns, so each column is visited once per
                    // radius.
                    if (ring > 0 && Math.abs(dx) != ring && Math.abs(dz) != ring) {
                        continue;
                    }
                    int x = center.getX() + dx;
                    int z = center.getZ() + dz;

                    // getChunk loads, and if needed generates, the chunk synchronously before its
                    // blocks are read.
                    ensureChunkLoaded(level, x, z);

                    Optional<BlockPos> columnBest = findBestInColumn(level, x, z, mode);
                    if (columnBest.isEmpty()) {
                        if (mode == PlacementMode.FALLBACK) {
                            // Only the fallback mode consults the heightmap, for columns with no
                            // valid spot in the scanned Y range.
                            columnBest = findByHeightmap(level, x, z);
                        }
                        if (columnBest.isEmpty()) {
                            continue;
                        }
                    }

                    BlockPos candidate = columnBest.get();
                    int score = scoreCandidate(level, candidate, center, fortressBox, mode);
                    // Ties keep the earlier column because the comparison is strict, so a
                    // candidate scored Integer.MIN_VALUE is never chosen.
                    if (score > bestScore) {
                        bestScore = score;
                        best = candidate;
                    }
                }
            }
        }

        return Optional.ofNullable(best);
    }

    private static Optional<BlockPos> findBestInColumn(ServerLevel level, int x, int z, PlacementMode mode) {
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        BlockPos best = null;
        int bestScore = Integer.MIN_VALUE;

        int scanMin = mode == PlacementMode.FALLBACK ? FALLBACK_SCAN_Y_MIN : FORTRESS_Y_MIN;
        int scanMax = mode == PlacementMode.FALLBACK ? FALLBACK_SCAN_Y_MAX : FORTRESS_Y_MAX;

        for (int surfaceY = scanMin; surfaceY <= scanMax; surfaceY++) {
            mutable.set(x, surfaceY, z);
            BlockState surfaceState = level.getBlockState(mutable);

            // A surface counts if it is solid or one of the fortress blocks; canPlaceLodestone
            // still requires the support to be solid.
            if (!surfaceState.isSolid() && !isFortressBlock(surfaceState.getBlock())) {
                continue;
            }

            BlockPos placePos = mutable.above();
            if (!canPlaceLodestone(level, placePos)) {
                continue;
            }

            if (mode != PlacementMode.FALLBACK) {
                int placeY = placePos.getY();
                // The placement Y is one above the surface, so a surface at 70 gives 71 and is
                // rejected in band modes.
                if (placeY < FORTRESS_Y_MIN || placeY > FORTRESS_Y_MAX) {
                    continue;
                }
            }

            BlockState support = level.getBlockState(placePos.below());
            boolean isFortressSupport = isFortressBlock(support.getBlock());
            if (mode == PlacementMode.FORTRESS_BRICK_IN_BAND && !isFortressSupport) {
                continue;
            }

            // Fortress support adds 1000 and distance from Y 64 subtracts: brick under Y 61 scores
            // 997, netherrack under Y 64 scores 0, so any brick spot wins within a column.
            int columnScore = 0;
            if (isFortressSupport) {
                columnScore += 1000;
            }
            columnScore -= Math.abs(placePos.getY() - PREFERRED_Y);

            if (columnScore > bestScore) {
                bestScore = columnScore;
                best = placePos.immutable();
            }
        }

        return Optional.ofNullable(best);
    }

    /**
     * Worked example: brick support, Y 61, inside the box, 3 and 4 blocks from the center gives
     * 1000 + 497 + 300 - 6 = 1791.
     */
    private static int scoreCandidate(ServerLevel level, BlockPos placePos, BlockPos center,
                                      @Nullable BoundingBox fortressBox, PlacementMode mode) {
        int score = 0;
        BlockState support = level.getBlockState(placePos.below());
        if (isFortressBlock(support.getBlock())) {
            score += 1000;
        }
        int placeY = placePos.getY();
        if (placeY >= FORTRESS_Y_MIN && placeY <= FORTRESS_Y_MAX) {
            score += 500 - Math.abs(placeY - PREFERRED_Y);
        } else if (mode == PlacementMode.FALLBACK) {
            // Out-of-band fallback spots get 100 minus the distance to the nearest band edge, e.g.
            // Y 80 scores 90, below any in-band spot with the same support, box bonus and
            // distance.
            score += 100 - Math.min(Math.abs(placeY - FORTRESS_Y_MIN), Math.abs(placeY - FORTRESS_Y_MAX));
        } else {
            // In band modes an out-of-band candidate gets the minimum score, which findBestSpot
            // never selects.
            return Integer.MIN_VALUE;
        }
        if (fortressBox != null && fortressBox.isInside(placePos.getX(), placePos.getY(), placePos.getZ())) {
            score += 300;
        }
        int dx = placePos.getX() - center.getX();
        int dz = placePos.getZ() - center.getZ();
        // The squared horizontal distance is divided by 4 with integer division: offsets 3 and 4
        // cost 6, and a corner at radius 48 costs 1152, enough to outweigh the fortress bonus.
        score -= (dx * dx + dz * dz) / 4;
        return score;
    }

    private static Optional<BlockPos> findByHeightmap(ServerLevel level, int x, int z) {
        // MOTION_BLOCKING height is the Y just above the topmost motion-blocking block, so only
        // that one position per column is tested.
        int surfaceY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
        BlockPos placePos = new BlockPos(x, surfaceY, z);
        if (canPlaceLodestone(level, placePos)) {
            return Optional.of(placePos);
        }
        return Optional.empty();
    }

    private static boolean canPlaceLodestone(ServerLevel level, BlockPos placePos) {
        // Keeps the spot at least two blocks inside the level's vertical limits.
        if (placePos.getY() < level.getMinY() + 2 || placePos.getY() > level.getMaxY() - 2) {
            return false;
        }
        if (!level.getFluidState(placePos).isEmpty()) {
            return false;
        }
        // The target must be replaceable, and the block beneath must be solid and hold no lava.
        if (!level.getBlockState(placePos).canBeReplaced()) {
            return false;
        }
        BlockPos below = placePos.below();
        BlockState support = level.getBlockState(below);
        if (!support.isSolid()) {
            return false;
        }
        if (!level.getFluidState(below).isEmpty() && level.getFluidState(below).getType() == Fluids.LAVA) {
            return false;
        }
        return true;
    }

    private static boolean isFortressBlock(Block block) {
        return block == Blocks.NETHER_BRICKS
            || block == Blocks.CRACKED_NETHER_BRICKS
            || block == Blocks.NETHER_BRICK_STAIRS
            || block == Blocks.NETHER_BRICK_SLAB
            || block == Blocks.NETHER_BRICK_FENCE
            || block == Blocks.NETHER_BRICK_WALL;
    }

    private static void ensureChunkLoaded(ServerLevel level, int x, int z) {
        // Shifting by 4 floors toward negative infinity, so block X -1 lies in chunk -1 and X 17
        // in chunk 1.
        level.getChunk(x >> 4, z >> 4);
    }

    /**
     * Each pass carries a label used only in the placement log.
     */
    private enum PlacementMode {
        FORTRESS_BRICK_IN_BAND("要塞砖 Y48-70"),
        IN_BAND("Y48-70"),
        FALLBACK("兜底搜索");

        final String logLabel;

        PlacementMode(String logLabel) {
            this.logLabel = logLabel;
        }
    }
}
