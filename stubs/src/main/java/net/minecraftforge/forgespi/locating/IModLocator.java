// Stand-in for Forge SPI 7 (net.minecraftforge.forgespi.locating.IModLocator): a ServiceLoader service that finds mod files.
package net.minecraftforge.forgespi.locating;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

public interface IModLocator {
    /** A candidate mod file, or the reason it cannot be used; the host opens the files. */
    record ModFileOrException(Path file, Exception ex) {}
    List<ModFileOrException> scanMods();
    String name();
    void initArguments(Map<String, ?> arguments);
}
