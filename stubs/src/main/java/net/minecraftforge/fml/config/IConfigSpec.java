// Stand-in of Forge's net.minecraftforge.fml.config.IConfigSpec.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

public interface IConfigSpec<T extends IConfigSpec<T>> extends UnmodifiableConfig {
    /** Takes the loaded values; missing, mistyped or out-of-range ones are set to their defaults. */
    void acceptConfig(CommentedConfig data);
}
