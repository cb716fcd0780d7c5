package com.syranor.client;

import net.minecraft.client.gui.screens.Screen;

/** QA hook (-Dphe.cinematicqa): logs the loading screen drawn by the cinematic loading and the current screen when they change. */
public final class ClientValidationCinematic{
    static void frame(Screen screen){ ClientValidation.changed("cinematicqa frame",ClientValidation.screen(screen)); }
    static void tick(){ ClientValidation.changed("cinematicqa",ClientValidation.screen()+" cinematic="+CinematicLoading.active()); }
}
