package com.syranor.client;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.client.event.sound.PlaySoundSourceEvent;

/** QA hook for the menus (-Dphe.menuqa, -Dphe.menuReturnqa, -Dphe.menuFallbackqa): logs the current screen and menu music when they change, sounds played and sound sources started. */
public final class ClientValidationMenu{
    static void tick(){ ClientValidation.changed("menuqa",ClientValidation.screen()+" music="+MenuMusic.active()); }
    static void returnTick(){ ClientValidation.changed("menuReturnqa",ClientValidation.screen()); }
    static void fallbackTick(){ ClientValidation.changed("menuFallbackqa",ClientValidation.screen()+" music="+MenuMusic.active()); }
    static void sound(SoundInstance sound){ ClientValidation.sound("menuqa",sound); }
    static void source(PlaySoundSourceEvent event){ ClientValidation.sound("menuqa source",event.getSound()); }
}
