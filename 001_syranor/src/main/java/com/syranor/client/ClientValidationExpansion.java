package com.syranor.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SoundInstance;

/** QA hook (-Dphe.expansionqa): logs the loading screen drawn and the current screen when they change, and every sound played. */
public final class ClientValidationExpansion{
    static void loadingFrame(Screen screen){ ClientValidation.changed("expansionqa loading",ClientValidation.screen(screen)); }
    static void tick(){ ClientValidation.changed("expansionqa",ClientValidation.screen()); }
    static void sound(SoundInstance sound){ ClientValidation.sound("expansionqa",sound); }
}
