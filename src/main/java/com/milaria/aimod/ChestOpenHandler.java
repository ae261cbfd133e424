/*
 * Watches container-menu openings on the server and, when the menu is backed directly by a chest
 * block entity, passes that chest's position to RuinedPortalChestHandler.tryTrigger.
 */
package com.milaria.aimod;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 箱子打开入口：打开原版箱子时尝试触发废弃传送门箱子逻辑。
 */
@Mod.EventBusSubscriber(modid = "aimod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ChestOpenHandler {
    private ChestOpenHandler() {}

    @SubscribeEvent
    public static void onContainerOpen(PlayerContainerEvent.Open event) {
        // Client-side levels are skipped so the trigger runs only against server worlds.
        if (event.getEntity().level().isClientSide()) {
            return;
        }

        Optional<BlockPos> chestPos = findChestBlockPos(event.getContainer());
        if (chestPos.isEmpty()) {
            return;
        }

        if (event.getEntity().level() instanceof ServerLevel serverLevel) {
            RuinedPortalChestHandler.tryTrigger(serverLevel, chestPos.get());
        }
    }

    /**
     * Only a menu whose first slot belongs directly to a ChestBlockEntity yields a position; any
     * other backing container, or a menu with no slots, gives empty and the open is ignored.
     */
    private static Optional<BlockPos> findChestBlockPos(AbstractContainerMenu menu) {
        // getFirst throws on an empty list, so this check must come first.
        if (menu.slots.isEmpty()) {
            return Optional.empty();
        }
        Container container = menu.slots.getFirst().container;
        if (container instanceof ChestBlockEntity chest) {
            return Optional.of(chest.getBlockPos());
        }
        return Optional.empty();
    }
}
