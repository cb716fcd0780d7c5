/*
 * Probes the menu's scene and logo images and its two sounds on each resource reload. It records
 * whether each one exists, along with the image sizes that MenuScene and the title screen use for
 * scaling. Reload also invalidates MenuBoardText and raises MenuMusic.resourceReloaded, so
 * dependent caches refresh after the flags change.
 */
package com.syranor.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.syranor.PHE;

import java.io.InputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/** Reloadable, self-contained menu assets with a texture-free fallback. */
final class MenuAssets {
    static final ResourceLocation SCENE = PHE.id("textures/menu/scene.png");
    static final ResourceLocation LOGO = PHE.id("textures/menu/logo.png");
    static boolean scene; static boolean logo; static boolean music; static boolean click;
    /**
     * These defaults hold until an image loads; when one fails later, its previous size is kept.
     */
    static int sceneWidth = 1672; static int sceneHeight = 941;
    static int logoWidth = 2146; static int logoHeight = 733;

    static void reload(ResourceManager resources) {
        MenuBoardText.invalidate();
        int[] bg = dimensions(resources, SCENE), title = dimensions(resources, LOGO);
        scene = bg != null; logo = title != null;
        if (scene) { sceneWidth = bg[0]; sceneHeight = bg[1]; }
        // m_117960_(true, false) is applied only when the scene image was readable.
        if (scene) Minecraft.m_91087_().m_91097_().m_118506_(SCENE).m_117960_(true, false);
        if (logo) { logoWidth = title[0]; logoHeight = title[1]; }
        // The sound flags check only that the resource exists; the audio itself is not decoded
        // here.
        music = resources.m_213713_(PHE.id("sounds/menu/background.ogg")).isPresent();
        click = resources.m_213713_(PHE.id("sounds/menu/click.ogg")).isPresent();
        MenuMusic.resourceReloaded = true;
    }

    /**
     * Decodes the image only to return {width, height}. Any exception, including a missing
     * resource, a bad image or the zero-size case below, logs a warning and returns null. Both the
     * stream and the image are closed by try-with-resources.
     */
    private static int[] dimensions(ResourceManager resources, ResourceLocation id) {
        try (InputStream in = resources.m_215595_(id); NativeImage image = NativeImage.m_85058_(in)) {
            if (image.m_84982_() < 1 || image.m_85084_() < 1) throw new IllegalArgumentException("Empty image");
            return new int[]{image.m_84982_(), image.m_85084_()};
        } catch (Exception e) {
            PHE.LOG.warn("Menu asset unavailable; using fallback: {}", id);
            return null;
        }
    }
}
