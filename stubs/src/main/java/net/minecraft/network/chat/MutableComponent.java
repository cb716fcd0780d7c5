// Stand-in for Minecraft 1.20.1 (net.minecraft.network.chat.MutableComponent).
package net.minecraft.network.chat;

import java.util.*;
import java.util.function.UnaryOperator;
import java.util.regex.*;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    final String text, key, fallback; final Object[] args;
    private Style style = Style.f_131099_;
    MutableComponent(String text, String key, String fallback, Object[] args) { this.text = text; this.key = key; this.fallback = fallback; this.args = args; }
    @Override public Style m_7383_() { return style; }
    public MutableComponent m_6270_(Style s) { style = s; return this; }
    public MutableComponent m_130940_(ChatFormatting f) { style = style.m_131157_(f); return this; }
    public MutableComponent m_130938_(UnaryOperator<Style> op) { style = op.apply(style); return this; }
    @Override public MutableComponent m_6881_() { return new MutableComponent(text, key, fallback, args.clone()).m_6270_(style); }
    @Override public String getString() {
        if (key == null) return text;
        String pattern = Component.LANGUAGE.getOrDefault(key, fallback != null ? fallback : key);
        StringBuilder sb = new StringBuilder(); Matcher m = FORMAT.matcher(pattern); int last = 0, next = 0;
        // An index outside args is skipped here, where Minecraft's translation falls back to the
        // raw pattern.
        while (m.find()) {
            sb.append(pattern, last, m.start()); last = m.end(); String type = m.group(2);
            if (type.equals("%")) sb.append('%');
            else if (type.equals("s")) { int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++; if (i >= 0 && i < args.length) sb.append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i])); }
            else return pattern;
        }
        return sb.append(pattern.substring(last)).toString();
    }
    @Override public boolean equals(Object o) {
        return this == o || o instanceof MutableComponent c && Objects.equals(text, c.text) && Objects.equals(key, c.key) && Objects.equals(fallback, c.fallback) && Arrays.equals(args, c.args) && style.equals(c.style);
    }
    @Override public int hashCode() { return Objects.hash(text, key, fallback, Arrays.hashCode(args), style); }
    /**
     * Gives the rendered text; Minecraft's toString prints the component's structure instead.
     */
    @Override public String toString() { return getString(); }
}
