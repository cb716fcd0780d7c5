// Stand-in for Minecraft 1.20.1 (net.minecraft.client.resources.sounds.AbstractSoundInstance): written from the mod's callers.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * Holds a sound's settings; the random source is dropped and volume is returned as set, where
 * Minecraft also scales it by the chosen sound's sampled volume.
 */
public abstract class AbstractSoundInstance implements SoundInstance {
    protected final SoundSource f_119571_; protected final ResourceLocation f_119572_; // source, location
    protected float f_119573_ = 1F, f_119574_ = 1F; // volume, pitch
    protected double f_119575_, f_119576_, f_119577_; // x, y, z
    protected boolean f_119578_; // looping
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    protected boolean f_119582_; // relative
    protected AbstractSoundInstance(SoundEvent event, SoundSource source, RandomSource random) { this(event.m_11660_(), source, random); }
    protected AbstractSoundInstance(ResourceLocation location, SoundSource source, RandomSource random) { f_119572_ = location; f_119571_ = source; }
    @Override public ResourceLocation m_7904_() { return f_119572_; }
    @Override public SoundSource m_8070_() { return f_119571_; }
    @Override public boolean m_7775_() { return f_119578_; }
    @Override public float m_7769_() { return f_119573_; }
    @Override public String toString() { return "SoundInstance[" + f_119572_ + "]"; }
}
