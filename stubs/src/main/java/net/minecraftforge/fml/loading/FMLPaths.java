// Stand-in for Forge 47 (net.minecraftforge.fml.loading.FMLPaths): the game directory, set by the host from --gameDir.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;
    /**
     * Starts as the working directory, unlike Forge, where get() gives null until the paths are
     * loaded.
     */
    private Path absolutePath = Path.of("").toAbsolutePath();
    public static void loadAbsolutePaths(Path rootPath) { GAMEDIR.absolutePath = rootPath.toAbsolutePath().normalize(); }
    public Path get() { return absolutePath; }
}
