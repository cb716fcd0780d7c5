package com.syranor.client;

import net.minecraft.client.resources.sounds.SoundInstance;

/** QA hook (-Dphe.photo171): logs the screen and camera state in a world and on the menus when they change, and every sound played. */
public final class ClientValidation171{
    static void tick(){ ClientValidation.changed("photo171",ClientValidation.screen()+" "+ClientValidation.camera()); }
    static void menuTick(){ ClientValidation.changed("photo171 menu",ClientValidation.screen()); }
    static void sound(SoundInstance sound){ ClientValidation.sound("photo171",sound); }
}
