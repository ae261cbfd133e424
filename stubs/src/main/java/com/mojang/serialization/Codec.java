// Stand-in for DataFixerUpper's Codec, which is not served here: it encodes to and decodes from a Gson tree.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public interface Codec<A> {
    JsonElement encode(A value);

    A decode(JsonElement json);

    default Codec<List<A>> listOf() {
        return new Codec<>() {
            @Override
            public JsonElement encode(List<A> values) {
                JsonArray array = new JsonArray();
                values.forEach(value -> array.add(Codec.this.encode(value)));
                return array;
            }

            @Override
            public List<A> decode(JsonElement json) {
                List<A> values = new ArrayList<>();
                // An input that is not an array throws here, where the library's list codec
                // returns an error result instead.
                json.getAsJsonArray().forEach(element -> values.add(Codec.this.decode(element)));
                return values;
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(name, this, defaultValue);
    }
}
