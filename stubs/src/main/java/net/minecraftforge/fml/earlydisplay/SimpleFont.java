// Stand-in for Forge 47 (net.minecraftforge.fml.earlydisplay.SimpleFont): the early display font, measured at a fixed glyph width.
package net.minecraftforge.fml.earlydisplay;

public class SimpleFont {
    public record DisplayText(String string, int colour) {}
    private static final int GLYPH_WIDTH = 8, LINE_SPACING = 16;
    private final int textureNumber;
    public SimpleFont(int textureNumber) { this.textureNumber = textureNumber; }
    public int lineSpacing() { return LINE_SPACING; }
    public int stringWidth(String text) { return text.length() * GLYPH_WIDTH; }
    /** One quad per glyph, texts stacked one line apart. */
    public SimpleBufferBuilder generateVerticesForTexts(int x, int y, SimpleBufferBuilder bb, DisplayText... texts) {
        for (DisplayText text : texts) {
            float cx = x;
            for (char c : text.string().toCharArray()) {
                float u = (c % 16) / 16f, v = (c / 16 % 16) / 16f, s = 1 / 16f;
                bb.vertex(cx, y, u, v, text.colour()).vertex(cx, y + LINE_SPACING, u, v + s, text.colour())
                  .vertex(cx + GLYPH_WIDTH, y + LINE_SPACING, u + s, v + s, text.colour()).vertex(cx + GLYPH_WIDTH, y, u + s, v, text.colour());
                cx += GLYPH_WIDTH;
            }
            y += LINE_SPACING;
        }
        return bb;
    }
}
