package com.milaria.aimod;

import net.minecraftforge.fml.common.Mod;

/**
 * 模组入口：声明 mod id "aimod"；事件由各处理类通过 {@link Mod.EventBusSubscriber} 自行订阅。
 */
@Mod("aimod")
public final class AiMod {}
