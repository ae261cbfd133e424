/*
 * Reacts to main-hand, non-sneaking right-clicks on a chest block entity in the Overworld by
 * passing the chest position to RuinedPortalChestHandler.tryTrigger; this listener runs alongside
 * the menu-open listener, so one interaction can reach tryTrigger from both.
 */
package com.milaria.aimod;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 主手、非蹲下右键箱子时尝试触发废弃传送门箱子逻辑。
 */
@Mod.EventBusSubscriber(modid = "aimod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ChestRightClickHandler {
    private ChestRightClickHandler() {}

    @SubscribeEvent(priority = 64)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().isClientSide()) {
            return;
        }
        // RightClickBlock is posted once per hand, so keeping only the main hand stops a second
        // trigger from the off-hand event.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        // 蹲下右键时不触发
        if (event.getEntity().isShiftKeyDown()) {
            return;
        }

        if (event.getLevel() instanceof ServerLevel serverLevel) {
            // 仅主世界处理
            if (!serverLevel.dimension().equals(Level.OVERWORLD)) {
                return;
            }
            // The block entity at the clicked position decides; clicking any other kind of block
            // does nothing.
            if (serverLevel.getBlockEntity(event.getPos()) instanceof ChestBlockEntity chest) {
                RuinedPortalChestHandler.tryTrigger(serverLevel, chest.getBlockPos());
            }
        }
    }
}
