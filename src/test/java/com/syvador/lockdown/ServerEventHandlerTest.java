/*
 * Starts a server against a temporary folder and checks which parts of a template end up in the
 * level folder "world". Each test writes a config file and template files, then calls start, which
 * builds a fresh server and posts the about-to-start event to ServerEventHandler. Some tests start
 * twice to show that a later start leaves an existing world alone. Results are read back by
 * checking paths under world/ and, once, the level name stored in level.dat.
 */
package com.syvador.lockdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServerEventHandlerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Path path(String file) {
        return folder.getRoot().toPath().resolve(file);
    }

    /**
     * Creates parent folders first; an empty text still creates the file, which the first test
     * then overwrites with gzipped NBT.
     */
    private Path write(String file, String text) throws IOException {
        Files.createDirectories(path(file).getParent());
        return Files.writeString(path(file), text);
    }

    /**
     * An empty argument checks for the world folder itself.
     */
    private boolean exists(String worldFile) {
        return Files.exists(path("world/" + worldFile));
    }

    private void start(boolean dedicated) {
        Main.start(new MinecraftServer(folder.getRoot().toPath(), "world", dedicated));
    }

    @Test
    public void fullTemplateCopiesOnlyANewWorldAndRenamesIt() throws IOException {
        // Points the template at "saved" instead of the default "template".
        write("config/lockdown-common.toml", "useTemplate = true\ntemplateDirectory = \"saved\"");
        CompoundBinaryTag data = CompoundBinaryTag.builder().putString("LevelName", "Template").build();
        BinaryTagIO.writer().write(CompoundBinaryTag.builder().put("Data", data).build(),
                write("saved/level.dat", ""), BinaryTagIO.Compression.GZIP);
        write("saved/region/r.0.0.mca", "template");
        start(true);
        assertTrue(exists("region/r.0.0.mca"));
        // The copied level.dat must carry the server's level name, so "Template" becomes "world".
        CompoundBinaryTag root = BinaryTagIO.unlimitedReader().read(path("world/level.dat"), BinaryTagIO.Compression.GZIP);
        assertEquals("world", root.getCompound("Data").getString("LevelName"));
        // A file added to the template after the world exists must not be copied on the next
        // start.
        write("saved/poi/new", "template");
        start(true);
        assertFalse(exists("poi"));
    }

    @Test
    public void fullTemplateCopyFailureStopsTheStart() throws IOException {
        // Default template folder holding region files but no level.dat: the start must throw and
        // leave no world folder.
        write("config/lockdown-common.toml", "useTemplate = true");
        write("template/region/r.0.0.mca", "template without level.dat");
        assertThrows(RuntimeException.class, () -> start(true));
        assertFalse(exists(""));
    }

    @Test
    public void pinnedDimensionsCopyOnlyWhatIsMissing() throws IOException {
        // Six ids: "Bad Id" is not a valid id, the overworld maps to region and poi at the world
        // root, and minecraft:the_moon has a template folder yet must not be copied.
        write("config/lockdown-common.toml", "pinDimensionsEnabled = true\npinnedDimensions = [\"minecraft:the_nether\", "
                + "\"minecraft:the_end\", \"mymod:sky\", \"minecraft:overworld\", \"minecraft:the_moon\", \"Bad Id\"]");
        for (String dir : new String[] {"DIM-1", "DIM1", "dimensions/mymod/sky", "region", "poi", "dimensions/minecraft/the_moon"}) {
            write("template/" + dir + "/file", "template");
        }
        write("template/level.dat", "template");
        write("world/DIM1/kept", "played");
        write("world/poi/kept", "played");
        start(true);
        // DIM-1, dimensions/mymod/sky and region were missing from the world, so they are copied.
        assertTrue(exists("DIM-1/file") && exists("dimensions/mymod/sky/file") && exists("region/file"));
        // DIM1 and poi already hold played files, so nothing is added to them; level.dat is never
        // copied in this mode.
        assertFalse(exists("DIM1/file") || exists("poi/file") || exists("level.dat")
                || exists("dimensions/minecraft"));
    }

    @Test
    public void defaultsAndGuardsCopyNothing() throws IOException {
        write("template/level.dat", "template");
        // No config file yet, so every switch stays off and nothing is copied.
        start(true);
        write("config/lockdown-common.toml", "useTemplate = true");
        // Template on, but the server is not dedicated.
        start(false);
        Files.delete(path("template/level.dat"));
        // Dedicated again with an empty template folder; unlike a template with files but no
        // level.dat, this does not throw.
        start(true);
        Files.delete(path("template"));
        // The template folder is gone entirely.
        start(true);
        assertFalse(exists(""));
    }
}
