/*
 * Maps entity ids to preview images stored under this mod's textures/gui/monsters folder, and
 * draws them fitted into a rectangle. FILES gives the file base name for each entity id, and
 * TEXTURES builds the resource locations from it once. reload asks the texture manager only for
 * images whose resource exists. draw looks up the entity and scales the 128x192 image to fit.
 */
package com.syranor.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.syranor.PHE;

import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

final class MonsterPreviews {
    static final int WIDTH = 128;
    static final int HEIGHT = 192;
    static final Map<String, String> FILES = Map.ofEntries(
            Map.entry("the_blind_tailor:blind_tailor", "blind_tailor"),
            Map.entry("frosthusk:frost_husk", "frost_husk"),
            Map.entry("hummingwoman:humming_woman", "humming_woman"),
            Map.entry("thelenore:lenore", "lenore"),
            Map.entry("nyctovore:the_nyctovore", "nyctovore"),
            Map.entry("man:manfromthefog", "man_from_the_fog"),
            Map.entry("born_in_chaos_v1:decrepit_skeleton", "decrepit_skeleton"),
            Map.entry("the_mole:themole", "mole"),
            Map.entry("cave_dweller:cave_dweller", "cave_dweller"),
            Map.entry("cryptid_vx:cryptid", "cryptid"),
            Map.entry("shy_guy:shy_guy", "scp_096"),
            Map.entry("born_in_chaos_v1:restless_spirit", "restless_spirit"));
    private static final Map<String, ResourceLocation> TEXTURES = FILES.entrySet().stream()
            .collect(Collectors.toUnmodifiableMap(Map.Entry::getKey,
                    entry -> PHE.id("textures/gui/monsters/" + entry.getValue() + ".png")));

    static void reload(ResourceManager manager) {
        TextureManager textures = Minecraft.m_91087_().m_91097_();
        for (ResourceLocation location : TEXTURES.values()) {
            // Only images that exist in the current resources are requested, so a missing file is
            // skipped instead of being looked up.
            if (manager.m_213713_(location).isPresent()) {
                textures.m_118506_(location);
            }
        }
    }

    static void draw(GuiGraphics graphics, String entity, int x, int y, int width, int height) {
        ResourceLocation texture = TEXTURES.get(entity);
        // Entities with no entry in FILES draw nothing.
        if (texture == null) {
            return;
        }
        // Uses one scale for both axes so the image keeps its proportions. For a 100x100 box:
        // min(0.781, 0.521) = 0.521, giving 67x100, placed (100-67)/2 = 16 px from the left.
        float scale = Math.min(width / (float) WIDTH, height / (float) HEIGHT);
        int renderedWidth = Math.round(WIDTH * scale);
        int renderedHeight = Math.round(HEIGHT * scale);
        // Blending lets the transparent parts of the image show what lies behind it.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The whole image is used as the source region, and the texture is declared as exactly
        // WIDTH x HEIGHT.
        graphics.m_280411_(texture, x + (width - renderedWidth) / 2, y + (height - renderedHeight) / 2,
                renderedWidth, renderedHeight, 0, 0, WIDTH, HEIGHT, WIDTH, HEIGHT);
    }
}
