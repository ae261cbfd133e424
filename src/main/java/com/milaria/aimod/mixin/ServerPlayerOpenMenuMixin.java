/*
 * Runs after the server player's menu-opening method returns and passes the player to
 * ChestOpenHandler.onContainerOpen, but only when a menu was opened.
 */
package com.milaria.aimod.mixin;

import com.milaria.aimod.ChestOpenHandler;

import java.util.OptionalInt;

import net.minecraft.class_3222;
import net.minecraft.class_3908;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 在服务端玩家（class_3222）的 method_17355(class_3908) 返回时注入。
 * 该方法成功打开容器时返回 OptionalInt(容器 id)，失败时为 empty；
 * 仅在有有效返回值时调用 {@link ChestOpenHandler#onContainerOpen}。
 */
@Mixin(class_3222.class)
public abstract class ServerPlayerOpenMenuMixin {

    @Inject(method = "method_17355(Lnet/minecraft/class_3908;)Ljava/util/OptionalInt;", at = @At("RETURN"))
    private void aimod$onOpenMenu(class_3908 menuProvider, CallbackInfoReturnable<OptionalInt> cir) {
        // An empty OptionalInt means no menu opened, so the handler is skipped.
        if (cir.getReturnValue().isEmpty()) return;
        // Casting through Object lets this class, not a class_3222 subtype at compile time, pass
        // itself as the player.
        ChestOpenHandler.onContainerOpen((class_3222) (Object) this);
    }
}
