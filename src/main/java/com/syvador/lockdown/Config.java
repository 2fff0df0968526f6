/*
 * Declares the mod's common settings: a template world folder, a switch to copy that template, a
 * switch to pin dimensions and the list of pinned dimension ids, all built into one spec.
 */
package com.syvador.lockdown;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // Template world folder, relative to the server directory
    public static final ModConfigSpec.ConfigValue<String> templateDirectory = BUILDER.define("templateDirectory", "template");
    public static final ModConfigSpec.ConfigValue<Boolean> useTemplate = BUILDER.define("useTemplate", false);
    public static final ModConfigSpec.ConfigValue<Boolean> pinDimensionsEnabled = BUILDER.define("pinDimensionsEnabled", false);
    /**
     * Each element only has to be a string, so an id like "Bad Id" passes here.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> pinnedDimensions =
            BUILDER.defineListAllowEmpty("pinnedDimensions", List.of(), id -> id instanceof String);

    static final ModConfigSpec SPEC = BUILDER.build();
}
