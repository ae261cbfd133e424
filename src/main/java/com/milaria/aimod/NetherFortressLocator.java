/*
 * Maps an Overworld chest position into Nether coordinates, asks the Nether's chunk generator for
 * the nearest fortress from there, resolves that fortress's bounding box, and hands both to
 * NetherLodestonePlacer.place. Each failure along the way (no Nether level, no fortress in range,
 * no lodestone spot) is logged and yields null instead of a lodestone position.
 */
package com.milaria.aimod;

import com.mojang.datafixers.util.Pair;
import com.mojang.logging.LogUtils;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.slf4j.Logger;

/**
 * 下界要塞定位：使用 ChunkGenerator#findNearestMapStructure。
 * <p>
 * 主世界 / 8 → 下界坐标（X、Z），寻找最近要塞后放置遗址磁石。
 */
public final class NetherFortressLocator {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Key for the vanilla fortress structure; getOrThrow in findNearestFortress throws if the
     * registry lacks it.
     */
    private static final ResourceKey<Structure> FORTRESS_KEY =
        ResourceKey.create(Registries.STRUCTURE, ResourceLocation.withDefaultNamespace("fortress"));

    // 下界要塞搜索半径（区块）
    private static final int SEARCH_RADIUS_CHUNKS = 100;

    private static final String LOG_OVERWORLD = "主世界坐标";
    private static final String LOG_NETHER = "换算下界坐标";
    private static final String LOG_FORTRESS = "最近要塞坐标";
    private static final String LOG_FORTRESS_NOT_FOUND = "未找到要塞";
    private static final String LOG_INCOMPLETE = "遗址处理未完成，可再次尝试开箱";

    private NetherFortressLocator() {}

    public static BlockPos toNetherPos(BlockPos overworldPos) {
        // Integer division truncates toward zero: X 100 maps to 12, X -15 maps to -1, and Y is
        // copied unchanged.
        return new BlockPos(overworldPos.getX() / 8, overworldPos.getY(), overworldPos.getZ() / 8);
    }

    /**
     * @param overworldChestPos 主世界箱子位置
     * @return 放置遗址磁石的位置；失败时返回 null
     */
    @Nullable
    public static BlockPos processRuinedPortalChest(ServerLevel overworld, BlockPos overworldChestPos) {
        BlockPos netherQuery = toNetherPos(overworldChestPos);

        LOGGER.info("[Server] {}: {}, {}, {}", LOG_OVERWORLD,
            overworldChestPos.getX(), overworldChestPos.getY(), overworldChestPos.getZ());
        LOGGER.info("[Server] {}: {}, {}, {}", LOG_NETHER,
            netherQuery.getX(), netherQuery.getY(), netherQuery.getZ());

        // getLevel gives null when the server has no Nether level, which ends the attempt.
        ServerLevel nether = overworld.getServer().getLevel(Level.NETHER);
        if (nether == null) {
            LOGGER.warn("[Server] {}", LOG_FORTRESS_NOT_FOUND);
            return null;
        }

        FortressLocateResult fortressLocate = findNearestFortress(nether, netherQuery);
        if (fortressLocate == null) {
            LOGGER.info("[Server] {}", LOG_FORTRESS_NOT_FOUND);
            return null;
        }

        BlockPos fortressPos = fortressLocate.referencePos();
        LOGGER.info("[Server] {}: {}, {}, {}", LOG_FORTRESS,
            fortressPos.getX(), fortressPos.getY(), fortressPos.getZ());

        // The converted chest position becomes the placer's fallback search center, used only when
        // nothing is found near the fortress.
        BlockPos lodestonePos = NetherLodestonePlacer.place(
            nether, netherQuery, fortressPos, fortressLocate.boundingBox());
        if (lodestonePos == null) {
            LOGGER.warn("[Server] {}", LOG_INCOMPLETE);
            return null;
        }
        return lodestonePos;
    }

    @Nullable
    public static FortressLocateResult findNearestFortress(ServerLevel nether, BlockPos searchPos) {
        Registry<Structure> structureRegistry = nether.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        Holder<Structure> fortressHolder = structureRegistry.getOrThrow(FORTRESS_KEY);
        // A direct set holding just the fortress restricts the generator search to that one
        // structure.
        HolderSet<Structure> structureSet = HolderSet.direct(fortressHolder);

        ChunkGenerator generator = nether.getChunkSource().getGenerator();
        // Searches up to 100 chunks from searchPos; the final false means structures found before
        // are not skipped, so the same fortress can be returned on every call.
        Pair<BlockPos, Holder<Structure>> found = generator.findNearestMapStructure(
            nether,
            structureSet,
            searchPos,
            SEARCH_RADIUS_CHUNKS,
            false
        );

        // A null pair means no fortress lies within the radius.
        if (found == null) {
            return null;
        }

        BlockPos referencePos = found.getFirst();
        // Looks up the structure start covering the returned position so its bounding box can be
        // used; fromStart copes with an absent or invalid start.
        StructureStart structureStart = nether.structureManager().getStructureAt(referencePos, fortressHolder.value());
        return FortressLocateResult.fromStart(referencePos, structureStart);
    }
}
