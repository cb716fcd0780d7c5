// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.LongArrayTag).
package net.minecraft.nbt;

import java.io.*;
import java.util.Arrays;

public class LongArrayTag implements Tag {
    private final long[] data;
    public LongArrayTag(long[] data) { this.data = data; }
    @Override public byte m_7060_() { return 12; }
    @Override public void m_6434_(DataOutput o) throws IOException { o.writeInt(data.length); for (long v : data) o.writeLong(v); }
    @Override public LongArrayTag m_6426_() { return new LongArrayTag(data.clone()); }
    @Override public boolean equals(Object o) { return o instanceof LongArrayTag t && Arrays.equals(data, t.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    /**
     * Prints elements without the L suffix, as [L;1,2] rather than [L;1L,2L].
     */
    @Override public String toString() { return "[L;" + Arrays.toString(data).replace(" ", "").substring(1); }
}
