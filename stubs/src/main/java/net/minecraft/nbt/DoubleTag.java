// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.DoubleTag).
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private DoubleTag(double v) { super(v); }
    /**
     * Zero gives a new tag; vanilla returns a shared ZERO instance.
     */
    public static DoubleTag m_128500_(double v) { return new DoubleTag(v); }
    @Override public byte m_7060_() { return 6; }
}
