/*
 * Bakes the localized mission text into an offscreen texture once per change, then draws it onto a
 * rectangle warped into perspective, or as plain scaled text if baking failed. All state is static
 * and shared: prepare() sets target, available, dirty and renderedText, and fallback() reads
 * available to pick its branch. prepare() must run before the textured branch can work, because
 * texture() reads target, which prepare() creates. prepare() saves the global shader colour,
 * projection, vertex sorting and model-view matrix, and restores them afterwards, rebinding the
 * main render target.
 */
package com.syranor.client;

import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.syranor.PHE;
import com.syranor.Texts;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

final class MenuBoardText {
    static final int WIDTH = 256;
    static final int HEIGHT = 160;
    /** Projective mapping from texture (s, t) to relative board coordinates. */
    private static final float[] PLANE = {
        -0.13076445F, -0.013002871F, 0.6566986F,
        -0.1975129F, 0.14302273F, 0.37619555F,
        -0.38634905F, -0.018906837F, 1.0F
    };
    /** Fixed projective matrix for the board. */
    static final Matrix4f PROJECTION = new Matrix4f().zero()
        .m00(8.146872F).m10(0.031840637F).m30(-5.362017F)
        .m01(2.8309326F).m11(6.671718F).m31(-4.36894F)
        .m03(3.20106F).m13(0.13844268F).m33(-1.1542131F)
        .m22(1.0F);

    /**
     * Created on the first prepare() and reused after that, so it is null until then.
     */
    private static TextureTarget target;
    /**
     * Starts true so the first prepare() draws. It is cleared in the finally block even after a
     * failure, so a failed bake is not retried until invalidate() runs or the localized text
     * changes.
     */
    private static boolean dirty = true;
    private static boolean available;
    /**
     * The localized string last handed to the bake, compared against the current one by
     * needsPreparation() and prepare().
     */
    private static String renderedText = "";

    static void invalidate() { dirty = true; }
    static boolean available() { return available; }
    static boolean needsPreparation() {
        return dirty || !Texts.s(HorrorTitleScreen.MISSION).equals(renderedText);
    }
    static int texture() { return target.m_83975_(); }

    static void prepare() {
        String localized = Texts.s(HorrorTitleScreen.MISSION);
        // renderedText is updated before drawing, so if this attempt throws, the same string will
        // not by itself trigger another bake.
        if (!localized.equals(renderedText)) { dirty = true; renderedText = localized; }
        if (!dirty) return;
        Minecraft mc = Minecraft.m_91087_();
        // Saved so the global render state can be restored afterwards.
        float[] color = RenderSystem.getShaderColor().clone();
        Matrix4f projection = new Matrix4f(RenderSystem.getProjectionMatrix());
        VertexSorting sorting = RenderSystem.getVertexSorting();
        PoseStack model = RenderSystem.getModelViewStack();
        model.m_85836_();
        try {
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            if (target == null) {
                // 1024x640 is four times the 256x160 canvas on each axis, so the ortho projection
                // below spreads each canvas unit over 4x4 pixels.
                target = new TextureTarget(1024, 640, false, Minecraft.f_91002_);
                target.m_83931_(0.0F, 0.0F, 0.0F, 0.0F);
            }
            target.m_83954_(Minecraft.f_91002_);
            target.m_83947_(true);
            RenderSystem.setProjectionMatrix(
                new Matrix4f().setOrtho(0, WIDTH, HEIGHT, 0, -1000.0F, 1000.0F),
                VertexSorting.f_276633_);
            model.m_166856_(); RenderSystem.applyModelViewMatrix();

            // Wrap the mission text onto the 256x160 virtual canvas.
            GuiGraphics text = new GuiGraphics(mc, mc.m_91269_().m_110104_());
            List<FormattedCharSequence> lines = mc.f_91062_.m_92923_(Texts.c(HorrorTitleScreen.MISSION), 230);
            // The text gets 144 units of height at 13 per line: 10 lines take 130 and keep scale
            // 1, while 15 lines take 195 and give scale 144/195 ≈ 0.738. The max(1, …) keeps an
            // empty wrap from dividing by zero.
            float scale = Math.min(1.0F, 144.0F / Math.max(1, lines.size() * 13));
            text.m_280168_().m_85836_();
            // Centre the scaled block within the texture.
            text.m_280168_().m_252880_(WIDTH * (1.0F - scale) / 2.0F, 8.0F + (144 - lines.size() * 13 * scale) / 2.0F, 0.0F);
            text.m_280168_().m_85841_(scale, scale, 1.0F);
            int y = 0;
            for (var line : lines) { text.m_280649_(mc.f_91062_, line, 13, y, 0xFFFFFFFF, false); y += 13; }
            text.m_280168_().m_85849_();
            // Flushes the batched glyphs while the offscreen target is still bound, before the
            // finally block restores the main target.
            text.m_280262_();
            available = true;
        } catch (Exception e) {
            available = false;
            PHE.LOG.warn("Mission lettering texture unavailable; using direct text fallback", e);
        } finally {
            // Restore the global render state whether or not drawing succeeded.
            model.m_85849_(); RenderSystem.applyModelViewMatrix();
            RenderSystem.setProjectionMatrix(projection, sorting);
            mc.m_91385_().m_83947_(true);
            RenderSystem.setShaderColor(color[0], color[1], color[2], color[3]);
            dirty = false;
        }
    }

    static void fallback(GuiGraphics g, MenuScene.Bounds b) {
        if (available) {
            g.m_280262_();
            // Draw the baked texture warped onto the board as a 12x8 grid.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableDepthTest();
            RenderSystem.setShader(GameRenderer::m_172817_);
            RenderSystem.setShaderTexture(0, texture());
            // Tints the white baked glyphs to the parchment-like colour also used by the
            // plain-text branch.
            RenderSystem.setShaderColor(0.83F, 0.78F, 0.62F, 1.0F);
            Matrix4f pose = g.m_280168_().m_85850_().m_252922_();
            BufferBuilder vertices = Tesselator.m_85913_().m_85915_();
            vertices.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
            // 12x8 = 96 quads. Only the corners go through the projective map and the inside of
            // each quad is interpolated linearly, so a finer grid follows the warp more closely.
            for (int y = 0; y < 8; y++) for (int x = 0; x < 12; x++) {
                vertex(vertices, pose, b, x / 12.0F, (y + 1) / 8.0F);
                vertex(vertices, pose, b, (x + 1) / 12.0F, (y + 1) / 8.0F);
                vertex(vertices, pose, b, (x + 1) / 12.0F, y / 8.0F);
                vertex(vertices, pose, b, x / 12.0F, y / 8.0F);
            }
            BufferUploader.m_231202_(vertices.m_231175_());
            // Reset the state changed above.
            RenderSystem.enableDepthTest();
            RenderSystem.disableBlend();
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        } else {
            // For example, a board 1000 wide gives scale 1000 × 0.19 / 256 ≈ 0.742, anchored at
            // 67.2% across and 40.2% down the bounds.
            float scale = b.width() * 0.19F / WIDTH;
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(b.x() + b.width() * 0.672F, b.y() + b.height() * 0.402F, 50.0F);
            g.m_280168_().m_85841_(scale, scale, 1.0F);
            int y = 0;
            for (var line : Minecraft.m_91087_().f_91062_.m_92923_(Texts.c(HorrorTitleScreen.MISSION), 236)) {
                g.m_280649_(Minecraft.m_91087_().f_91062_, line, 0, y, 0xFFDBCEAA, true); y += 12;
            }
            g.m_280168_().m_85849_();
        }
    }

    /**
     * Applies the PLANE homography with its last term fixed at 1. For example, (s, t) = (0, 0)
     * gives q = 1 and lands at (0.657, 0.376) of the bounds, while (1, 0) gives q ≈ 0.614 and
     * (0.857, 0.291). The v coordinate is 1 − t because the ortho canvas put t = 0 at the top
     * while texture v starts at the bottom.
     */
    private static void vertex(BufferBuilder out, Matrix4f pose, MenuScene.Bounds b, float s, float t) {
        float q = PLANE[6] * s + PLANE[7] * t + 1.0F;
        float x = (PLANE[0] * s + PLANE[1] * t + PLANE[2]) / q;
        float y = (PLANE[3] * s + PLANE[4] * t + PLANE[5]) / q;
        out.m_252986_(pose, b.x() + b.width() * x, b.y() + b.height() * y, 0.0F)
            .m_7421_(s, 1.0F - t).m_5752_();
    }
}
