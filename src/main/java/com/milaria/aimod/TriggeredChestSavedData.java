/*
 * Keeps the set of chest positions that have already received the ruined portal reward and saves
 * it per level through the level's data storage. get loads or creates the instance, isTriggered
 * queries the set, and tryMarkTriggered adds a position and flags the data dirty so the next save
 * writes it.
 */
package com.milaria.aimod;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * 记录已触发传送门遗址奖励的箱子位置，持久保存在世界存档中。
 */
public class TriggeredChestSavedData extends SavedData {
    /**
     * Stored as a list under "chests", and a missing field decodes to an empty set. The list order
     * follows HashSet iteration, so it carries no meaning.
     */
    private static final Codec<TriggeredChestSavedData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockPos.CODEC.listOf().optionalFieldOf("chests", List.of()).forGetter(data -> List.copyOf(data.triggeredChests))
    ).apply(instance, TriggeredChestSavedData::fromPositions));

    public static final SavedDataType<TriggeredChestSavedData> TYPE = new SavedDataType<>(
            "aimod_triggered_portal_chests",
            TriggeredChestSavedData::new,
            CODEC,
            DataFixTypes.LEVEL
    );

    private final Set<BlockPos> triggeredChests = new HashSet<>();

    private static TriggeredChestSavedData fromPositions(List<BlockPos> positions) {
        TriggeredChestSavedData data = new TriggeredChestSavedData();
        data.triggeredChests.addAll(positions);
        return data;
    }

    /**
     * computeIfAbsent returns the instance the level already holds, or builds one from TYPE by
     * decoding the saved file or calling the no-argument constructor.
     */
    public static TriggeredChestSavedData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    public boolean isTriggered(BlockPos pos) {
        return triggeredChests.contains(pos);
    }

    public boolean tryMarkTriggered(BlockPos pos) {
        // immutable() keeps a later change to a mutable caller position from corrupting the set's
        // hashing. A duplicate returns false without calling setDirty.
        if (!triggeredChests.add(pos.immutable())) {
            return false;
        }
        setDirty();
        return true;
    }
}
