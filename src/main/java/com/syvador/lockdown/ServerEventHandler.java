/*
 * Before the level loads on a dedicated server, this seeds the world folder from a configured
 * template directory. The template is validated first. Then either the whole template is copied
 * into a missing world folder and the copied level is renamed to the server's level name, or, in
 * pinned mode, each listed dimension folder the world lacks is copied over. Dimension IDs map to
 * folders through resolveDimensionDirectory, and the overworld is treated as a fixed set of
 * subfolders of the world root. A failed full copy aborts startup, while a failed pinned copy is
 * logged and skipped.
 */
package com.syvador.lockdown;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

import org.apache.commons.io.FileUtils;

@EventBusSubscriber(modid = "lockdown")
public class ServerEventHandler {

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        MinecraftServer server = event.getServer();

        // Only run on dedicated servers
        if (!server.isDedicatedServer()) return;

        Path serverDir = server.getServerDirectory();
        String levelName = server.getWorldData().getLevelName();
        // The world folder sits directly under the server directory, so a level named "world"
        // resolves to <serverDir>/world.
        Path targetWorldDir = serverDir.resolve(levelName);
        // Path.resolve keeps a relative setting under the server directory, but an absolute path
        // in the config replaces it entirely.
        Path templateDir = serverDir.resolve(Config.templateDirectory.get());

        // Validation runs before either mode, so a missing, empty or unreadable template disables
        // both full and pinned templating.
        if (isTemplateInvalid(templateDir)) {
            LockDown.LOGGER.warn("Template directory invalid, skipping any world templating.");
            return;
        }

        // Mode 1: Full template mode (ONLY when target doesn't exist)
        if (Config.useTemplate.get()) {
            // Any existing world folder, even an empty one, counts as present, so full templating
            // only ever seeds a fresh world.
            if (Files.exists(targetWorldDir)) {
                LockDown.LOGGER.info("World already exists, skipping full template copy.");
                return;
            }

            try {
                // The level storage access is opened only after the copy, so it reads the copied
                // level.dat, and an IOException from opening it lands in the same catch as a copy
                // failure.
                FileUtils.copyDirectory(templateDir.toFile(), targetWorldDir.toFile());

                // Sync level.dat with the world's name
                try (LevelStorageSource.LevelStorageAccess access =
                             LevelStorageSource.createDefault(serverDir).createAccess(levelName)) {
                    access.renameLevel(levelName);
                }

                LockDown.LOGGER.info("Full template world copied successfully.");
            } catch (IOException e) {
                LockDown.LOGGER.error("Failed to copy full template world!", e);
                FileUtils.deleteQuietly(targetWorldDir.toFile());
                // Removed and rethrown so startup fails instead of running with a half-copied world;
                // pinned-dimension failures below log and continue.
                throw new RuntimeException("Full template world copy failed", e);
            }
            // Returning here keeps pinned mode from ever running while full template mode is on,
            // whether the copy ran or was skipped.
            return;
        }

        // Mode 2: Pinned dimensions mode
        if (!Config.pinDimensionsEnabled.get()) return;

        if (Config.pinnedDimensions.get().isEmpty()) {
            LockDown.LOGGER.warn("Pinned dimensions list is empty, nothing to copy.");
            return;
        }

        boolean copiedAny = false;
        // Each ID is handled on its own, so one failure does not stop the rest, and a duplicate ID
        // finds its folder already copied and is skipped.
        for (String dimId : Config.pinnedDimensions.get()) {
            if (copyDimensionIfMissing(templateDir, targetWorldDir, dimId)) {
                copiedAny = true;
            }
        }

        if (copiedAny) {
            LockDown.LOGGER.info("Pinned dimensions copied. Server will start with templated dimensions.");
        }
    }

    // Validate template directory
    private static boolean isTemplateInvalid(Path templateDir) {
        if (!Files.isDirectory(templateDir)) {
            LockDown.LOGGER.warn("Template directory does not exist: {}", templateDir);
            return true;
        }

        // Only the first entry is checked, and any file or subfolder makes the template valid.
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(templateDir)) {
            if (stream.iterator().hasNext()) {
                return false; // directory has content → valid
            }
            LockDown.LOGGER.warn("Template directory is empty: {}", templateDir);
            return true;
        } catch (IOException e) {
            LockDown.LOGGER.warn("Failed to read template directory: {}", templateDir, e);
            return true;
        }
    }

    // Copy a single pinned dimension if missing in target
    private static boolean copyDimensionIfMissing(Path templateDir, Path targetWorldDir, String dimensionId) {
        // The overworld's folder is the world root itself, which the whole-folder existence check
        // below would nearly always find present, so it is handled per subfolder instead.
        if ("minecraft:overworld".equals(dimensionId)) {
            return copyOverworldSubdirsIfMissing(templateDir, targetWorldDir);
        }

        Path sourceDir = resolveDimensionDirectory(templateDir, dimensionId);
        if (sourceDir == null) {
            LockDown.LOGGER.warn("Dimension {} not supported.", dimensionId);
            return false;
        }

        Path targetDir = resolveDimensionDirectory(targetWorldDir, dimensionId);
        if (targetDir == null) return false;

        // An existing target, even empty or partial, is left untouched.
        if (Files.exists(targetDir)) {
            LockDown.LOGGER.debug("Dimension {} already exists, skipping copy.", dimensionId);
            return false;
        }

        if (!Files.isDirectory(sourceDir)) {
            LockDown.LOGGER.warn("Source dimension {} does not exist in template at {}", dimensionId, sourceDir);
            return false;
        }

        try {
            FileUtils.copyDirectory(sourceDir.toFile(), targetDir.toFile());
            LockDown.LOGGER.info("Pinned dimension {} copied from template.", dimensionId);
            return true;
        } catch (IOException e) {
            LockDown.LOGGER.error("Failed to copy dimension {}", dimensionId, e);
            // The partial copy is removed so the next start sees the dimension as missing and
            // tries again.
            FileUtils.deleteQuietly(targetDir.toFile());
            return false;
        }
    }

    // Overworld special handling: copy only missing subdirectories
    private static boolean copyOverworldSubdirsIfMissing(Path templateWorld, Path targetWorld) {
        // Only these four subfolders are copied, and level.dat and other files at the template
        // root are not.
        final String[] owDirs = {"data", "entities", "poi", "region"};
        boolean didCopy = false;

        for (String sub : owDirs) {
            Path src = templateWorld.resolve(sub);
            if (!Files.isDirectory(src)) continue;

            Path dst = targetWorld.resolve(sub);
            // The check is per subfolder, so a world that has region but lacks entities gets only
            // entities copied.
            if (Files.exists(dst)) continue;

            try {
                FileUtils.copyDirectory(src.toFile(), dst.toFile());
                didCopy = true;
            } catch (IOException e) {
                // A failed subfolder is removed and logged, and the loop goes on, so the overworld can
                // end up partly templated.
                LockDown.LOGGER.error("Failed to copy overworld directory {}", sub, e);
                FileUtils.deleteQuietly(dst.toFile());
            }
        }

        if (didCopy) LockDown.LOGGER.info("Overworld subdirectories copied from template.");
        return didCopy;
    }

    // Resolve dimension path from ID (world folder structure)
    private static Path resolveDimensionDirectory(Path worldDir, String dimensionId) {
        return switch (dimensionId) {
            case "minecraft:overworld" -> worldDir;
            case "minecraft:the_nether" -> worldDir.resolve("DIM-1");
            case "minecraft:the_end" -> worldDir.resolve("DIM1");
            default -> {
                ResourceLocation rl = ResourceLocation.tryParse(dimensionId);
                // Unparseable IDs and any vanilla ID other than the three above give null, which
                // the caller reports as unsupported; for example "minecraft:foo" yields null while
                // "mymod:sky" resolves to worldDir/dimensions/mymod/sky.
                if (rl == null || "minecraft".equals(rl.getNamespace())) yield null;
                yield worldDir.resolve("dimensions").resolve(rl.getNamespace()).resolve(rl.getPath());
            }
        };
    }
}
