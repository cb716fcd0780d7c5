// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex.BufferUploader): written from the mod's callers.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    /** Draws a finished batch with the current shader: nothing to draw to in the stand-in. */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {}
}
