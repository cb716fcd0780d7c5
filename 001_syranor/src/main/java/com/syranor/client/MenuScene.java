/*
 * Paints the title backdrop each frame: a dark base, then the scene picture scaled to cover the
 * screen and pinned to the right, or placeholder panels when the picture is absent. With the menu
 * shader and board text available, the picture goes through that shader with lantern values for
 * the current time. Otherwise a stock shader draws it and MenuBoardText.fallback adds the text.
 * Dimming and a left-edge shade follow.
 */
package com.syranor.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;

/** Draws the title backdrop, scaled to cover the screen and anchored to its right edge. */
final class MenuScene {
    static ShaderInstance shader;
    /** Fixed time for previews; NaN uses the time passed to render. */
    static float previewTime = Float.NaN;

    record Bounds(float x, float y, float width, float height) {}

    static Bounds bounds(int width, int height) {
        // Cover scaling takes the larger ratio so both axes fill. For a 1920x1080 screen and a
        // 1024x512 scene, scale 2.109 gives 2160x1080 at x=-240, cropping the left side.
        float scale = Math.max((float) width / MenuAssets.sceneWidth,
                (float) height / MenuAssets.sceneHeight);
        float w = MenuAssets.sceneWidth * scale;
        float h = MenuAssets.sceneHeight * scale;
        return new Bounds(width - w, (height - h) * .5F, w, h);
    }

    static void render(GuiGraphics graphics, int width, int height, float seconds) {
        if (!Float.isNaN(previewTime)) seconds = previewTime;
        graphics.m_280262_();
        MenuBoardText.prepare();
        Bounds b = bounds(width, height);
        graphics.m_280024_(0, 0, width, height, 0xFF020609, 0xFF090D0C);
        if (MenuAssets.scene) {
            graphics.m_280262_();
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableDepthTest();
            RenderSystem.setShaderTexture(0, MenuAssets.SCENE);
            // The animated path needs both the shader and the board texture, which is bound as
            // texture unit 1.
            if (shader != null && MenuBoardText.available()) {
                MenuLantern.Light lamp = MenuLantern.at(seconds);
                RenderSystem.setShaderTexture(1, MenuBoardText.texture());
                RenderSystem.setShader(() -> shader);
                shader.m_173356_("LampPower").m_5985_(lamp.power());
                shader.m_173356_("FlameShift").m_7971_(lamp.x(), lamp.y());
                shader.m_173356_("BoardTransform").m_5679_(MenuBoardText.PROJECTION);
            } else RenderSystem.setShader(GameRenderer::m_172817_);
            RenderSystem.setShaderColor(1, 1, 1, 1);
            Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
            BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
            buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
            // Corners run bottom-left, bottom-right, top-right, top-left, with v=0 on the top
            // edge.
            buffer.m_252986_(matrix, b.x, b.y + b.height, 0).m_7421_(0, 1).m_5752_();
            buffer.m_252986_(matrix, b.x + b.width, b.y + b.height, 0).m_7421_(1, 1).m_5752_();
            buffer.m_252986_(matrix, b.x + b.width, b.y, 0).m_7421_(1, 0).m_5752_();
            buffer.m_252986_(matrix, b.x, b.y, 0).m_7421_(0, 0).m_5752_();
            BufferUploader.m_231202_(buffer.m_231175_());
            RenderSystem.enableDepthTest();
            RenderSystem.disableBlend();
        } else {
            // The placeholder panel sits 65% across and 30% down, sized 21% by 25% of the bounds,
            // with a 4-pixel frame.
            int x = (int) (b.x + b.width * .65D), y = (int) (b.y + b.height * .3D);
            int w = (int) (b.width * .21D), h = (int) (b.height * .25D);
            graphics.m_280509_(x - 4, y - 4, x + w + 4, y + h + 4, 0xFF49341F);
            graphics.m_280509_(x, y, x + w, y + h, 0xFF765131);
        }
        graphics.m_280509_(0, 0, width, height, 0x2C000000);
        for (int x = 0; x < Math.min(width / 2, 260); x += 2) {
            // Alpha fades from 90 at the left edge over min(width/2, 260) pixels; halfway,
            // strength 0.5 gives alpha 22. Below width 2 the loop never runs, which avoids
            // division by zero.
            float strength = 1F - (float) x / Math.min(width / 2, 260);
            int alpha = (int) (90F * strength * strength);
            graphics.m_280509_(x, 0, x + 2, height, alpha << 24);
        }
        // Uses the negation of the animated-path condition, so fallback text appears whenever that
        // path was not taken.
        if (shader == null || !MenuAssets.scene || !MenuBoardText.available())
            MenuBoardText.fallback(graphics, b);
    }
}
