// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.RenderBuffers): written from the mod's callers.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();
    public MultiBufferSource.BufferSource m_110104_() { return bufferSource; }
}
