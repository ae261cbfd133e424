/*
 * Decides whether a chest on the server lies inside a ruined portal structure and, if so, gives it
 * a one-time reward. tryTrigger first runs the structure check, then looks up the position in
 * TriggeredChestSavedData. Next it asks NetherFortressLocator.processRuinedPortalChest for a
 * lodestone position and passes that to FortressCompassReward.addToChest. The position is recorded
 * only after the reward is in the chest, so every FAILED path leaves the chest eligible for
 * another attempt.
 */
package com.milaria.aimod;

import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.slf4j.Logger;

public final class RuinedPortalChestHandler {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String LOG_CHEST_POS = "箱子坐标";
    private static final String LOG_RUINED_PORTAL = "传送门遗址箱子已触发";
    private static final String LOG_INCOMPLETE = "遗址处理未完成，未记录触发（可重试开箱）";

    public enum TriggerResult {
        NOT_TARGET, ALREADY_TRIGGERED, SUCCESS, FAILED
    }

    private RuinedPortalChestHandler() {}

    /**
     * Returns NOT_TARGET outside any ruined portal and ALREADY_TRIGGERED when saved data already
     * holds the position. It returns FAILED when the lodestone position is null, the insert fails
     * or the block entity is not a chest, and SUCCESS otherwise.
     */
    public static TriggerResult tryTrigger(ServerLevel level, BlockPos chestPos) {
        if (!isInRuinedPortal(level, chestPos)) {
            return TriggerResult.NOT_TARGET;
        }
        TriggeredChestSavedData savedData = TriggeredChestSavedData.get(level);
        if (savedData.isTriggered(chestPos)) {
            return TriggerResult.ALREADY_TRIGGERED;
        }

        LOGGER.info("[Server] {}: {}, {}, {}", LOG_CHEST_POS, chestPos.getX(), chestPos.getY(), chestPos.getZ());
        BlockPos lodestonePos = NetherFortressLocator.processRuinedPortalChest(level, chestPos);
        if (lodestonePos == null) {
            LOGGER.warn("[Server] {}", LOG_INCOMPLETE);
            return TriggerResult.FAILED;
        }

        // The block entity is read only after the locator has run, so a non-chest here means that
        // work is done but nothing is recorded.
        if (level.getBlockEntity(chestPos) instanceof ChestBlockEntity chest) {
            if (!FortressCompassReward.addToChest(chest, lodestonePos)) {
                LOGGER.warn("[Server] {}", LOG_INCOMPLETE);
                return TriggerResult.FAILED;
            }
            // The return value can be ignored because isTriggered was false just above on the same
            // server thread.
            savedData.tryMarkTriggered(chestPos);
            LOGGER.info("[Server] {}", LOG_RUINED_PORTAL);
            return TriggerResult.SUCCESS;
        }

        LOGGER.warn("[Server] {}", LOG_INCOMPLETE);
        return TriggerResult.FAILED;
    }

    /**
     * Matches every registered structure whose id path starts with "ruined_portal", so all portal
     * variants count. A hit needs a valid start whose bounding box contains pos.
     */
    static boolean isInRuinedPortal(ServerLevel level, BlockPos pos) {
        HolderLookup.RegistryLookup<Structure> registry = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        StructureManager structureManager = level.structureManager();
        for (ResourceKey<Structure> key : registry.listElementIds().toList()) {
            if (!key.location().getPath().startsWith("ruined_portal")) {
                continue;
            }
            Structure structure = registry.getOrThrow(key).value();
            StructureStart start = structureManager.getStructureAt(pos, structure);
            if (start != null && start.isValid() && start.getBoundingBox().isInside(pos)) {
                return true;
            }
        }
        return false;
    }
}
