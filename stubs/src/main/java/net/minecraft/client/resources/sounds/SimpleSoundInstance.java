// Stand-in for Minecraft 1.20.1 (net.minecraft.client.resources.sounds.SimpleSoundInstance): written from the mod's callers.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * Builds sounds from plain values; the delay argument is ignored here, while Minecraft keeps it as
 * the start delay in ticks.
 */
public class SimpleSoundInstance extends AbstractSoundInstance {
    public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch, RandomSource random, boolean looping, int delay,
                               SoundInstance.Attenuation attenuation, double x, double y, double z, boolean relative) {
        super(location, source, random);
        f_119573_ = volume; f_119574_ = pitch; f_119575_ = x; f_119576_ = y; f_119577_ = z; f_119578_ = looping; f_119580_ = attenuation; f_119582_ = relative;
    }
    /** A non-positional interface sound (master source). */
    public static SimpleSoundInstance m_119755_(SoundEvent event, float pitch, float volume) { // forUI
        return new SimpleSoundInstance(event.m_11660_(), SoundSource.MASTER, volume, pitch, SoundInstance.m_235150_(), false, 0, SoundInstance.Attenuation.NONE, 0D, 0D, 0D, true);
    }
    public static SimpleSoundInstance m_263171_(Holder<SoundEvent> event, float pitch) { return m_119755_(event.m_203334_(), pitch, 0.25F); } // forUI
}
