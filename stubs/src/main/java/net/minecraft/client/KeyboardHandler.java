// Stand-in for Minecraft 1.20.1 (net.minecraft.client.KeyboardHandler): written from the mod's callers.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class KeyboardHandler {
    private final Minecraft minecraft;
    public KeyboardHandler(Minecraft minecraft) { this.minecraft = minecraft; }
    /** A key typed (pressed and released): to the open screen with the Forge pre-event, else to the key mappings. */
    public boolean press(int key, int scanCode, int modifiers) {
        Screen screen = minecraft.f_91080_;
        if (screen != null) return !MinecraftForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, key, scanCode, modifiers)) && screen.m_7933_(key, scanCode, modifiers);
        KeyMapping.set(key, true); KeyMapping.click(key); KeyMapping.set(key, false);
        return true;
    }
}
