// Stand-in for Forge 47 (net.minecraftforge.fml.ModLoadingContext): the mod being constructed; the host sets it around construction.
package net.minecraftforge.fml;

import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    /**
     * Shared by all threads here; Forge keeps a separate context per thread.
     */
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private volatile ModContainer activeContainer;
    public static ModLoadingContext get() { return INSTANCE; }
    public ModContainer getActiveContainer() {
        // Forge returns the minecraft container here instead of throwing.
        if (activeContainer == null) throw new IllegalStateException("No mod is being loaded");
        return activeContainer;
    }
    public void setActiveContainer(ModContainer container) { activeContainer = container; }
    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        ModContainer c = getActiveContainer(); c.addConfig(new ModConfig(type, spec, c));
    }
    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) {
        ModContainer c = getActiveContainer(); c.addConfig(new ModConfig(type, spec, c, fileName));
    }
}
