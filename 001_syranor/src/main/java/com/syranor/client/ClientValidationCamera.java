package com.syranor.client;

import net.minecraft.client.resources.sounds.SoundInstance;

/** QA hook (-Dphe.cameraqa): logs the camera state each tick and the hand suppression of drawn frames when they change, and every sound played. */
public final class ClientValidationCamera{
    static void tick(){ ClientValidation.changed("cameraqa",ClientValidation.camera()); }
    static void frame(){ ClientValidation.changed("cameraqa frame","hands hidden="+ClientCapture.suppressHands()); }
    static void sound(SoundInstance sound){ ClientValidation.sound("cameraqa",sound); }
}
