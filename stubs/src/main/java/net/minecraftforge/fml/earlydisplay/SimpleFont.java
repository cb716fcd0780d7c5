// Stand-in for Forge 47 (net.minecraftforge.fml.earlydisplay.SimpleFont): the early display font, monospaced; glyphs are stb_easy_font's quads over a white texture.
package net.minecraftforge.fml.earlydisplay;

import java.nio.ByteBuffer;
import org.lwjgl.opengl.GL32C;
import org.lwjgl.stb.STBEasyFont;
import org.lwjgl.system.MemoryUtil;

public class SimpleFont {
    public record DisplayText(String string, int colour) {}
    private static final int GLYPH_WIDTH = 12, LINE_SPACING = 24;
    private static final float SCALE = 2F;
    private final int textureNumber;
    /** Binds its (white) texture to texture unit textureNumber. */
    public SimpleFont(int textureNumber) {
        this.textureNumber = textureNumber;
        GL32C.glActiveTexture(GL32C.GL_TEXTURE0 + textureNumber); GL32C.glBindTexture(GL32C.GL_TEXTURE_2D, GL32C.glGenTextures());
        GL32C.glTexImage2D(GL32C.GL_TEXTURE_2D, 0, GL32C.GL_RGBA8, 1, 1, 0, GL32C.GL_RGBA, GL32C.GL_UNSIGNED_BYTE, new int[]{-1});
        GL32C.glTexParameteri(GL32C.GL_TEXTURE_2D, GL32C.GL_TEXTURE_MIN_FILTER, GL32C.GL_NEAREST);
        GL32C.glActiveTexture(GL32C.GL_TEXTURE0);
    }
    public int stringWidth(String text) { return text.length() * GLYPH_WIDTH; }
    /** The quads of each character, one glyph width apart, texts stacked one line apart. */
    public SimpleBufferBuilder generateVerticesForTexts(int x, int y, SimpleBufferBuilder bb, DisplayText... texts) {
        ByteBuffer quads = MemoryUtil.memAlloc(16 * 4 * 64);
        try {
            for (DisplayText text : texts) {
                float cx = x;
                for (char c : text.string().toCharArray()) {
                    int count = STBEasyFont.stb_easy_font_print(0, 0, String.valueOf(c), null, quads);
                    for (int i = 0; i < count * 4; i++) bb.vertex(cx + quads.getFloat(i * 16) * SCALE, y + 2 + quads.getFloat(i * 16 + 4) * SCALE, 0.5F, 0.5F, text.colour());
                    cx += GLYPH_WIDTH;
                }
                y += LINE_SPACING;
            }
        } finally { MemoryUtil.memFree(quads); }
        return bb;
    }
}
