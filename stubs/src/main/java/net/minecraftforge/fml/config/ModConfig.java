// Stand-in of Forge's net.minecraftforge.fml.config.ModConfig: a registered config and its file name.
package net.minecraftforge.fml.config;

import java.util.Locale;

public record ModConfig(Type type, IConfigSpec<?> spec, String modId) {
    public String getFileName() {
        return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    public enum Type { COMMON, CLIENT, SERVER }
}
