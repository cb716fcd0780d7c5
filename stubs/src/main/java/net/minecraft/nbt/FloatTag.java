// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.FloatTag).
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private FloatTag(float v) { super(v); }
    /**
     * Zero gives a new tag; vanilla returns a shared ZERO instance.
     */
    public static FloatTag m_128566_(float v) { return new FloatTag(v); }
    @Override public byte m_7060_() { return 5; }
}
