// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.texture.AbstractTexture): written from the mod's callers.
package net.minecraft.client.renderer.texture;

/** A texture and its filtering; nothing is uploaded. */
public abstract class AbstractTexture implements AutoCloseable {
    public void m_117960_(boolean blur, boolean mipmap) { } // setFilter
    @Override public void close() {}
}
