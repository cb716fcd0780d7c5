// Stand-in for Forge 47 (net.minecraftforge.fml.ModContainer): one loaded mod with its bus and configs; built by the host.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.forgespi.language.IModInfo;
import org.apache.maven.artifact.versioning.ArtifactVersion;

public class ModContainer {
    private record Version(String text) implements ArtifactVersion { @Override public String toString() { return text; } }
    private record Info(String getModId, ArtifactVersion getVersion) implements IModInfo {}
    private final IModInfo info;
    private final IEventBus eventBus = new EventBus();
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId, String version) { info = new Info(modId, new Version(version)); }
    public String getModId() { return info.getModId(); }
    public IModInfo getModInfo() { return info; }
    public IEventBus getEventBus() { return eventBus; }
    /**
     * Every config is appended here; Forge keys configs by type, so a second config of one type
     * replaces the first.
     */
    public void addConfig(ModConfig config) { configs.add(config); }
    public List<ModConfig> getConfigs() { return List.copyOf(configs); }
}
