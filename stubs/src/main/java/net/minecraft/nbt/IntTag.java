// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.IntTag).
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private IntTag(int v) { super(v); }
    /**
     * Each call allocates; vanilla reuses cached tags for small values.
     */
    public static IntTag m_128679_(int v) { return new IntTag(v); }
    @Override public byte m_7060_() { return 3; }
}
