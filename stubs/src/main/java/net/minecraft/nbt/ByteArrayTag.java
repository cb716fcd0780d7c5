// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.ByteArrayTag).
package net.minecraft.nbt;

import java.io.*;
import java.util.Arrays;

public class ByteArrayTag implements Tag {
    private final byte[] data;
    public ByteArrayTag(byte[] data) { this.data = data; }
    @Override public byte m_7060_() { return 7; }
    @Override public void m_6434_(DataOutput o) throws IOException { o.writeInt(data.length); for (byte v : data) o.writeByte(v); }
    @Override public ByteArrayTag m_6426_() { return new ByteArrayTag(data.clone()); }
    @Override public boolean equals(Object o) { return o instanceof ByteArrayTag t && Arrays.equals(data, t.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    /**
     * Prints elements without Minecraft's B suffix, as [B;1,2] rather than [B;1B,2B].
     */
    @Override public String toString() { return "[B;" + Arrays.toString(data).replace(" ", "").substring(1); }
}
