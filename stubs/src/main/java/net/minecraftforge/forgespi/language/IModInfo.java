// Stand-in for Forge SPI 7 (net.minecraftforge.forgespi.language.IModInfo): a loaded mod's mods.toml entry.
package net.minecraftforge.forgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

public interface IModInfo {
    String getModId();
    ArtifactVersion getVersion();
}
