// Stand-in for Minecraft's LevelStorageSource: renames a level in its gzipped level.dat.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Path;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

public record LevelStorageSource(Path baseDir) {
    public static LevelStorageSource createDefault(Path baseDir) {
        return new LevelStorageSource(baseDir);
    }

    public LevelStorageAccess createAccess(String levelId) {
        return new LevelStorageAccess(baseDir.resolve(levelId).resolve("level.dat"));
    }

    public record LevelStorageAccess(Path levelDat) implements AutoCloseable {
        public void renameLevel(String name) throws IOException {
            CompoundBinaryTag root = BinaryTagIO.unlimitedReader().read(levelDat, BinaryTagIO.Compression.GZIP);
            CompoundBinaryTag data = root.getCompound("Data").putString("LevelName", name);
            BinaryTagIO.writer().write(root.put("Data", data), levelDat, BinaryTagIO.Compression.GZIP);
        }

        /**
         * Empty here; Minecraft's access holds a session lock on the level folder that close
         * releases.
         */
        @Override
        public void close() {
        }
    }
}
