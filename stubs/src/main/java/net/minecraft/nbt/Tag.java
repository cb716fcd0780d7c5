// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.Tag).
package net.minecraft.nbt;

import java.io.*;

public interface Tag {
    byte TAG_STRING = 8;
    byte TAG_COMPOUND = 10;
    byte m_7060_();
    void m_6434_(DataOutput out) throws IOException;
    Tag m_6426_();
    /**
     * Uses toString; Minecraft renders through a string tag visitor.
     */
    default String m_7916_() { return toString(); }
}
