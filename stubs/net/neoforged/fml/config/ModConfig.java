// Stand-in for NeoForge's ModConfig: only the COMMON type.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type {
        COMMON
    }
}
