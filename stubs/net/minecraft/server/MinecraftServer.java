// Stand-in for Minecraft's server: its directory, level name and whether it is dedicated.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.world.level.storage.WorldData;

public class MinecraftServer {
    private final Path serverDirectory;
    private final String levelName;
    private final boolean dedicated;

    public MinecraftServer(Path serverDirectory, String levelName, boolean dedicated) {
        this.serverDirectory = serverDirectory;
        this.levelName = levelName;
        this.dedicated = dedicated;
    }

    public boolean isDedicatedServer() {
        return dedicated;
    }

    public Path getServerDirectory() {
        return serverDirectory;
    }

    /**
     * Gives a view holding only the level name, unlike Minecraft's full WorldData.
     */
    public WorldData getWorldData() {
        return () -> levelName;
    }
}
