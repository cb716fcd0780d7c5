// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.LevelLoadingScreen): written from the mod's callers.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.progress.StoringChunkProgressListener;

/**
 * Draws only the clamped percentage above the centre, whereas vanilla's level loading screen also
 * draws the chunk-progress map below it.
 */
public class LevelLoadingScreen extends Screen {
    private final StoringChunkProgressListener f_96138_; // progressListener
    public LevelLoadingScreen(StoringChunkProgressListener progressListener) { super(Component.m_237113_("")); f_96138_ = progressListener; }
    @Override public boolean m_6913_() { return false; }
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280137_(f_96547_, Math.max(0, Math.min(100, f_96138_.m_9674_())) + "%", f_96543_ / 2, f_96544_ / 2 - 9 / 2 - 30, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
