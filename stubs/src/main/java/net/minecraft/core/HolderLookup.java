// Stand-in for Minecraft's HolderLookup, which is not served here.
package net.minecraft.core;

import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    interface RegistryLookup<T> {
        Holder.Reference<T> getOrThrow(ResourceKey<T> key);

        Stream<ResourceKey<T>> listElementIds();
    }
}
