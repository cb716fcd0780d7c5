// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex.BufferBuilder): written from the mod's callers.
package com.mojang.blaze3d.vertex;

/** Counts the vertices of one batch; nothing is uploaded. */
public class BufferBuilder implements VertexConsumer {
    private boolean building; private VertexFormat.Mode mode; private VertexFormat format; private int vertices;
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { // begin
        if (building) throw new IllegalStateException("Already building!");
        building = true; this.mode = mode; this.format = format; vertices = 0;
    }
    /**
     * Position and UV are dropped, and only endVertex counts, whereas vanilla writes them into its
     * byte buffer.
     */
    @Override public VertexConsumer m_5483_(double x, double y, double z) { return this; }
    @Override public VertexConsumer m_7421_(float u, float v) { return this; }
    @Override public void m_5752_() { vertices++; }
    public RenderedBuffer m_231175_() { // end
        if (!building) throw new IllegalStateException("Not building!");
        building = false; return new RenderedBuffer(mode, format, vertices);
    }
    public record RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, int vertexCount) {}
}
