package com.syranor.client;

import net.minecraft.client.resources.sounds.SoundInstance;

/** QA hook (-Dphe.photo15; its menu tick also with -Dphe.qaSingle): logs the screen and camera state in a world and on the menus when they change, and every sound played. */
public final class ClientValidation15{
    static void tick(){ ClientValidation.changed("photo15",ClientValidation.screen()+" "+ClientValidation.camera()); }
    static void menuTick(){ ClientValidation.changed("photo15 menu",ClientValidation.screen()); }
    static void sound(SoundInstance sound){ ClientValidation.sound("photo15",sound); }
}
