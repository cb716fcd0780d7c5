// Stand-in for Forge 47 (net.minecraftforge.fml.loading.moddiscovery.AbstractJarFileModLocator): a locator listing candidate jar paths.
package net.minecraftforge.fml.loading.moddiscovery;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import net.minecraftforge.forgespi.locating.IModLocator;

public abstract class AbstractJarFileModLocator extends AbstractJarFileModProvider implements IModLocator {
    @Override public List<IModLocator.ModFileOrException> scanMods() { return scanCandidates().map(this::createMod).toList(); }
    public abstract Stream<Path> scanCandidates();
}
