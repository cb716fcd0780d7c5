// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.MultiBufferSource): written from the mod's callers.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    /** The batch of buffers the GUI draws into; nothing is batched in the stand-in. */
    class BufferSource implements MultiBufferSource {
        public void m_109911_() {} // endBatch
    }
}
