// Stand-in for Forge 47 (net.minecraftforge.client.settings.KeyConflictContext): the standard key contexts.
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

/**
 * Forge also defines UNIVERSAL, active at all times.
 */
public enum KeyConflictContext implements IKeyConflictContext {
    GUI {
        @Override public boolean isActive() { Minecraft mc = Minecraft.m_91087_(); return mc != null && mc.f_91080_ != null; }
    },
    IN_GAME {
        @Override public boolean isActive() { return !GUI.isActive(); }
    }
}
