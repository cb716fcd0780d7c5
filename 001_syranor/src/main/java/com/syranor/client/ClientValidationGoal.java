package com.syranor.client;

import net.minecraft.client.resources.sounds.SoundInstance;

/** QA hook (-Dphe.goalqa): logs the current screen when it changes and every sound played. */
public final class ClientValidationGoal{
    static void tick(){ ClientValidation.changed("goalqa",ClientValidation.screen()); }
    static void sound(SoundInstance sound){ ClientValidation.sound("goalqa",sound); }
}
