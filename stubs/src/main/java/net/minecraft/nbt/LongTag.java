// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.LongTag).
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private LongTag(long v) { super(v); }
    /**
     * Each call allocates; vanilla reuses cached tags for small values.
     */
    public static LongTag m_128882_(long v) { return new LongTag(v); }
    @Override public byte m_7060_() { return 4; }
}
