// Stand-in for Minecraft 1.20.1 (net.minecraft.util.FormattedCharSequence).
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean m_13731_(FormattedCharSink sink);
    static FormattedCharSequence m_13714_(String text, Style style) {
        return sink -> {
            // Passes lone surrogates through; Minecraft substitutes a replacement character.
            for (int i = 0, cp; i < text.length(); i += Character.charCount(cp)) { cp = text.codePointAt(i); if (!sink.m_6411_(i, style, cp)) return false; }
            return true;
        };
    }
}
