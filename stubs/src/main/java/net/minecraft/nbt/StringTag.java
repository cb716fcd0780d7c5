// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.StringTag).
package net.minecraft.nbt;

import java.io.*;

public class StringTag implements Tag {
    private final String data;
    private StringTag(String data) { this.data = java.util.Objects.requireNonNull(data, "Null string not allowed"); }
    public static StringTag m_129297_(String data) { return new StringTag(data); }
    @Override public byte m_7060_() { return 8; }
    @Override public void m_6434_(DataOutput o) throws IOException { o.writeUTF(data); }
    @Override public StringTag m_6426_() { return this; }
    @Override public String m_7916_() { return data; }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && data.equals(s.data); }
    @Override public int hashCode() { return data.hashCode(); }
    /**
     * Always double-quotes, while Minecraft may single-quote text that holds a double quote.
     */
    @Override public String toString() { return '"' + data.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
