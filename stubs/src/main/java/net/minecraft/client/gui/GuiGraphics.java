// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.GuiGraphics): written from the mod's callers.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/** GUI drawing: nothing is drawn; the pose stack, GUI size, scissor stack and measured text results are real; the text drawn is kept (the host's "hud"). */
public class GuiGraphics {
    private final Minecraft minecraft; private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack(); private final Deque<int[]> scissors = new ArrayDeque<>(); public final List<String> text = new ArrayList<>();
    /** The textures blitted through this GuiGraphics (the host's "screen" action lists those of the last screen frame). */
    public final Set<ResourceLocation> blits = new LinkedHashSet<>();
    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) { this.minecraft = minecraft; this.bufferSource = bufferSource; }
    public PoseStack m_280168_() { return pose; }
    public int m_280182_() { return minecraft.m_91268_().m_85445_(); } // guiWidth
    public int m_280206_() { return minecraft.m_91268_().m_85446_(); } // guiHeight
    public void m_280262_() { bufferSource.m_109911_(); } // flush
    /**
     * Empty here, as are gradient, outline and line below; vanilla draws the shape.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {} // fill
    public void m_280024_(int x1, int y1, int x2, int y2, int from, int to) {} // fillGradient
    public void m_280637_(int x, int y, int w, int h, int argb) {} // renderOutline
    public void m_280656_(int x1, int x2, int y, int argb) {} // hLine
    /**
     * Only records the rectangle; vanilla also applies it as the render scissor.
     */
    public void m_280588_(int x1, int y1, int x2, int y2) { scissors.push(new int[]{x1, y1, x2, y2}); } // enableScissor
    public void m_280618_() { if (scissors.poll() == null) throw new IllegalStateException("Scissor stack underflow"); } // disableScissor
    /**
     * Ignored here; vanilla sets the shader colour for later drawing.
     */
    public void m_280246_(float r, float g, float b, float a) {} // setColor
    /**
     * Records the string instead of drawing it.
     */
    public int m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) { this.text.add(text); return x + font.m_92895_(text) + (shadow ? 1 : 0); } // drawString
    public int m_280614_(Font font, Component text, int x, int y, int argb, boolean shadow) { this.text.add(text.getString()); return x + font.m_92852_(text) + (shadow ? 1 : 0); }
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int argb, boolean shadow) { StringBuilder b = new StringBuilder(); text.m_13731_((i, style, cp) -> { b.appendCodePoint(cp); return true; }); this.text.add(b.toString()); return x + font.m_92724_(text) + (shadow ? 1 : 0); }
    public void m_280137_(Font font, String text, int cx, int y, int argb) { m_280056_(font, text, cx - font.m_92895_(text) / 2, y, argb, true); } // drawCenteredString
    public void m_280653_(Font font, Component text, int cx, int y, int argb) { m_280614_(font, text, cx - font.m_92852_(text) / 2, y, argb, true); }
    public void m_280364_(Font font, FormattedCharSequence text, int cx, int y, int argb) { m_280649_(font, text, cx - font.m_92724_(text) / 2, y, argb, true); }
    /**
     * No tooltip is drawn or recorded here, unlike vanilla.
     */
    public void m_280557_(Font font, Component text, int x, int y) {} // renderTooltip
    /**
     * Records the texture; vanilla draws the region, this draws nothing.
     */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int w, int h) { blits.add(texture); } // blit
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) { blits.add(texture); }
    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uW, int vH, int texW, int texH) { blits.add(texture); }
    public void m_280543_(ResourceLocation texture, int x, int y, int w, int h, int u, int v, int srcW, int srcH) { blits.add(texture); } // blitRepeating
}
