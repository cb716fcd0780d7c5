// Stand-in for Forge 47 (net.minecraftforge.fml.earlydisplay.SimpleBufferBuilder): collects early-display quads (x, y, u, v, colour) and draws them with GL.
package net.minecraftforge.fml.earlydisplay;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import org.lwjgl.opengl.GL32C;

public class SimpleBufferBuilder implements Closeable {
    /**
     * Only this one layout here, and only QUADS below; Forge's Format and Mode enums have more
     * entries.
     */
    public enum Format { POS_TEX_COLOR(20); final int stride; Format(int stride) { this.stride = stride; } }
    public enum Mode { QUADS }
    private ByteBuffer buffer;
    private Format format = Format.POS_TEX_COLOR;
    private int vertices, vao, vbo, ebo;
    public SimpleBufferBuilder(int capacity) { buffer = ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder()); }
    public SimpleBufferBuilder begin(Format format, Mode mode) { this.format = format; buffer.clear(); vertices = 0; return this; }
    SimpleBufferBuilder vertex(float x, float y, float u, float v, int argb) {
        if (buffer.remaining() < format.stride) buffer = ByteBuffer.allocateDirect(buffer.capacity() * 2).order(ByteOrder.nativeOrder()).put(buffer.flip());
        buffer.putFloat(x).putFloat(y).putFloat(u).putFloat(v).putInt(argb);
        vertices++;
        return this;
    }
    /** Uploads the quads and draws them as two triangles each with the active shader. */
    public void draw() {
        if (vertices >= 4) {
            if (vao == 0) { vao = GL32C.glGenVertexArrays(); vbo = GL32C.glGenBuffers(); ebo = GL32C.glGenBuffers(); }
            IntBuffer indices = ByteBuffer.allocateDirect(vertices / 4 * 24).order(ByteOrder.nativeOrder()).asIntBuffer();
            for (int q = 0; q < vertices / 4 * 4; q += 4) indices.put(q).put(q + 1).put(q + 2).put(q + 2).put(q + 3).put(q);
            GL32C.glBindVertexArray(vao);
            GL32C.glBindBuffer(GL32C.GL_ARRAY_BUFFER, vbo); GL32C.glBufferData(GL32C.GL_ARRAY_BUFFER, buffer.flip(), GL32C.GL_STREAM_DRAW);
            GL32C.glBindBuffer(GL32C.GL_ELEMENT_ARRAY_BUFFER, ebo); GL32C.glBufferData(GL32C.GL_ELEMENT_ARRAY_BUFFER, indices.flip(), GL32C.GL_STREAM_DRAW);
            GL32C.glVertexAttribPointer(0, 2, GL32C.GL_FLOAT, false, 20, 0); GL32C.glVertexAttribPointer(1, 2, GL32C.GL_FLOAT, false, 20, 8);
            GL32C.glVertexAttribPointer(2, 4, GL32C.GL_UNSIGNED_BYTE, true, 20, 16);
            for (int i = 0; i < 3; i++) GL32C.glEnableVertexAttribArray(i);
            GL32C.glDrawElements(GL32C.GL_TRIANGLES, vertices / 4 * 6, GL32C.GL_UNSIGNED_INT, 0L);
        }
        vertices = 0; buffer.clear();
    }
    @Override public void close() {
        if (vao != 0) { GL32C.glDeleteVertexArrays(vao); GL32C.glDeleteBuffers(vbo); GL32C.glDeleteBuffers(ebo); vao = 0; }
        buffer = ByteBuffer.allocateDirect(0); vertices = 0;
    }
}
