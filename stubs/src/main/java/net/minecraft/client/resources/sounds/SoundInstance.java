// Stand-in for Minecraft 1.20.1 (net.minecraft.client.resources.sounds.SoundInstance): written from the mod's callers.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    static RandomSource m_235150_() { return RandomSource.m_216327_(); } // createUnseededRandom
    ResourceLocation m_7904_(); // getLocation
    SoundSource m_8070_(); // getSource
    boolean m_7775_(); // isLooping
    float m_7769_(); // getVolume
    default boolean m_7784_() { return false; } // canStartSilent
    default boolean m_7767_() { return true; } // canPlaySound
    enum Attenuation { NONE, LINEAR }
}
