// Stand-in for Minecraft's RegistryAccess, which is not served here: it holds the structure registry.
package net.minecraft.core;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class RegistryAccess {
    private static final List<String> STRUCTURE_IDS = List.of("fortress", "ruined_portal", "ruined_portal_desert",
        "ruined_portal_jungle", "ruined_portal_swamp", "ruined_portal_mountain", "ruined_portal_ocean",
        "ruined_portal_nether", "village_plains");

    private final Registry<Structure> structures = new Registry<>(Registries.STRUCTURE);

    public RegistryAccess() {
        STRUCTURE_IDS.forEach(id -> structures.register(ResourceLocation.withDefaultNamespace(id), new Structure()));
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<T>> key) {
        // Only the structure registry exists here, and any other key throws, even
        // Registries.DIMENSION. A real server holds many registries.
        if (!key.equals(Registries.STRUCTURE)) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return (Registry<T>) structures;
    }
}
