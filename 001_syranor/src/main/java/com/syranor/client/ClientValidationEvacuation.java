package com.syranor.client;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.resources.sounds.SoundInstance;

/** QA hook (-Dphe.evacqa): logs screen, ending and hand suppression when they change, every sound played, and writes each exposure frame to a PNG. */
public final class ClientValidationEvacuation{
    /**
     * Logged only when the value changes, so a call every frame stays quiet.
     */
    static void hand(boolean suppressed){ ClientValidation.changed("evacqa hand","hands hidden="+suppressed); }
    /**
     * Screen and ending share one key, so a change in either logs one line.
     */
    static void tick(){ ClientValidation.changed("evacqa",ClientValidation.screen()+" ending="+ClientEvents.endingActive()); }
    static void raw(NativeImage frame){ ClientValidation.png("evacqa",frame); }
    /**
     * Uses a separate key from tick(), so menu and in-game screens are tracked apart.
     */
    static void menuTick(){ ClientValidation.changed("evacqa menu",ClientValidation.screen()); }
    static void sound(SoundInstance sound){ ClientValidation.sound("evacqa",sound); }
}
