/*
 * Builds a named compass bound to a lodestone position in the Nether and puts it into the first
 * free slot of a chest, logging whether that worked.
 */
package com.milaria.aimod;

import com.mojang.logging.LogUtils;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.slf4j.Logger;

/**
 * 箱内奖励：指向「下界要塞指南针」（绑定遗址磁石 + 自定义名称）。
 */
public final class FortressCompassReward {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static final Component COMPASS_DISPLAY_NAME =
        Component.literal("下界要塞指南针");

    private static final String LOG_COMPASS_ADDED = "指南针已放入箱子";
    private static final String LOG_COMPASS_CHEST_FULL = "箱子无空位，指南针未放入";

    private FortressCompassReward() {}

    /**
     * 创建绑定指南针，指向下界中的 {@code lodestonePos}（遗址附近放置的磁石）。
     */
    public static ItemStack createBoundCompass(BlockPos lodestonePos) {
        ItemStack stack = new ItemStack(Items.COMPASS);
        // The target dimension is fixed to the Nether, so the given position is read as Nether
        // coordinates whatever level the chest is in.
        GlobalPos target = GlobalPos.of(Level.NETHER, lodestonePos);
        // Passing true marks the target as tracked, so the compass keeps pointing there only while
        // a lodestone still stands at that spot.
        stack.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(Optional.of(target), true));
        stack.set(DataComponents.CUSTOM_NAME, COMPASS_DISPLAY_NAME);
        return stack;
    }

    /**
     * @return 是否成功放入指南针
     */
    public static boolean addToChest(ChestBlockEntity chest, BlockPos lodestonePos) {
        ItemStack compass = createBoundCompass(lodestonePos);
        // Slots are tried in index order and the compass goes into the first empty one; at most
        // one compass is placed per call, and a chest with no empty slot is left unchanged and
        // gives false.
        for (int slot = 0; slot < chest.getContainerSize(); slot++) {
            if (chest.getItem(slot).isEmpty()) {
                chest.setItem(slot, compass);
                // setChanged marks the block entity dirty so the new item is saved.
                chest.setChanged();
                LOGGER.info("[Server] {} (slot {})", LOG_COMPASS_ADDED, slot);
                return true;
            }
        }
        LOGGER.warn("[Server] {}", LOG_COMPASS_CHEST_FULL);
        return false;
    }
}
