package com.syranor.client;

import net.minecraft.client.resources.sounds.SoundInstance;

/** QA hook (-Dphe.photo17): logs the screen and camera state in a world and on the menus when they change, and every sound played. */
public final class ClientValidation17{
    static void tick(){ ClientValidation.changed("photo17",ClientValidation.screen()+" "+ClientValidation.camera()); }
    static void menuTick(){ ClientValidation.changed("photo17 menu",ClientValidation.screen()); }
    static void sound(SoundInstance sound){ ClientValidation.sound("photo17",sound); }
}
