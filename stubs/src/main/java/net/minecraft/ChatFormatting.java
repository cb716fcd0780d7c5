// Stand-in for Minecraft 1.20.1 (net.minecraft.ChatFormatting).
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only eight formatting codes here; vanilla defines many more.
     */
    GRAY('7', 0xAAAAAA), DARK_GRAY('8', 0x555555), GREEN('a', 0x55FF55), RED('c', 0xFF5555), YELLOW('e', 0xFFFF55), BOLD('l', null), ITALIC('o', null), RESET('r', null);
    private final char code; private final Integer color;
    ChatFormatting(char code, Integer color) { this.code = code; this.color = color; }
    public Integer m_126665_() { return color; }
    public boolean m_126664_() { return color != null; }
    @Override public String toString() { return "\u00a7" + code; }
}
