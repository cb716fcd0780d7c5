package com.syranor.client;

import com.mojang.blaze3d.platform.NativeImage;

/** QA hook (-Dphe.scp110): writes each exposure frame to a PNG under phe-qa/ and logs its path. */
public final class ClientValidation110Scp{
    static void raw(NativeImage frame){ ClientValidation.png("scp110",frame); }
}
