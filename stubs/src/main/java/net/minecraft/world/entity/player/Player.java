// Stand-in for Minecraft's Player, which is not served here.
package net.minecraft.world.entity.player;

import net.minecraft.world.level.Level;

public record Player(Level level, boolean isShiftKeyDown) {}
