// Stand-in for Minecraft 1.20.1 (net.minecraft.client.Screenshot): written from the mod's callers.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

public class Screenshot {
    /** The framebuffer's pixels: nothing is drawn in the stand-in, so a blank image of its size. */
    public static NativeImage m_92279_(RenderTarget target) { return new NativeImage(target.f_83915_, target.f_83916_, false); }
}
