// Stand-in for Minecraft's server, which is not served here: an Overworld and a Nether whose data lives in a world folder.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public MinecraftServer(Path worldFolder) {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, -64, 319, worldFolder.resolve("data")));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, 0, 127, worldFolder.resolve("DIM-1/data")));
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public void saveEverything() {
        // Writes only each level's saved data. Blocks and block entities stay in memory and are
        // lost, unlike a real server, which also saves chunks.
        levels.values().forEach(level -> level.getDataStorage().save());
    }
}
