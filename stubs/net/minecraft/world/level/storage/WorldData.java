// Stand-in for Minecraft's WorldData: only the level name.
package net.minecraft.world.level.storage;

public interface WorldData {
    String getLevelName();
}
