// Stand-in for Minecraft 1.20.1 (net.minecraft.client.MouseHandler): written from the mod's callers.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class MouseHandler {
    private final Minecraft minecraft;
    public double x, y; // the last position clicked, in GUI coordinates
    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }
    /** A press and release at GUI coordinates on the open screen, with the Forge pre-event; true when the screen used it. */
    public boolean click(double x, double y, int button) {
        Screen screen = minecraft.f_91080_; this.x = x; this.y = y;
        if (screen == null) return false;
        boolean used = !MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, x, y, button)) && screen.m_6375_(x, y, button);
        if (minecraft.f_91080_ == screen) screen.m_6348_(x, y, button);
        return used;
    }
}
