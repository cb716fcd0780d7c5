// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.inventory.PageButton): written from the mod's callers.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** The 23x13 book arrow. */
public class PageButton extends Button {
    private final boolean playTurnSound;
    public PageButton(int x, int y, boolean isForward, Button.OnPress onPress, boolean playTurnSound) {
        // The label is a ">" or "<" text message, whereas vanilla's page button has an empty
        // message and draws an arrow texture.
        super(x, y, 23, 13, Component.m_237113_(isForward ? ">" : "<"), onPress, f_252438_); this.playTurnSound = playTurnSound;
    }
    @Override public void m_7435_(SoundManager sounds) {
        if (playTurnSound) sounds.m_120367_(SimpleSoundInstance.m_119755_(SoundEvent.m_262824_(new ResourceLocation("item.book.page_turn")), 1F, 0.25F));
    }
}
