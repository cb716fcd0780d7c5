// Stand-in for Forge 47 (net.minecraftforge.fml.earlydisplay.SimpleBufferBuilder): collects early-display vertices (drawing is a no-op for now).
package net.minecraftforge.fml.earlydisplay;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SimpleBufferBuilder implements Closeable {
    public enum Format { POS_TEX_COLOR(20); final int stride; Format(int stride) { this.stride = stride; } }
    public enum Mode { QUADS }
    private ByteBuffer buffer;
    private Format format = Format.POS_TEX_COLOR;
    private int vertices, drawnVertices;
    public SimpleBufferBuilder(int capacity) { buffer = ByteBuffer.allocate(capacity).order(ByteOrder.nativeOrder()); }
    public SimpleBufferBuilder begin(Format format, Mode mode) { this.format = format; buffer.clear(); vertices = 0; return this; }
    SimpleBufferBuilder vertex(float x, float y, float u, float v, int argb) {
        if (buffer.remaining() < format.stride) buffer = ByteBuffer.allocate(buffer.capacity() * 2).order(ByteOrder.nativeOrder()).put(buffer.flip());
        buffer.putFloat(x).putFloat(y).putFloat(u).putFloat(v).putInt(argb);
        vertices++;
        return this;
    }
    public void draw() { drawnVertices = vertices; vertices = 0; buffer.clear(); }
    @Override public void close() { buffer = ByteBuffer.allocate(0); vertices = 0; }
}
