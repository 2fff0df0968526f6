/*
 * Mod entry point; constructing it registers the settings spec as the COMMON config, so the values
 * in Config come from lockdown-common.toml.
 */
package com.syvador.lockdown;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(LockDown.MODID)
public class LockDown {
    public static final String MODID = "lockdown";
    public static final Logger LOGGER = LoggerFactory.getLogger(LockDown.class);

    public LockDown(ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
