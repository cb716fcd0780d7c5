// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.ByteTag).
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private ByteTag(byte v) { super(v); }
    /**
     * Each call builds a new tag; vanilla returns cached shared instances.
     */
    public static ByteTag m_128266_(byte v) { return new ByteTag(v); }
    @Override public byte m_7060_() { return 1; }
}
