// Stand-in for Forge 47 (net.minecraftforge.fml.loading.moddiscovery.AbstractJarFileModProvider): turns a path into a mod-file record.
package net.minecraftforge.fml.loading.moddiscovery;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraftforge.forgespi.locating.IModLocator;

public abstract class AbstractJarFileModProvider {
    /**
     * Only checks for a regular file, whereas Forge opens the path as a jar and reads its mod
     * metadata.
     */
    protected IModLocator.ModFileOrException createMod(Path path) {
        return Files.isRegularFile(path) ? new IModLocator.ModFileOrException(path, null)
                : new IModLocator.ModFileOrException(path, new IOException("Not a mod file: " + path));
    }
}
