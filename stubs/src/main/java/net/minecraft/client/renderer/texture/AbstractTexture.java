// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.texture.AbstractTexture): written from the mod's callers.
package net.minecraft.client.renderer.texture;

/** A texture and its filtering; nothing is uploaded. */
public abstract class AbstractTexture implements AutoCloseable {
    protected boolean f_117951_, f_117952_; // blur, mipmap
    public void m_117960_(boolean blur, boolean mipmap) { f_117951_ = blur; f_117952_ = mipmap; } // setFilter
    @Override public void close() {}
}
