// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.NumericTag).
package net.minecraft.nbt;

import java.io.*;

public abstract class NumericTag implements Tag {
    private final Number value;
    protected NumericTag(Number value) { this.value = value; }
    public long m_7046_() { return value.longValue(); }
    /**
     * For int and byte, a negative fractional float or double truncates toward zero here (-1.5
     * gives -1), while Minecraft floors it (-2).
     */
    public int m_7047_() { return value.intValue(); }
    public byte m_7063_() { return value.byteValue(); }
    public float m_7057_() { return value.floatValue(); }
    @Override public NumericTag m_6426_() { return this; }
    @Override public void m_6434_(DataOutput o) throws IOException {
        switch (m_7060_()) {
            case 1 -> o.writeByte(value.byteValue()); case 2 -> o.writeShort(value.shortValue()); case 3 -> o.writeInt(value.intValue());
            case 4 -> o.writeLong(value.longValue()); case 5 -> o.writeFloat(value.floatValue()); default -> o.writeDouble(value.doubleValue());
        }
    }
    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && value.equals(((NumericTag) o).value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return value + new String[]{"b", "s", "", "L", "f", "d"}[m_7060_() - 1]; }
}
