/*
 * Drives the menu music from the client tick: pulse stops everything when the screen, settings or
 * a reload rule it out, and otherwise moves MenuMusicLoop forward. It tracks the single Track in
 * current, marked as started once sourceStarted stamps startedAt. stop cancels that track and
 * closes the loop. Tracks that are cancelled or no longer current are stopped at their stream
 * channel when it starts.
 */
package com.syranor.client;

import com.syranor.PHE;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.client.event.sound.PlayStreamingSourceEvent;

/** Plays the menu music loop, tracking when its stream actually starts and ends. */
final class MenuMusic {
    static final MenuMusicLoop LOOP = new MenuMusicLoop();
    /**
     * Set to true elsewhere; the next pulse uses it to stop the music once and then clears it.
     */
    static volatile boolean resourceReloaded;
    private static volatile Track current;
    private static long requestedAt;
    static long lastEndedAt;
    static long lastStartedAt;
    static int starts, stops;

    static void pulse() {
        Minecraft mc = Minecraft.m_91087_();
        if (resourceReloaded) {
            stop();
            resourceReloaded = false;
        }
        // Music runs only on a music screen, when m_91265_ returns null, with the music option on
        // and both the MUSIC and MASTER volumes above zero; otherwise the track is stopped every
        // tick.
        if (!screenAllowsMusic(mc.f_91080_) || mc.m_91265_() != null || !MenuAssets.music
                || mc.f_91066_.m_92147_(SoundSource.MUSIC) <= 0F
                || mc.f_91066_.m_92147_(SoundSource.MASTER) <= 0F) {
            stop();
            return;
        }

        mc.m_91397_().m_120186_();
        long now = System.nanoTime();
        LOOP.open();
        Track track = current;
        // startedAt is written by sourceStarted on the sound thread, so the loop moves to PLAYING
        // on the first pulse after the stream really begins.
        if (track != null) if (track.startedAt != 0L && LOOP.state() == MenuMusicLoop.State.STARTING) {
            LOOP.started();
            lastStartedAt = track.startedAt;
            starts++;
            // The gap is logged as -1 before any track has ended; otherwise it is start minus end
            // in milliseconds, for example 7_010_000_000 ns gives 7010.0.
            if (Boolean.getBoolean("phe.menuqa")) PHE.LOG.info("MENU AUDIO started={} gapMs={}",
                    starts, lastEndedAt == 0L ? -1D : (lastStartedAt - lastEndedAt) / 1_000_000D);
        }
        // When this check on track fails while PLAYING, the track counts as ended and the loop
        // enters its seven second silence.
        if (track != null) if (LOOP.state() == MenuMusicLoop.State.PLAYING && !mc.m_91106_().m_120403_(track)) {
            current = null;
            lastEndedAt = now;
            LOOP.ended(now);
            if (Boolean.getBoolean("phe.menuqa")) PHE.LOG.info("MENU AUDIO ended; silence deadline={} (+7000 ms)",
                    LOOP.deadline());
        } else if (LOOP.state() == MenuMusicLoop.State.STARTING
                && now - requestedAt > 5_000_000_000L) {
            track.cancelled = true;
            mc.m_91106_().m_120399_(track);
            current = null;
            LOOP.ended(now);
            PHE.LOG.warn("Menu music could not start; retrying after seven seconds");
        }
        // requestStart succeeds only from READY or once the silence deadline has passed, so at
        // most one new Track is requested per opening.
        if (LOOP.requestStart(now)) {
            current = new Track();
            requestedAt = now;
            mc.m_91106_().m_120367_(current);
        }
    }

    static boolean screenAllowsMusic(Screen screen) {
        return screen instanceof GoalScreen
                || screen instanceof GuideImageScreen viewer && viewer.menuContext()
                || screen instanceof HorrorTitleScreen title && !title.isQuitting();
    }

    static void stop() {
        Track track = current;
        // current is cleared before cancelling, so a stream that starts late fails the check in
        // sourceStarted and is stopped.
        current = null;
        if (track != null) {
            track.cancelled = true;
            Minecraft.m_91087_().m_91106_().m_120399_(track);
            stops++;
        }
        LOOP.close();
    }
    static boolean active() { return current != null; }

    static void sourceStarted(PlayStreamingSourceEvent event) {
        if (event.getSound() instanceof Track track) {
            // A stale or cancelled track that still reaches its stream start is stopped at the
            // channel instead of playing.
            if (track.cancelled || track != current) {
                event.getChannel().m_83679_();
                return;
            }
            track.startedAt = System.nanoTime();
        }
    }
    static boolean owns(SoundInstance sound) { return sound instanceof Track; }

    private static final class Track extends SimpleSoundInstance {
        volatile long startedAt;
        volatile boolean cancelled;
        Track() { super(PHE.MENU_MUSIC.get().m_11660_(), SoundSource.MUSIC,
                1F, 1F, SoundInstance.m_235150_(), false, 0,
                SoundInstance.Attenuation.NONE, 0D, 0D, 0D, true); }
        /**
         * Returns false once the track is cancelled.
         */
        public boolean m_7767_() { return !cancelled; }
    }
}
