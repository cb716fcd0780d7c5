// Stand-in for Forge 47 (net.minecraftforge.fml.config.IConfigSpec): a spec that accepts (and corrects) loaded config data.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    void acceptConfig(CommentedConfig data);
}
