/*
 * Drives a world soundtrack from the client tick: each END-phase tick checks the connection,
 * settings and pause state, refreshes ducking, ends a finished or stalled track, then asks
 * SoundtrackSchedule for a track index and plays a new Track. Sound-engine callbacks share state
 * with the tick: current and reloaded are volatile and otherMusic is a concurrent set filled by
 * sourceStarted. finish ends the current track and asks the schedule for a silence gap; close also
 * resets the schedule and counters and runs on disconnect, logout and connection change.
 */
package com.syranor.client;

import com.syranor.PHE;
import com.syranor.audio.SoundtrackCatalog;
import com.syranor.audio.SoundtrackConfig;
import com.syranor.audio.SoundtrackSchedule;

import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.sound.SoundEngineLoadEvent;
import net.minecraftforge.client.event.sound.SoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Plays the shuffled world soundtrack while the player is in a world. */
@Mod.EventBusSubscriber(modid = "syranor", value = Dist.CLIENT)
public final class WorldMusic {
    private static final SoundtrackSchedule schedule = new SoundtrackSchedule(SoundtrackCatalog.TRACKS.size(), new Random());
    /**
     * Music-source sounds from other namespaces that MenuMusic does not own; while any remain,
     * scheduling is held and the track ducks.
     */
    private static final Set<SoundInstance> otherMusic = ConcurrentHashMap.newKeySet();

    private static volatile Track current;
    private static volatile boolean reloaded;
    /**
     * Compared by reference each tick, so any new listener instance counts as a new session and
     * resets the schedule.
     */
    private static ClientPacketListener connection;
    /**
     * Processed ticks since the current track was queued without starting; reset whenever a new
     * track is queued.
     */
    private static int startingTicks;
    private static int voiceCheck;
    private static boolean tomSpeaking;
    private static boolean duck;

    @SubscribeEvent
    public static void tick(final TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        final var mc = Minecraft.m_91087_();
        // Without a connection, stop and reset all soundtrack state.
        if (mc.m_91403_() == null) {
            close();
            return;
        }
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            return;
        }
        if (connection != mc.m_91403_()) {
            close();
            connection = mc.m_91403_();
            // Each new connection starts the schedule with the initial delay.
            schedule.open(SoundtrackConfig.INITIAL_MIN.get(), SoundtrackConfig.INITIAL_MAX.get());
        }
        // The reload event only sets a flag, so the old track and recorded sounds are dropped here
        // on the tick thread.
        if (reloaded) {
            finish();
            otherMusic.clear();
            reloaded = false;
        }
        // Each of these ends any playing track through finish, which also schedules a silence gap,
        // and then skips scheduling; with no track finish does nothing.
        if (!SoundtrackConfig.ENABLED.get() || ClientEvents.endingActive()
                || EvacuationAudio.active() || MenuMusic.screenAllowsMusic(mc.f_91080_)) {
            finish();
            return;
        }
        // Hold everything while paused or behind a loading overlay.
        if (mc.m_91104_() || mc.m_91265_() != null) {
            return;
        }
        // Every 10th processed tick, refresh the voice flag and prune recorded sounds that
        // m_120403_ no longer reports.
        if (++voiceCheck >= 10) {
            voiceCheck = 0;
            tomSpeaking = TomVoiceClient.audible();
            otherMusic.removeIf(sound -> !mc.m_91106_().m_120403_(sound));
        }
        // Recomputed every tick and read by Track.targetVolume, so ducking reacts within one
        // volume step.
        duck = RadioClient.speaking() || tomSpeaking || !otherMusic.isEmpty();
        final Track track = current;
        if (track != null) {
            // A started track that m_120403_ stops reporting has ended; an unstarted one is given
            // 200 processed ticks before being abandoned.
            if (track.started && !mc.m_91106_().m_120403_(track)) {
                finish();
            } else if (!track.started && ++startingTicks >= 200) {
                PHE.LOG.warn("World soundtrack could not start {}; waiting before the next track", track.m_7904_());
                finish();
            }
        }
        final boolean audible = mc.f_91066_.m_92147_(SoundSource.MUSIC) > 0F
                && mc.f_91066_.m_92147_(SoundSource.MASTER) > 0F
                && SoundtrackConfig.VOLUME.get() > 0D;
        // Scheduling advances only when audio can be heard and no other music is playing; a
        // negative result means no new track this tick.
        final int next = schedule.tick(audible && otherMusic.isEmpty());
        if (next >= 0) {
            // current is assigned before m_120367_ so sourceStarted finds track == current and
            // marks it started.
            current = new Track(SoundtrackCatalog.TRACKS.get(next));
            startingTicks = 0;
            mc.m_91106_().m_120367_(current);
        }
    }

    private static void finish() {
        final Track track = current;
        current = null;
        if (track != null) {
            track.cancel();
            Minecraft.m_91087_().m_91106_().m_120399_(track);
            // The silence gap is requested only when a track actually existed, so repeated finish
            // calls do not keep pushing the schedule.
            schedule.ended(SoundtrackConfig.SILENCE_MIN.get(), SoundtrackConfig.SILENCE_MAX.get());
        }
    }

    private static void close() {
        final Track track = current;
        current = null;
        if (track != null) {
            track.cancel();
            Minecraft.m_91087_().m_91106_().m_120399_(track);
        }
        connection = null;
        // Unlike finish, no silence gap is requested; the schedule is reopened with the initial
        // delay on the next connection.
        schedule.close();
        otherMusic.clear();
        tomSpeaking = false;
        duck = false;
        startingTicks = 0;
        voiceCheck = 0;
    }

    @SubscribeEvent
    public static void logout(final ClientPlayerNetworkEvent.LoggingOut event) {
        close();
    }

    @SubscribeEvent
    public static void sourceStarted(final SoundEvent.SoundSourceEvent event) {
        if (event.getSound() instanceof Track track) {
            // A cancelled or superseded track has its channel stopped via m_83679_; the current
            // one is marked started and, if the game is paused, m_83677_ is called on its channel.
            if (track.cancelled || track != current) {
                event.getChannel().m_83679_();
            } else {
                track.started = true;
                if (Minecraft.m_91087_().m_91104_()) {
                    event.getChannel().m_83677_();
                }
            }
        } else if (event.getSound().m_8070_() == SoundSource.MUSIC
                && !MenuMusic.owns(event.getSound())
                && !event.getSound().m_7904_().m_135827_().equals("minecraft")) {
            otherMusic.add(event.getSound());
        }
    }

    @Mod.EventBusSubscriber(modid = "syranor", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Reload {
        @SubscribeEvent
        public static void audio(final SoundEngineLoadEvent event) {
            // Registered on the mod bus; the tick handler acts on this flag.
            reloaded = true;
        }
    }

    private static final class Track extends AbstractTickableSoundInstance {
        volatile boolean started;
        volatile boolean cancelled;

        Track(final String name) {
            super(net.minecraft.sounds.SoundEvent.m_262824_(PHE.id(name)),
                    SoundSource.MUSIC, SoundInstance.m_235150_());
            // f_119573_ starts at the target so a new track does not fade in from silence.
            f_119573_ = targetVolume();
            f_119574_ = 1F;
            f_119578_ = false;
            f_119582_ = true;
            f_119580_ = Attenuation.NONE;
        }

        private static float targetVolume() {
            // Config volume times the dialogue factor while ducking, so 0.8 with a factor of 0.3
            // gives 0.24.
            return (float) (SoundtrackConfig.VOLUME.get()
                    * (duck ? SoundtrackConfig.DIALOGUE_VOLUME.get() : 1D));
        }

        void cancel() {
            cancelled = true;
            m_119609_();
        }

        @Override
        public boolean m_7767_() {
            return !cancelled;
        }

        @Override
        public boolean m_7784_() {
            return true;
        }

        @Override
        public void m_7788_() {
            if (cancelled) {
                m_119609_();
                return;
            }
            // Move toward the target volume, lowering faster than raising.
            final float target = targetVolume();
            // Clamped steps avoid overshoot: falling from 0.8 to 0.24 takes 7 calls of 0.08, while
            // rising back takes 38 calls of 0.015.
            final float step = target < f_119573_ ? 0.08F : 0.015F;
            f_119573_ += Math.max(-step, Math.min(step, target - f_119573_));
        }
    }
}
