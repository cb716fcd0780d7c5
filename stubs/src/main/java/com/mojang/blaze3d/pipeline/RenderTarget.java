// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.pipeline.RenderTarget): written from the mod's callers.
package com.mojang.blaze3d.pipeline;

import java.util.concurrent.atomic.AtomicInteger;

/** A framebuffer without GL: its size, clear colour and a colour texture id. */
public abstract class RenderTarget {
    private static final AtomicInteger TEXTURE_IDS = new AtomicInteger(1);
    public int f_83915_, f_83916_; // width, height
    protected int f_83923_ = -1; // colorTextureId
    private final float[] clearChannels = {1F, 1F, 1F, 0F};
    public RenderTarget(boolean useDepth) { }
    public void m_83941_(int width, int height, boolean onOsx) { // resize
        f_83915_ = width; f_83916_ = height;
        if (f_83923_ < 0) f_83923_ = TEXTURE_IDS.getAndIncrement();
    }
    public void m_83931_(float r, float g, float b, float a) { clearChannels[0] = r; clearChannels[1] = g; clearChannels[2] = b; clearChannels[3] = a; }
    public void m_83954_(boolean onOsx) {} // clear
    public void m_83947_(boolean setViewport) {} // bindWrite
    public int m_83975_() { return f_83923_; }
}
