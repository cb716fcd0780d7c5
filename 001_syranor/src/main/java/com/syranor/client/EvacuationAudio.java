/*
 * Tracks at most one GPS and one helicopter sound played through the client sound manager, and
 * counts starts and stops. Starting GPS replaces any running GPS track. The helicopter is ignored
 * while one exists; otherwise it stops GPS and menu music and loops on MASTER. Stopping marks a
 * track cancelled before handing it to m_120399_. started then calls m_83679_ on the channel of
 * any cancelled Track for which a source event still arrives.
 */
package com.syranor.client;

import com.syranor.PHE;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.client.event.sound.SoundEvent.SoundSourceEvent;

final class EvacuationAudio {
    private static Track helicopter; private static Track gps; static int gpsStarts, heliStarts, heliStops;
    /**
     * Because stopGps runs first, repeated calls leave a single GPS track. gpsStarts counts every
     * call.
     */
    static void gps() { stopGps(); gps = new Track(PHE.GPS_SOUND.get().m_11660_(), SoundSource.PLAYERS, .75F, false); Minecraft.m_91087_().m_91106_().m_120367_(gps); gpsStarts++; }
    static void helicopter() {
        if (helicopter != null) return;
        stopGps(); MenuMusic.stop();
        Minecraft mc = Minecraft.m_91087_(); mc.m_91397_().m_120186_(); mc.m_91106_().m_120386_(null, SoundSource.MUSIC);
        helicopter = new Track(PHE.HELI.get().m_11660_(), SoundSource.MASTER, .7F, true);
        mc.m_91106_().m_120367_(helicopter); heliStarts++;
    }
    static void stopGps() { if (gps != null) { gps.cancelled = true; Minecraft.m_91087_().m_91106_().m_120399_(gps); gps = null; } }
    /**
     * heliStops only counts stops that found a helicopter.
     */
    static void stop() { stopGps(); if (helicopter != null) { helicopter.cancelled = true; Minecraft.m_91087_().m_91106_().m_120399_(helicopter); helicopter = null; heliStops++; } }
    static boolean active() { return helicopter != null; }
    /**
     * active stays true from start until stop. This one also asks the sound manager about the
     * current instance.
     */
    static boolean nativePlaying() { return helicopter != null && Minecraft.m_91087_().m_91106_().m_120403_(helicopter); }

    static void started(SoundSourceEvent event) {
        if (event.getSound() instanceof Track track && track.cancelled) event.getChannel().m_83679_();
    }

    private static final class Track extends SimpleSoundInstance {
        /**
         * Volatile, so a write made on one thread is seen when another thread reads the flag.
         */
        volatile boolean cancelled;
        Track(ResourceLocation id, SoundSource source, float volume, boolean loop) {
            // Attenuation NONE means the listener's position does not change the volume.
            super(id, source, volume, 1, SoundInstance.m_235150_(), loop, 0, SoundInstance.Attenuation.NONE, 0, 0, 0, true);
        }
        /**
         * Reports false once cancelled, so a stopped track is not started again.
         */
        @Override public boolean m_7767_() { return !cancelled; }
    }
}
