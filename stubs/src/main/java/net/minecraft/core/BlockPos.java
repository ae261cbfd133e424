// Stand-in for Minecraft's BlockPos, which is not served here.
package net.minecraft.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;

public class BlockPos {
    public static final Codec<BlockPos> CODEC = new Codec<>() {
        @Override
        public JsonElement encode(BlockPos pos) {
            JsonArray array = new JsonArray();
            array.add(pos.x);
            array.add(pos.y);
            array.add(pos.z);
            return array;
        }

        @Override
        public BlockPos decode(JsonElement json) {
            JsonArray array = json.getAsJsonArray();
            return new BlockPos(array.get(0).getAsInt(), array.get(1).getAsInt(), array.get(2).getAsInt());
        }
    };

    protected int x;
    protected int y;
    protected int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos above() {
        return new BlockPos(x, y + 1, z);
    }

    public BlockPos below() {
        return new BlockPos(x, y - 1, z);
    }

    public BlockPos immutable() {
        return this;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockPos pos && pos.x == x && pos.y == y && pos.z == z;
    }

    @Override
    public int hashCode() {
        return (31 * x + y) * 31 + z;
    }

    @Override
    public String toString() {
        // Prints "x, y, z", while Minecraft's BlockPos prints as BlockPos{x=…, y=…, z=…}.
        // PortalExample's printed positions follow this form.
        return x + ", " + y + ", " + z;
    }

    public static final class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public BlockPos immutable() {
            return new BlockPos(x, y, z);
        }
    }
}
