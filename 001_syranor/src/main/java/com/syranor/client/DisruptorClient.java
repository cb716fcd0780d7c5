/*
 * Drives the client side of a pursuing creature's effects. The server messages handled by update,
 * warning and ambient write shared static state: the current effect, exposure, the grab camera and
 * the sound tracks. The END-phase client tick advances the clock, eases exposure, moves the grab
 * camera and runs the audio. The camera-angle and HUD events read that same state to add shake and
 * draw the overlay. An effect with a negative id, or no update for more than 25 ticks, clears the
 * state; logout clears it fully. A non-negative grabTicks starts a detached camera with a
 * GrabScreen, and reaching grabLength plays the death sound once.
 */
package com.syranor.client;

import com.syranor.DisruptorConfig;
import com.syranor.DisruptorEntity;
import com.syranor.DisruptorRules;
import com.syranor.Network;
import com.syranor.PHE;
import com.syranor.Texts;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "syranor", value = Dist.CLIENT)
public final class DisruptorClient
{
    /**
     * Last accepted effect message; an id() below zero means no pursuer is active, which is the
     * state that clear() restores.
     */
    private static Network.DisruptorEffect current = Network.DisruptorEffect.clear();

    /**
     * Set to 1 on detection, otherwise eased each tick toward current.exposure(); from 0 toward a
     * target of 1 it reads 0.22 after one tick and about 0.39 after two.
     */
    private static float exposure;
    private static long lastUpdate;
    /**
     * Counts END-phase client ticks even with no world loaded; lastUpdate stores its value at the
     * last accepted update so tick() can time the effect out.
     */
    private static long clock;
    private static int warningTicks;
    /**
     * playlistIndex cycles the three interference sounds; playlistWait is the number of ticks left
     * before the next one may start.
     */
    private static int playlistIndex;
    private static int playlistWait;

    private static final Set<UUID> warned = new HashSet<>();
    /**
     * At most one ambient track per creature UUID; a new message for the same UUID replaces it.
     */
    private static final Map<UUID, Track> ambients = new HashMap<>();
    private static Track disturbance;
    private static Track detectedSound;
    private static Track deathSound;
    /**
     * Guards the single death sound per grab; both beginGrab and endGrab reset it.
     */
    private static boolean deathPlayed;

    /**
     * A non-null camera means a grab is running; the four fields after it keep what endGrab
     * restores and where the camera movement starts.
     */
    private static ArmorStand camera;
    private static Entity previousCamera;
    private static CameraType priorType;
    private static boolean priorHide;
    private static Vec3 startCamera;

    /**
     * Incremented each time a warning, death or interference sound starts.
     */
    static int warningStarts;
    static int deathStarts;
    static int interferenceStarts;

    private static Minecraft mc()
    {
        return Minecraft.m_91087_();
    }

    /* The local body is visible from a detached first-person capture camera. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void hideLocalBody(RenderPlayerEvent.Pre event)
    {
        // Only the local player's render is cancelled, and only while the capture camera exists.
        if (camera != null && event.getEntity() == mc().f_91074_)
            event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void opening(ScreenEvent.Opening event)
    {
        /* The death screen ends any grab footage still running. */
        if (event.getNewScreen() instanceof DeathScreen && camera != null)
            clear(false);
    }

    public static void update(Network.DisruptorEffect message)
    {
        // Clears without the disconnect flag, so ambient tracks and the warned set survive.
        if (message.id() < 0) {
            clear(false);
            return;
        }
        // An ignored message leaves lastUpdate untouched, so a running effect still times out
        // after 25 ticks.
        if (mc().f_91074_ == null || ClientEvents.endingActive())
            return;
        current = message;
        // Refreshes the timeout that tick() checks against clock.
        lastUpdate = clock;
        if (message.detected())
            exposure = 1.0F;
        if (message.grabTicks() >= 0) {
            // Repeated grab messages reuse the existing camera; only the first one creates it.
            if (camera == null)
                beginGrab();
            /* Play the death sting once, when the grab completes. */
            if (message.grabTicks() >= message.grabLength() && !deathPlayed) {
                deathPlayed = true;
                // Interference stops first so the death sound plays alone; audioTick also keeps it
                // off while deathPlayed is set.
                stopDisturbance();
                deathSound = play(PHE.DISRUPTOR_DEATH.get(), 0.9F, null);
                deathStarts++;
            }
        } else if (camera != null) {
            // A negative grabTicks while a camera exists means the grab ended without completing,
            // so the view is restored.
            endGrab();
        }
    }

    public static void warning(UUID entity)
    {
        /* Warn once per entity; the set is reset when it grows too large
         * or on disconnect. */
        if (!warned.add(entity) || ClientEvents.endingActive())
            return;
        // When the 257th UUID is added the set is emptied except for it, so every earlier entity
        // can trigger a warning again.
        if (warned.size() > 256) {
            warned.clear();
            warned.add(entity);
        }
        // 40 ticks matches the fade arithmetic in the warning drawing method.
        warningTicks = 40;
        exposure = 1.0F;
        // The previous exposed sound is stopped so two never overlap.
        cancel(detectedSound);
        detectedSound = play(PHE.DISRUPTOR_EXPOSED.get(), 0.85F, null);
        warningStarts++;
    }

    public static void ambient(Network.DisruptorSound message)
    {
        // The old track for this UUID is always cancelled first, so a kind of 2 acts purely as a
        // stop message.
        cancel(ambients.remove(message.entity()));
        if (message.kind() == 2 || mc().f_91073_ == null)
            return;
        /* Look up by network ID and confirm the UUID still matches. */
        Entity entity = mc().f_91073_.m_6815_(message.id());
        // No ambient sound starts for a creature that is chasing or grabbing; kind 0 selects the
        // first ambient sound and any other kind the second.
        if (!(entity instanceof DisruptorEntity d)
                || !entity.m_20148_().equals(message.entity()) || d.chasing() || d.grabbing())
            return;
        ambients.put(message.entity(), play(message.kind() == 0
                ? PHE.DISRUPTOR_AMBIENT_1.get() : PHE.DISRUPTOR_AMBIENT_2.get(), 0.9F, entity));
    }

    private static Track play(SoundEvent sound, float volume, Entity source)
    {
        // A non-null source makes the track follow that entity's position each tick.
        Track track = new Track(sound, volume, source);
        mc().m_91106_().m_120367_(track);
        return track;
    }

    private static void cancel(Track track)
    {
        // Null is tolerated. The flag is set before stopping so that the streaming handler also
        // silences a channel that has not started yet.
        if (track != null) {
            track.cancelled = true;
            track.cancel();
            mc().m_91106_().m_120399_(track);
        }
    }

    private static void stopDisturbance()
    {
        cancel(disturbance);
        disturbance = null;
        // With a wait of zero, the pre-decrement in audioTick gives -1, so the next interference
        // sound may start on the next tick.
        playlistWait = 0;
    }

    private static void audioTick()
    {
        // Drops ambient tracks whose source is null, flagged by m_213877_, fails m_6084_, or has
        // started chasing or grabbing.
        Iterator<Map.Entry<UUID, Track>> it = ambients.entrySet().iterator();
        while (it.hasNext()) {
            Track t = it.next().getValue();
            if (t.source == null || t.source.m_213877_()
                    || t.source instanceof DisruptorEntity e && (!e.m_6084_() || e.chasing() || e.grabbing())) {
                cancel(t);
                it.remove();
            }
        }
        // Example: an exposure of 0.2 gives a strength of 0.2 (a volume of 0.11) normally, but
        // 0.09 under reduced effects, which falls below 0.12 and stops the interference.
        float strength = DisruptorConfig.EFFECTS.get()
                ? (DisruptorConfig.REDUCED.get() ? 0.45F : 1.0F) * exposure : 0.0F;
        if (strength < 0.12F || current.id() < 0 || deathPlayed) {
            /* Interference stops when exposure is low, no pursuer is active,
             * or the death sting has started. */
            stopDisturbance();
            return;
        }
        if (disturbance != null) {
            // Only the target changes here; the Track fades its real volume toward it at 20% per
            // tick.
            disturbance.volumeTarget = 0.55F * strength;
            // The age check gives a new sound 20 ticks to start before a false answer from
            // m_120403_ is taken as finished; the next sound then waits 5 ticks.
            if (disturbance.age > 20 && !mc().m_91106_().m_120403_(disturbance)) {
                disturbance = null;
                playlistWait = 5;
            }
        }
        // With playlistWait at 5 the count goes 4, 3, 2, 1, 0, so the next sound starts on the
        // fifth tick; the index cycles 0, 1, 2, 0 through the array.
        if (disturbance == null && --playlistWait <= 0) {
            SoundEvent[] sounds = {
                    PHE.DISRUPTOR_EFFECT_1.get(), PHE.DISRUPTOR_EFFECT_2.get(), PHE.DISRUPTOR_EFFECT_3.get()};
            disturbance = play(sounds[playlistIndex++ % sounds.length], 0.55F * strength, null);
            interferenceStarts++;
        }
    }

    private static void beginGrab()
    {
        Minecraft mc = mc();
        // Without a world or player no camera is made, and the next grab message tries again.
        if (mc.f_91073_ == null || mc.f_91074_ == null)
            return;
        // The prior camera entity, camera type and hide flag are kept so endGrab can put them
        // back.
        previousCamera = mc.m_91288_();
        priorType = mc.f_91066_.m_92176_();
        priorHide = mc.f_91066_.f_92062_;
        startCamera = mc.f_91063_.m_109153_().m_90583_();
        // The armor stand is only built and used as a view entity here; it is never added to the
        // world.
        camera = new ArmorStand(mc.f_91073_, startCamera.f_82479_, startCamera.f_82480_, startCamera.f_82481_);
        camera.m_6842_(true);
        camera.m_20242_(true);
        // Placing the stand lower by its eye height puts its eye exactly at the old camera
        // position; copying its previous position stops the first frame from interpolating from
        // elsewhere.
        camera.m_146884_(startCamera.m_82492_(0.0, camera.m_20192_(), 0.0));
        camera.f_19854_ = camera.m_20185_();
        camera.f_19855_ = camera.m_20186_();
        camera.f_19856_ = camera.m_20189_();
        mc.m_91118_(camera);
        mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        /* Hide the HUD while the capture camera is active. */
        mc.f_91066_.f_92062_ = true;
        mc.m_91152_(new GrabScreen());
        deathPlayed = false;
    }

    private static void endGrab()
    {
        if (camera == null)
            return;
        Minecraft mc = mc();
        // The old view entity is reused only if it still passes m_213877_ and is in the current
        // level; otherwise the local player becomes the view.
        mc.m_91118_(previousCamera != null && !previousCamera.m_213877_()
                && previousCamera.m_9236_() == mc.f_91073_ ? previousCamera : mc.f_91074_);
        mc.f_91066_.m_92157_(priorType);
        mc.f_91066_.f_92062_ = priorHide;
        camera = null;
        previousCamera = null;
        startCamera = null;
        // Only a GrabScreen is closed, so any other screen opened meanwhile stays.
        if (mc.f_91080_ instanceof GrabScreen)
            mc.m_91152_(null);
        deathPlayed = false;
    }

    private static void cameraTick()
    {
        if (camera == null || mc().f_91073_ == null)
            return;
        // The creature is found by network id and accepted only if its UUID still matches;
        // otherwise the grab is abandoned.
        Entity e = mc().f_91073_.m_6815_(current.id());
        if (!(e instanceof DisruptorEntity) || !e.m_20148_().equals(current.entity())) {
            clear(false);
            return;
        }
        /* Move the camera from its start toward the creature's face over the
         * first second of the grab. */
        Vec3 forward = Vec3.m_82498_(0.0F, e.m_146908_());
        Vec3 eye = e.m_20182_().m_82549_(forward.m_82490_(1.13)).m_82520_(0.0, 3.07, 0.0);
        Vec3 face = e.m_20182_().m_82549_(forward.m_82490_(0.15)).m_82520_(0.0, 3.19, 0.0);
        // Smoothstep over the first 20 grab ticks: 5 ticks gives t = 0.25, then 0.156; 10 ticks
        // gives 0.5, then 0.5.
        float t = Mth.m_14036_(current.grabTicks() / 20.0F, 0.0F, 1.0F);
        t = t * t * (3.0F - 2.0F * t);
        eye = startCamera.m_165921_(eye, t);
        /* Carry the previous position and rotation so the camera interpolates smoothly. */
        camera.f_19854_ = camera.m_20185_();
        camera.f_19855_ = camera.m_20186_();
        camera.f_19856_ = camera.m_20189_();
        camera.f_19859_ = camera.m_146908_();
        camera.f_19860_ = camera.m_146909_();
        camera.m_146884_(eye.m_82492_(0.0, camera.m_20192_(), 0.0));
        Vec3 look = face.m_82546_(eye);
        camera.f_20886_ = camera.f_20885_;
        // Yaw comes from atan2(-x, z) of the look vector, so looking straight along +z gives 0
        // degrees; pitch uses the horizontal length so it stays correct at any heading.
        camera.m_146922_((float) Math.toDegrees(Math.atan2(-look.f_82479_, look.f_82481_)));
        camera.f_20885_ = camera.m_146908_();
        camera.f_20883_ = camera.m_146908_();
        camera.m_146926_((float) -Math.toDegrees(Math.atan2(look.f_82480_, look.m_165924_())));
        // Six option key mappings are set unpressed on every tick so that held inputs do not act
        // during the grab.
        mc().f_91066_.f_92085_.m_7249_(false);
        mc().f_91066_.f_92087_.m_7249_(false);
        mc().f_91066_.f_92086_.m_7249_(false);
        mc().f_91066_.f_92088_.m_7249_(false);
        mc().f_91066_.f_92089_.m_7249_(false);
        mc().f_91066_.f_92091_.m_7249_(false);
        // Reopens the grab screen if something replaced it, but only while the player passes
        // m_6084_.
        if (!(mc().f_91080_ instanceof GrabScreen) && mc().f_91074_ != null
                && mc().f_91074_.m_6084_())
            mc().m_91152_(new GrabScreen());
    }

    static boolean priorityWarningActive()
    {
        // Package-visible check that is true during the 40-tick warning or while any grab runs.
        return warningTicks > 0 || camera != null;
    }

    public static void clear(boolean disconnect)
    {
        current = Network.DisruptorEffect.clear();
        exposure = 0.0F;
        warningTicks = 0;
        // endGrab runs before the sounds stop and is a no-op when no camera exists, so clear is
        // safe to call at any time.
        endGrab();
        stopDisturbance();
        cancel(detectedSound);
        detectedSound = null;
        cancel(deathSound);
        deathSound = null;
        deathPlayed = false;
        // Only a disconnect drops ambient tracks, the warned set and the playlist position.
        if (disconnect) {
            ambients.values().forEach(DisruptorClient::cancel);
            ambients.clear();
            warned.clear();
            playlistIndex = 0;
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event)
    {
        clear(true);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event)
    {
        // Only the END phase counts, so clock advances once per client tick.
        if (event.phase != TickEvent.Phase.END)
            return;
        clock++;
        Minecraft mc = mc();
        if (mc.f_91073_ == null || mc.f_91074_ == null)
            return;
        // Death or the ending sequence clears an active effect once; later ticks find nothing to
        // clear.
        if (!mc.f_91074_.m_6084_() || ClientEvents.endingActive()) {
            if (current.id() >= 0 || camera != null)
                clear(false);
            return;
        }
        // More than 25 ticks without an update ends the effect, so a lost stop message cannot
        // leave it running.
        if (current.id() >= 0 && clock - lastUpdate > 25L) {
            clear(false);
            return;
        }
        exposure = current.detected() ? 1.0F : exposure + (current.exposure() - exposure) * 0.22F;
        if (warningTicks > 0)
            warningTicks--;
        cameraTick();
        audioTick();
        if (!DisruptorConfig.PARTICLES.get())
            return;
        // Particles spawn every 4th tick, or every 12th under reduced effects.
        if (clock % (DisruptorConfig.REDUCED.get() ? 12 : 4) != 0L)
            return;
        for (Entity entity : mc.f_91073_.m_104735_()) {
            if (!(entity instanceof DisruptorEntity e) || !e.m_6084_()
                    || e.m_20280_(mc.f_91074_) >= 2304.0)
                continue;
            // Each particle lands within ±0.6 horizontally and 0.4 to 3.1 above the creature,
            // drifting up at 0.005.
            RandomSource r = e.m_217043_();
            mc.f_91073_.m_7106_(PHE.DISRUPTOR_PARTICLE.get(),
                    e.m_20185_() + (r.m_188500_() - 0.5) * 1.2,
                    e.m_20186_() + 0.4 + r.m_188500_() * 2.7,
                    e.m_20189_() + (r.m_188500_() - 0.5) * 1.2, 0.0, 0.005, 0.0);
        }
    }

    @SubscribeEvent
    public static void angles(ViewportEvent.ComputeCameraAngles event)
    {
        // Shake applies only while a pursuer is active, no grab runs, and the effects and shake
        // options are both on.
        if (current.id() < 0 || camera != null || ClientCapture.suppressHands()
                || ClientEvents.endingActive()
                || !DisruptorConfig.EFFECTS.get() || !DisruptorConfig.SHAKE.get())
            return;
        // Adding the partial tick keeps the sine waves smooth between ticks; time is in seconds.
        double time = (clock + event.getPartialTick()) / 20.0;
        // Example: an exposure of 1 with a strength of 1 gives 0.85, so the yaw swings up to about
        // 1.35 × 1.05 × 0.85 ≈ 1.2 degrees.
        double amount = Math.max(0.0, exposure - 0.15)
                * DisruptorConfig.SHAKE_STRENGTH.get()
                * (DisruptorConfig.REDUCED.get() ? 0.2 : 1.0);
        event.setYaw(event.getYaw() + (float) (Math.sin(time * 13.7) + 0.35 * Math.sin(time * 27.1))
                * 1.05F * (float) amount);
        event.setPitch(event.getPitch() + (float) Math.sin(time * 16.3) * 0.7F * (float) amount);
        event.setRoll(event.getRoll() + (float) Math.sin(time * 9.3) * 0.65F * (float) amount);
    }

    /**
     * Draws the interference, exposure meter and warning over the HUD while a
     * pursuer is active and no grab is running.
     */
    @SubscribeEvent
    public static void overlay(RenderGuiEvent.Post event)
    {
        if (current.id() < 0 || camera != null || ClientEvents.endingActive())
            return;
        GuiGraphics g = event.getGuiGraphics();
        noise(g, exposure, false);
        meter(g);
        warning(g);
    }

    private static int color(float t)
    {
        // Three gradient bands split at 0.4 and 0.75; at t = 0.2, f = 0.5 and the red channel is
        // halfway between 100 and 189, which truncates to 144.
        int a = t < 0.4 ? 0x647b63 : t < 0.75 ? 0xbd9b42 : 0xb93229;
        int b = t < 0.4 ? 0xbd9b42 : t < 0.75 ? 0xc9622a : 0xe24639;
        float f = t < 0.4 ? t / 0.4F : t < 0.75 ? (t - 0.4F) / 0.35F : (t - 0.75F) / 0.25F;
        return 0xff000000 | (int) Mth.m_14179_(f, (a >> 16) & 255, (b >> 16) & 255) << 16
                | (int) Mth.m_14179_(f, (a >> 8) & 255, (b >> 8) & 255) << 8
                | (int) Mth.m_14179_(f, a & 255, b & 255);
    }

    private static void meter(GuiGraphics g)
    {
        // The bar is at most 182 wide and keeps at least 20 pixels clear on each side.
        int w = Math.min(182, g.m_280182_() - 40);
        int x = (g.m_280182_() - w) / 2;
        int y = g.m_280206_() - 70;
        g.m_280509_(x - 2, y - 2, x + w + 2, y + 9, 0xE00B1010);
        g.m_280509_(x, y, x + w, y + 7, 0xFF303536);
        // The fill tracks exposure directly; 0.5 on a 182-wide bar fills 91 pixels.
        g.m_280509_(x, y, x + (int) (w * exposure), y + 7, color(exposure));
        g.m_280653_(mc().f_91062_, Texts.c("EXPOSURE"), g.m_280182_() / 2, y - 11, 0xFFD5D7CC);
    }

    private static void warning(GuiGraphics g)
    {
        if (warningTicks <= 0)
            return;
        // Fades in over the first 4 ticks and out over the last 9; at 38 ticks left the alpha is
        // 127, and the floor of 8 keeps the text from drawing fully transparent.
        float a = Math.min(1.0F, Math.min((40 - warningTicks) / 4.0F, warningTicks / 9.0F));
        int alpha = Math.max(8, (int) (a * 255.0F));
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(g.m_280182_() / 2.0F, g.m_280206_() * 0.39F, 0.0F);
        g.m_280168_().m_85841_(2.3F, 2.3F, 1.0F);
        g.m_280653_(mc().f_91062_, Texts.c("EXPOSED!"), 0, 0, alpha << 24 | 0xe64237);
        g.m_280168_().m_85849_();
    }

    private static void noise(GuiGraphics g, float value, boolean grab)
    {
        if (!DisruptorConfig.EFFECTS.get() || !DisruptorConfig.INTERFERENCE.get())
            return;
        // Maps a value from 0.18 to 1 onto 0 to 1; an exposure of 0.59 gives 0.5, or 0.125 under
        // reduced effects.
        float intensity = Math.max(0.0F, (value - 0.18F) / 0.82F)
                * (DisruptorConfig.REDUCED.get() ? 0.25F : 1.0F);
        if (intensity <= 0.0F)
            return;

        int w = g.m_280182_();
        int h = g.m_280206_();
        // The seed changes every second tick, so each grain pattern holds for two frames of ticks.
        long seed = clock / 2L * 736713L;
        Random random = new Random(seed);
        // Streak count: 20 under reduced effects, 95 on the HUD, and during a grab 120 + 450 ×
        // intensity, so 570 at full intensity.
        int n = DisruptorConfig.REDUCED.get() ? 20
                : grab ? (int) (120.0F + 450.0F * intensity) : 95;

        /* Random horizontal grain streaks. */
        for (int i = 0; i < n; i++) {
            int x = random.nextInt(Math.max(1, w));
            int y = random.nextInt(Math.max(1, h));
            int rw = 1 + random.nextInt(4 + (int) (intensity * 15.0F));
            int shade = random.nextBoolean() ? 0xc0cac6 : 0x20506;
            int alpha = (int) (intensity * (12 + random.nextInt(grab ? 85 : 43)));
            g.m_280509_(x, y, Math.min(w, x + rw), y + 1, alpha << 24 | shade);
        }
        // Faint scanlines every 4 pixels.
        for (int y = 0; y < h; y += 4)
            g.m_280509_(0, y, w, y + 1, (int) (intensity * 18.0F) << 24 | 0x010509);
        // A bright band moves down 2 pixels per tick, wrapping over h + 50 and starting 25 above
        // the top so it enters and leaves off screen.
        int scan = (int) ((clock * 2L % (h + 50))) - 25;
        g.m_280509_(0, scan, w, scan + 2, (int) (intensity * 38.0F) << 24 | 0x9AACAB);
        if (!DisruptorConfig.REDUCED.get())
            for (int i = 0; i < 3; i++) {
                int y = random.nextInt(Math.max(1, h));
                g.m_280509_(0, y, w, y + 1, (int) (intensity * 35.0F) << 24 | 0x618A85);
            }
        if (grab && !DisruptorConfig.REDUCED.get()) {
            /* Heavier tear lines and an overall darkening during a grab. */
            for (int i = 0; i < 8; i++) {
                int y = random.nextInt(Math.max(1, h));
                g.m_280509_(0, y, w, y + 1 + random.nextInt(4), (int) (intensity * 65.0F) << 24 | 0x9FA7A5);
            }
            // The darkening alpha grows with intensity squared, so it is weak until late in the
            // grab.
            g.m_280509_(0, 0, w, h, (int) (intensity * intensity * 65.0F) << 24);
        }
    }

    @SubscribeEvent
    public static void streaming(net.minecraftforge.client.event.sound.SoundEvent.SoundSourceEvent event)
    {
        /* Stop the channel of a track that was cancelled before it started. */
        if (event.getSound() instanceof Track t && t.cancelled)
            event.getChannel().m_83679_();
    }

    /**
     * Sound whose volume eases toward volumeTarget and which follows its source entity, if it has
     * one, 2 blocks above it.
     */
    private static final class Track extends AbstractTickableSoundInstance
    {
        final Entity source;
        volatile boolean cancelled;
        float volumeTarget;
        int age;

        Track(SoundEvent event, float volume, Entity source)
        {
            // Every track plays in the HOSTILE category; entity tracks use linear attenuation and
            // the others none.
            super(event, SoundSource.HOSTILE, SoundInstance.m_235150_());
            this.source = source;
            this.volumeTarget = volume;
            this.f_119573_ = volume;
            this.f_119578_ = false;
            this.f_119582_ = source == null;
            this.f_119580_ = source == null ? SoundInstance.Attenuation.NONE : SoundInstance.Attenuation.LINEAR;
            if (source != null) {
                f_119575_ = source.m_20185_();
                f_119576_ = source.m_20186_() + 2.0;
                f_119577_ = source.m_20189_();
            }
        }

        void cancel()
        {
            cancelled = true;
            m_119609_();
        }

        @Override
        public boolean m_7767_()
        {
            // A cancelled track reports false here before it is stopped.
            return !cancelled;
        }

        @Override
        public void m_7788_()
        {
            age++;
            // Age rises even when stopping, and audioTick relies on it being above 20 before it
            // checks for a finished track.
            if (cancelled || source != null && source.m_213877_()) {
                m_119609_();
                return;
            }
            /* Fade toward the target volume instead of jumping. */
            f_119573_ += (volumeTarget - f_119573_) * 0.2F;
            if (source != null) {
                f_119575_ = source.m_20185_();
                f_119576_ = source.m_20186_() + 2.0;
                f_119577_ = source.m_20189_();
            }
        }
    }

    /**
     * Screen shown during a grab: both flag overrides return false, and it draws heavy noise and
     * the darkening.
     */
    private static final class GrabScreen extends Screen
    {
        GrabScreen()
        {
            super(Texts.c("Signal lost"));
        }

        @Override
        public boolean m_7043_()
        {
            return false;
        }

        @Override
        public boolean m_6913_()
        {
            return false;
        }

        @Override
        public void m_88315_(GuiGraphics g, int x, int y, float partial)
        {
            // Noise input runs from 0.75 at the start, which is an intensity near 0.70, up to 1
            // when the grab completes.
            float progress = Mth.m_14036_((float) current.grabTicks() / current.grabLength(), 0.0F, 1.0F);
            noise(g, 0.75F + 0.25F * progress, true);
            /* Darken the screen as the grab progresses. */
            float black = DisruptorRules.grabBlack(current.grabTicks(), current.grabLength());
            if (black > 0.0F)
                g.m_280509_(0, 0, f_96543_, f_96544_, (int) (black * 255.0F) << 24);
        }
    }

    /**
     * Runs on the mod bus and registers the creature renderer and the particle sprite provider.
     */
    @Mod.EventBusSubscriber(modid = "syranor", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration
    {
        @SubscribeEvent
        public static void renderer(EntityRenderersEvent.RegisterRenderers event)
        {
            event.registerEntityRenderer(PHE.DISRUPTOR.get(), DisruptorRenderer::new);
        }

        @SubscribeEvent
        public static void particles(RegisterParticleProvidersEvent event)
        {
            event.registerSpriteSet(PHE.DISRUPTOR_PARTICLE.get(), DisruptorParticle.Provider::new);
        }
    }

}
