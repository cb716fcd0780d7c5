// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.Font): written from the mod's callers.
package net.minecraft.client.gui;

import com.mojang.brigadier.Message;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** Text measured at a fixed advance of 6 px per character ('§' formatting codes take no room); lines are 9 px. */
public class Font {
    private static final int ADVANCE = 6;
    public int m_92895_(String text) { // width
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7') i++; else if (!Character.isLowSurrogate(c)) width += ADVANCE;
        }
        return width;
    }
    public int m_92852_(FormattedText text) { return m_92895_(plain(text)); }
    public int m_92724_(FormattedCharSequence text) {
        StringBuilder plain = new StringBuilder();
        text.m_13731_((index, style, codePoint) -> { plain.appendCodePoint(codePoint); return true; });
        return m_92895_(plain.toString());
    }
    /** The longest start of the text that fits the width. */
    public String m_92834_(String text, int maxWidth) { // plainSubstrByWidth
        int end = 0;
        while (end < text.length() && m_92895_(text.substring(0, end + 1)) <= maxWidth) end++;
        return text.substring(0, end);
    }
    /** Word-wraps at spaces (and breaks words longer than a line); '\n' starts a new line. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) { // split
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String line : wrap(plain(text), maxWidth)) lines.add(FormattedCharSequence.m_13714_(line, Style.f_131099_));
        return lines;
    }
    private List<String> wrap(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (m_92895_(joined) <= maxWidth) { line = joined; continue; }
                if (!line.isEmpty()) lines.add(line);
                line = word;
                while (line.length() > 1 && m_92895_(line) > maxWidth) {
                    String head = m_92834_(line, maxWidth);
                    if (head.isEmpty()) head = line.substring(0, 1);
                    lines.add(head); line = line.substring(head.length());
                }
            }
            lines.add(line);
        }
        return lines;
    }
    private static String plain(FormattedText text) { return text instanceof Message m ? m.getString() : String.valueOf(text); }
}
