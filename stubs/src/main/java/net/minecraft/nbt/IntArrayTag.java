// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.IntArrayTag).
package net.minecraft.nbt;

import java.io.*;
import java.util.Arrays;

/**
 * Unlike vanilla, this is not a CollectionTag, so it cannot be used as a list of IntTag.
 */
public class IntArrayTag implements Tag {
    private final int[] data;
    public IntArrayTag(int[] data) { this.data = data; }
    public int[] m_128648_() { return data; }
    @Override public byte m_7060_() { return 11; }
    @Override public void m_6434_(DataOutput o) throws IOException { o.writeInt(data.length); for (int v : data) o.writeInt(v); }
    @Override public IntArrayTag m_6426_() { return new IntArrayTag(data.clone()); }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(data, t.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    @Override public String toString() { return "[I;" + Arrays.toString(data).replace(" ", "").substring(1); }
}
