package com.syranor.client;

import com.mojang.blaze3d.platform.NativeImage;

/** QA hook (-Dphe.disruptorqa): writes each exposure frame to a PNG under phe-qa/ and logs its path. */
public final class ClientValidationDisruptor{
    /**
     * Each exposure frame goes to its own PNG under the disruptorqa tag.
     */
    static void raw(NativeImage frame){ ClientValidation.png("disruptorqa",frame); }
}
