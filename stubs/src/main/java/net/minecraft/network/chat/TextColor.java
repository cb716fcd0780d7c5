// Stand-in for Minecraft 1.20.1 (net.minecraft.network.chat.TextColor).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value; private final String name;
    private TextColor(int value, String name) { this.value = value & 0xFFFFFF; this.name = name; }
    /**
     * A new instance each call; Minecraft returns one shared color per formatting.
     */
    public static TextColor m_131270_(ChatFormatting f) { return f.m_126664_() ? new TextColor(f.m_126665_(), f.name().toLowerCase(java.util.Locale.ROOT)) : null; }
    public int m_131265_() { return value; }
    public String m_131274_() { return name != null ? name : String.format(java.util.Locale.ROOT, "#%06X", value); }
    @Override public boolean equals(Object o) { return this == o || o instanceof TextColor c && value == c.value; }
    @Override public int hashCode() { return value; }
    @Override public String toString() { return m_131274_(); }
}
