// Stand-in for Minecraft's Registry, which is not served here.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Registry<T> implements HolderLookup.RegistryLookup<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, Holder.Reference<T>> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public void register(ResourceLocation id, T value) {
        ResourceKey<T> entryKey = ResourceKey.create(key, id);
        // Registering the same id twice silently replaces the entry here, while Minecraft's
        // registries reject a duplicate key.
        entries.put(entryKey, new Holder.Reference<>(entryKey, value));
    }

    @Override
    public Holder.Reference<T> getOrThrow(ResourceKey<T> entryKey) {
        Holder.Reference<T> holder = entries.get(entryKey);
        if (holder == null) {
            throw new IllegalStateException("Missing key in " + key + ": " + entryKey);
        }
        return holder;
    }

    @Override
    public Stream<ResourceKey<T>> listElementIds() {
        return entries.keySet().stream();
    }
}
