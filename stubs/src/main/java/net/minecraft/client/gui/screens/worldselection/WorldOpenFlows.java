// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.worldselection.WorldOpenFlows): written from the mod's callers.
package net.minecraft.client.gui.screens.worldselection;

import java.io.IOException;
import java.util.List;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.level.storage.LevelStorageSource;

/** How the world screens reach saved worlds and start them: supplied by the host (Minecraft.worldOpenFlows). */
public interface WorldOpenFlows {
    /** Folder names of the saved worlds. */
    List<String> levels();
    /** Creates and locks the folder of a new world (vanilla LevelStorageSource.createAccess). */
    LevelStorageSource.LevelStorageAccess createAccess(String folder) throws IOException;
    /** Starts a new world in the created folder; allowCommands is its "Allow Cheats". */
    void createLevel(LevelStorageSource.LevelStorageAccess access, String worldName, boolean allowCommands);
    /** Starts a saved world. */
    void m_233133_(Screen lastScreen, String folder); // loadLevel
}
