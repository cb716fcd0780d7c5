// Stand-in for Minecraft 1.20.1 (net.minecraft.server.packs.resources.MultiPackResourceManager).
package net.minecraft.server.packs.resources;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

// Resources of <root>/<assets|data>/<namespace>/<path> over roots that are directories or roots of opened jar file systems; later roots win.
public class MultiPackResourceManager implements ResourceManager {
    private final PackType type; private final List<Path> roots;
    /**
     * Takes bare root paths instead of Minecraft's packs, so no pack filters or resource metadata
     * apply.
     */
    public MultiPackResourceManager(PackType type, List<Path> roots) { this.type = type; this.roots = List.copyOf(roots); }
    private static Resource resource(Path root, Path file) { return new Resource(root.toString(), () -> Files.newInputStream(file)); }
    @Override public Optional<Resource> m_213713_(ResourceLocation id) {
        for (int i = roots.size() - 1; i >= 0; i--) {
            Path file = roots.get(i).resolve(type.m_10305_()).resolve(id.m_135827_()).resolve(id.m_135815_());
            if (Files.isRegularFile(file)) return Optional.of(resource(roots.get(i), file));
        }
        return Optional.empty();
    }
    @Override public Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>();
        for (Path root : roots) {
            Path base = root.resolve(type.m_10305_());
            if (!Files.isDirectory(base)) continue;
            // Listing failures throw here, where Minecraft's path packs log them and carry on.
            try (Stream<Path> namespaces = Files.list(base)) {
                for (Path ns : namespaces.filter(Files::isDirectory).toList()) {
                    Path dir = ns.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path f : files.filter(Files::isRegularFile).toList()) {
                            StringBuilder rel = new StringBuilder(); for (Path part : ns.relativize(f)) rel.append(rel.length() == 0 ? "" : "/").append(part);
                            ResourceLocation id = ResourceLocation.m_135820_(ns.getFileName().toString().replace("/", "") + ":" + rel);
                            if (id != null && filter.test(id)) out.put(id, resource(root, f));
                        }
                    }
                }
            } catch (IOException e) { throw new UncheckedIOException(e); }
        }
        return out;
    }
}
