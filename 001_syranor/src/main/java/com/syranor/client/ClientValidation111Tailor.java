package com.syranor.client;

import com.mojang.blaze3d.platform.NativeImage;

/** QA hook (-Dphe.tailor111): writes each exposure frame to a PNG under phe-qa/ and logs its path. */
public final class ClientValidation111Tailor{
    static void raw(NativeImage frame){ ClientValidation.png("tailor111",frame); }
}
