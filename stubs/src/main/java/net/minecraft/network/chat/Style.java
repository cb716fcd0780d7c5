// Stand-in for Minecraft 1.20.1 (net.minecraft.network.chat.Style).
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style f_131099_ = new Style(null, null, null);
    private final TextColor color; private final Boolean bold, italic;
    private Style(TextColor color, Boolean bold, Boolean italic) { this.color = color; this.bold = bold; this.italic = italic; }
    public TextColor m_131135_() { return color; }
    public boolean m_131154_() { return bold == Boolean.TRUE; }
    public boolean m_131161_() { return italic == Boolean.TRUE; }
    public Style m_131148_(TextColor c) { return new Style(c, bold, italic); }
    public Style m_131136_(Boolean b) { return new Style(color, b, italic); }
    public Style m_131155_(Boolean i) { return new Style(color, bold, i); }
    public Style m_131157_(ChatFormatting f) {
        return f == ChatFormatting.RESET ? f_131099_ : f.m_126664_() ? m_131148_(TextColor.m_131270_(f))
            : f == ChatFormatting.BOLD ? m_131136_(true) : f == ChatFormatting.ITALIC ? m_131155_(true) : this;
    }
    @Override public boolean equals(Object o) { return this == o || o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold) && Objects.equals(italic, s.italic); }
    @Override public int hashCode() { return Objects.hash(color, bold, italic); }
    @Override public String toString() { return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + "}"; }
}
