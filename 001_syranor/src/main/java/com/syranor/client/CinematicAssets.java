/*
 * Reload listener whose first stage reads a JSON list of loading-screen image names and decodes
 * each PNG, plus four fixed screen images. Its second stage registers them as dynamic textures and
 * publishes LOADING for the loading screen. A bad or missing list falls back to four default
 * names, images that fail to decode are skipped, and LOADING keeps only names whose image loaded.
 * cover draws a picture scaled to fill a rectangle, or a dark fill when the name is unknown.
 */
package com.syranor.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.syranor.PHE;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

final class CinematicAssets extends SimplePreparableReloadListener<CinematicAssets.Decoded> {
    private static final List<String> DEFAULTS =
            List.of("forest_close", "forest_distant", "valley", "valley_watcher");
    static String[] LOADING = DEFAULTS.toArray(String[]::new);

    record Decoded(Map<String, NativeImage> images, List<String> loading) {
    }

    private record Picture(ResourceLocation texture, int width, int height) {
    }

    private static Map<String, Picture> pictures = Map.of();

    @Override
    protected Decoded m_5944_(ResourceManager rm, ProfilerFiller profiler) {
        List<String> loading = DEFAULTS;
        try (InputStreamReader reader = new InputStreamReader(
                rm.m_215595_(PHE.id("cinematic/loading_images.json")), StandardCharsets.UTF_8)) {
            LinkedHashSet<String> names = new LinkedHashSet<>();
            for (JsonElement entry : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("images")) {
                String name = entry.getAsString();
                // Any name outside the pattern, or any entry arriving once 64 distinct names are
                // held, discards the whole list.
                if (!name.matches("[a-z0-9_-]{1,80}") || names.size() == 64)
                    throw new IllegalArgumentException("Invalid loading image registry");
                names.add(name);
            }
            if (names.isEmpty()) throw new IllegalArgumentException("Empty loading image registry");
            loading = List.copyOf(names);
        } catch (Exception e) {
            PHE.LOG.warn("Loading image registry unavailable; using original collection", e);
        }
        // The four fixed names are decoded too but never join the loading rotation.
        LinkedHashSet<String> all = new LinkedHashSet<>(List.of("singleplayer", "multiplayer", "goal", "create_world"));
        all.addAll(loading);
        HashMap<String, NativeImage> result = new HashMap<>();
        for (String name : all) {
            try (InputStream stream = rm.m_215595_(PHE.id("textures/cinematic/" + name + ".png"))) {
                result.put(name, NativeImage.m_85058_(stream));
            } catch (Exception e) {
                PHE.LOG.warn("Cinematic image unavailable: {}", name, e);
            }
        }
        return new Decoded(result, loading);
    }

    @Override
    protected void m_5787_(Decoded decoded, ResourceManager rm, ProfilerFiller profiler) {
        TextureManager manager = Minecraft.m_91087_().m_91097_();
        pictures.values().forEach(p -> manager.m_118513_(p.texture));
        HashMap<String, Picture> loaded = new HashMap<>();
        decoded.images.forEach((name, pixels) -> {
            // Ids derive from the image name, so a later reload reuses the same id for the same
            // name.
            ResourceLocation id = PHE.id("cinematic_cache/" + name);
            loaded.put(name, new Picture(id, pixels.m_84982_(), pixels.m_85084_()));
            manager.m_118495_(id, new DynamicTexture(pixels));
            manager.m_118506_(id).m_117960_(true, false);
        });
        pictures = Map.copyOf(loaded);
        // Keeps only names with a stored picture, so any index into LOADING finds one; the
        // single-default fallback keeps the array non-empty, and cover draws the dark fill if that
        // name has no picture either.
        LOADING = decoded.loading.stream().filter(loaded::containsKey).toArray(String[]::new);
        if (LOADING.length == 0) LOADING = new String[] { DEFAULTS.get(0) };
        // Drops the current timeline so the next loading frame builds one sized for the new
        // LOADING length.
        CinematicLoading.reset();
    }

    static int count() { return pictures.size(); }

    static void cover(GuiGraphics g, String name, int x, int y, int w, int h, float alpha) {
        Picture p = pictures.get(name);
        if (p == null) {
            g.m_280509_(x, y, x + w, y + h, 0xFF101312);
            return;
        }
        // The larger ratio fills both sides, then the image is centred: a 1920x1080 image in a
        // 400x400 box gets scale 0.370, width 711, x offset -155.
        float scale = Math.max(w / (float) p.width, h / (float) p.height);
        float dw = p.width * scale, dh = p.height * scale;
        g.m_280588_(x, y, x + w, y + h);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x + (w - dw) / 2F, y + (h - dh) / 2F, 0F);
        g.m_280168_().m_85841_(scale, scale, 1F);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The given alpha applies only to this draw and is set back to 1 so later draws do not
        // inherit it.
        g.m_280246_(1F, 1F, 1F, alpha);
        g.m_280163_(p.texture, 0, 0, 0F, 0F, p.width, p.height, p.width, p.height);
        g.m_280246_(1F, 1F, 1F, 1F);
        g.m_280168_().m_85849_();
        g.m_280618_();
    }
}
