// Stand-in for Minecraft 1.20.1 (net.minecraft.client.sounds.MusicManager): written from the mod's callers.
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;

/** The background music track, played through the sound manager. */
public class MusicManager {
    private final Minecraft minecraft; private SoundInstance currentMusic;
    public MusicManager(Minecraft minecraft) { this.minecraft = minecraft; }
    public void m_120186_() { if (currentMusic != null) { minecraft.m_91106_().m_120399_(currentMusic); currentMusic = null; } } // stopPlaying
}
