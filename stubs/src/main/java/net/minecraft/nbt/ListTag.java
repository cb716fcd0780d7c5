// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.ListTag).
package net.minecraft.nbt;

import java.io.*;
import java.util.*;

public class ListTag extends CollectionTag<Tag> {
    private final List<Tag> list = new ArrayList<>();
    private byte type;
    @Override public byte m_7060_() { return 9; }
    @Override public byte m_7264_() { return type; }
    @Override public void m_6434_(DataOutput o) throws IOException {
        o.writeByte(list.isEmpty() ? 0 : type); o.writeInt(list.size());
        for (Tag t : list) t.m_6434_(o);
    }
    private void check(Tag t) {
        // Rejects an end tag or a mismatched type with IllegalArgumentException, where Minecraft
        // throws UnsupportedOperationException.
        if (t.m_7060_() == 0 || type != 0 && type != t.m_7060_()) throw new IllegalArgumentException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
        type = t.m_7060_();
    }
    @Override public int size() { return list.size(); }
    @Override public Tag get(int i) { return list.get(i); }
    @Override public Tag set(int i, Tag t) { check(t); return list.set(i, t); }
    @Override public void add(int i, Tag t) { check(t); list.add(i, t); }
    @Override public Tag remove(int i) { Tag t = list.remove(i); if (list.isEmpty()) type = 0; return t; }
    public String m_128778_(int i) {
        if (i < 0 || i >= list.size()) return "";
        Tag t = list.get(i); return t.m_7060_() == 8 ? t.m_7916_() : t.toString();
    }
    public CompoundTag m_128728_(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    @Override public ListTag m_6426_() { ListTag l = new ListTag(); for (Tag t : list) l.add(t.m_6426_()); return l; }
    @Override public String toString() { return "[" + String.join(",", list.stream().map(Object::toString).toList()) + "]"; }
}
