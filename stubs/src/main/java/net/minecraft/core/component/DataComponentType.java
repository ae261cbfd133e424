// Stand-in for Minecraft's DataComponentType, which is not served here: a typed key for an item's data.
package net.minecraft.core.component;

public final class DataComponentType<T> {}
