package com.milaria.aimod;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;

/**
 * 模组事件注册集中于此。
 * 右键使用方块交由 {@link ChestRightClickHandler#onUseBlock} 处理；
 * 打开容器后的处理由 Mixin（{@link com.milaria.aimod.mixin.ServerPlayerOpenMenuMixin}）完成。
 */
public final class ModEvents {

    private ModEvents() {}

    /**
     * 注册所有模组事件监听器。
     */
    public static void register() {
        // Call register() only once; each call adds another listener, so the handler would run
        // twice per click.
        UseBlockCallback.EVENT.register(ChestRightClickHandler::onUseBlock);
    }
}
