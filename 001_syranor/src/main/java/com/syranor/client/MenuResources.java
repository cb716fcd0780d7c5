/*
 * Hooks client resource loading for the title menu. Each reload refreshes the menu's assets and
 * clears cached photos, and a sound-engine load raises a flag for MenuMusic. Shader registration
 * loads the animated scene shader. When that shader cannot be built, MenuScene.shader stays null
 * and the menu draws its still scene.
 */
package com.syranor.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.syranor.PHE;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.sound.SoundEngineLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "syranor", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class MenuResources {
    @SubscribeEvent
    public static void reload(RegisterClientReloadListenersEvent event) {
        // The casts select ResourceManagerReloadListener so that method references and the lambda
        // can serve as listeners.
        event.registerReloadListener((ResourceManagerReloadListener) MenuAssets::reload);
        event.registerReloadListener(new CinematicAssets());
        event.registerReloadListener(new GuideAnimation());
        event.registerReloadListener((ResourceManagerReloadListener) EncounterNotes::reload);
        event.registerReloadListener((ResourceManagerReloadListener) MonsterPreviews::reload);
        event.registerReloadListener((ResourceManagerReloadListener) rm -> PhotoCache.clear());
    }

    @SubscribeEvent
    public static void audio(SoundEngineLoadEvent event) {
        MenuMusic.resourceReloaded = true;
    }

    @SubscribeEvent
    public static void shaders(RegisterShadersEvent event) {
        // Cleared first so that a failed rebuild never leaves a shader from an earlier load in
        // use.
        MenuScene.shader = null;
        try {
            event.registerShader(new ShaderInstance(event.getResourceProvider(), PHE.id("menu_scene"),
                    DefaultVertexFormat.f_85817_), shader -> MenuScene.shader = shader);
        } catch (Exception ex) {
            PHE.LOG.warn("Animated menu shader unavailable; using the still scene", ex);
        }
    }
}
