// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.ShortTag).
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    private ShortTag(short v) { super(v); }
    /**
     * Always a new tag; Minecraft reuses cached small values.
     */
    public static ShortTag m_129258_(short v) { return new ShortTag(v); }
    @Override public byte m_7060_() { return 2; }
}
