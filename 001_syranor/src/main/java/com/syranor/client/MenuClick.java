/*
 * Filters click sounds while the menu click option is on: a vanilla button click heard on a screen
 * that audioScope accepts is swapped for the custom click, and any click arriving within 35 ms of
 * the last accepted one is silenced.
 */
package com.syranor.client;

import com.syranor.PHE;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.client.event.sound.PlaySoundEvent;

/** Replaces the vanilla click with the menu click inside menu screens and drops clicks that repeat too quickly. */
final class MenuClick {
    private static long last;

    /**
     * Resetting last to zero means the next click is measured against zero rather than against the
     * previous click.
     */
    static void input() {
        last = 0L;
    }

    static SimpleSoundInstance sound() {
        return SimpleSoundInstance.m_119755_(PHE.MENU_CLICK.get(), 1.0F, 0.62F);
    }

    static void play() {
        Minecraft.m_91087_().m_91106_().m_120367_(MenuAssets.click ? sound()
                : SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
    }

    static void filter(PlaySoundEvent event) {
        SoundInstance s = event.getSound();
        if (s == null) return;
        if (!MenuAssets.click) return;
        boolean custom = s.m_7904_().equals(PHE.MENU_CLICK.get().m_11660_());
        boolean vanilla = s.m_7904_().toString().equals("minecraft:ui.button.click");
        if (!custom && !(vanilla && MenuScreens.audioScope(Minecraft.m_91087_().f_91080_))) return;
        long now = System.nanoTime();
        // 35_000_000 ns is 35 ms, so a click 20 ms after the last accepted one gives 20_000_000
        // and is dropped; last is left unchanged, so the window keeps counting from the accepted
        // click.
        if (now - last < 35_000_000L) {
            event.setSound(null);
            return;
        }
        last = now;
        // The custom click passes unchanged, and only the vanilla one is replaced, after last has
        // been updated.
        if (vanilla) event.setSound(sound());
    }
}
