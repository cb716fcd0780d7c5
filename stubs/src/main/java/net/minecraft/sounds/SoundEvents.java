// Stand-in for Minecraft 1.20.1 (net.minecraft.sounds.SoundEvents): written from the mod's callers.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    private static final ResourceKey<Registry<SoundEvent>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("sound_event"));
    public static final SoundEvent f_12322_ = SoundEvent.m_262824_(new ResourceLocation("entity.player.death"));
    public static final Holder.Reference<SoundEvent> f_12490_ = reference("ui.button.click");
    /**
     * Builds an unregistered holder; Minecraft registers each sound in its built-in registry.
     */
    private static Holder.Reference<SoundEvent> reference(String id) {
        ResourceLocation rl = new ResourceLocation(id); return new Holder.Reference<>(ResourceKey.m_135785_(REGISTRY, rl), SoundEvent.m_262824_(rl));
    }
}
