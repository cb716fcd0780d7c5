/*
 * Client side of a mission radio: it takes server state and dialogue packets, plays the dialogue's
 * sound, times it with a RadioClock, and reports a finish or an interruption back to the server
 * under the packet's token. sync stores progress and queues new alert ids, which tickNotifications
 * plays one at a time as a notification sound with a matching notice. tick drives playback: it
 * starts the clock when the sound reports that it began, or at once when voice or master volume is
 * zero, re-queues a sound that has not started, and gives up after 8 seconds. render draws the
 * icon, level bars, wrapped subtitles and a fading notice, and rewraps text only when the cue,
 * width, language or key text changes. The inventory handlers draw a frame and tooltip for the
 * radio slot and cancel clicks on it.
 */
package com.syranor.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;
import com.syranor.Network;
import com.syranor.PHE;
import com.syranor.radio.RadioCatalog;
import com.syranor.radio.RadioClock;
import com.syranor.radio.RadioData;
import com.syranor.radio.RadioNotice;
import com.syranor.radio.RadioProgress;
import com.syranor.radio.RadioSlot;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.sound.SoundEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "syranor", value = Dist.CLIENT)
public final class RadioClient {
   public static final KeyMapping KEY = new KeyMapping("key.syranor.radio", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, 74, "key.categories.syranor");
   private static final ResourceLocation ICON = PHE.id("textures/item/mission_radio.png");
   /**
    * Latest state from sync; it is null before the first sync and after logout, and render shows
    * the "!" marker only while it reports unheard entries.
    */
   private static RadioProgress progress;
   /**
    * Non-null exactly while a dialogue is active; speaking() and the subtitle drawing rely on
    * this.
    */
   private static RadioCatalog.Dialogue dialogue;
   /**
    * Server token for the active dialogue; it is sent with RadioInterrupt and RadioFinish and
    * cleared by stop.
    */
   private static UUID token;
   private static RadioClient.Track sound;
   private static RadioClient.Notification notification;
   /**
    * nanoTime at which the current notification was queued, used for its 8-second start timeout.
    */
   private static long notificationRequested;
   private static final ArrayDeque<String> alerts = new ArrayDeque<>();
   /**
    * Every alert id queued since the last logout, so a repeated sync cannot queue the same alert
    * twice.
    */
   private static final Set<String> receivedAlerts = new HashSet<>();
   /**
    * clock measures playback from the moment the sound starts, while waitClock measures time since
    * a key press or play began and drives the 8-second timeouts and the 0.5-second re-queue
    * spacing.
    */
   private static RadioClock clock = new RadioClock();
   private static RadioClock waitClock = new RadioClock();
   /**
    * waitClock seconds at the last re-queue of the sound.
    */
   private static double lastStartAttempt;
   /**
    * True when the clock runs with zero volume, which turns off the check for a sound that stops
    * early.
    */
   private static boolean silentPlayback;
   /**
    * nanoTime of the last accepted key press, for the 150 ms debounce.
    */
   private static long lastPress;
   private static long noticeStarted;
   private static boolean waiting;
   private static String notice = "";
   private static List<FormattedCharSequence> subtitleLines = List.of();
   private static String subtitle = "";
   /**
    * A width of -1 never matches a real width, so the next render must rewrap the text.
    */
   private static int subtitleWidth = -1;
   /**
    * Real cues are -1 or at least 0, so -2 forces a subtitle rebuild on the first render after
    * stop.
    */
   private static int subtitleCue = -2;
   private static int noticeWidth = -1;
   private static String subtitleLanguage = "";
   private static String noticeLanguage = "";
   private static String noticeKey = "";
   private static List<FormattedCharSequence> noticeLines = List.of();

   /**
    * A packet with null data changes nothing; otherwise progress is replaced and only ids that the
    * catalog knows and that have not been seen before are added to the alert queue.
    */
   public static void sync(Network.RadioState packet) {
      if (packet.data() != null) {
         progress = RadioData.state(packet.data());

         for(Tag raw : packet.data().m_128437_("Alerts", Tag.TAG_STRING)) {
            String id = raw.m_7916_();
            if (RadioCatalog.get(id) != null && receivedAlerts.add(id)) {
               alerts.addLast(id);
            }
         }
      }
   }

   /**
    * Setting noticeWidth to -1 makes render rewrap the new key, and noticeStarted feeds
    * RadioNotice.opacity for the fade.
    */
   private static void notify(String key) {
      notice = key;
      noticeStarted = System.nanoTime();
      noticeWidth = -1;
   }

   /**
    * A fresh waitClock starts at now, and resetting lastStartAttempt means the first re-queue can
    * come 0.5 seconds later.
    */
   private static void beginWait(long now) {
      waitClock = new RadioClock();
      waitClock.start(now);
      lastStartAttempt = 0.0;
   }

   /**
    * Only the three audio-related notices are cleared, so an intro or availability notice shown at
    * the same time stays.
    */
   private static void clearAudioNotice() {
      if (notice.equals("radio.syranor.audio_missing")
         || notice.equals("radio.syranor.retry")
         || notice.equals("tom.syranor.listen")) {
         notice = "";
         noticeStarted = 0L;
         noticeLines = List.of();
         noticeWidth = -1;
      }
   }

   public static void tomSpeaking() {
      waiting = false;
      notify("tom.syranor.listen");
   }

   static boolean speaking() {
      return dialogue != null;
   }

   /**
    * Any current dialogue is stopped without telling the server before the new one replaces it; an
    * unknown dialogue id only shows the "none" notice.
    */
   public static void play(Network.RadioPlay packet) {
      Minecraft mc = Minecraft.m_91087_();
      stop(false);
      waiting = false;
      if (mc.f_91074_ != null && mc.f_91073_ != null) {
         dialogue = RadioCatalog.get(packet.dialogue());
         if (dialogue == null) {
            notify("radio.syranor.none");
         } else {
            // The token is set before the lookup below, so stop(true) on a missing sound still
            // sends RadioInterrupt for this dialogue.
            token = packet.token();
            clock = new RadioClock();
            long now = System.nanoTime();
            beginWait(now);
            ResourceLocation id = new ResourceLocation(dialogue.sound());
            if (mc.m_91106_().m_120384_(id) == null) {
               stop(true);
               notify("radio.syranor.audio_missing");
            } else {
               // The clock is not started here; tick starts it from the time that audioStarted
               // stamps on the track.
               sound = new RadioClient.Track(id);
               mc.m_91106_().m_120367_(sound);
               // With voice or master muted the sound never starts, so run the clock without it
               if (mc.f_91066_.m_92147_(SoundSource.VOICE) == 0.0F || mc.f_91066_.m_92147_(SoundSource.MASTER) == 0.0F) {
                  silentPlayback = true;
                  clock.start(now);
                  clearAudioNotice();
               }
            }
         }
      }
   }

   /**
    * With interrupt true, the server gets RadioInterrupt for the current token, but only while
    * m_91403_ returns non-null. The track is marked cancelled before it is stopped, so
    * audioStarted stops the channel if the source arrives late.
    */
   private static void stop(boolean interrupt) {
      if (interrupt && token != null && Minecraft.m_91087_().m_91403_() != null) {
         Network.toServer(new Network.RadioInterrupt(token));
      }

      if (sound != null) {
         sound.cancelled = true;
         Minecraft.m_91087_().m_91106_().m_120399_(sound);
      }

      sound = null;
      dialogue = null;
      token = null;
      clock = new RadioClock();
      silentPlayback = false;
      subtitle = "";
      subtitleLines = List.of();
      subtitleWidth = -1;
      subtitleCue = -2;
   }

   /**
    * A cancelled track that still gets a source has its channel stopped at once; any other track
    * records its start time for tick.
    */
   @SubscribeEvent
   public static void audioStarted(SoundEvent.SoundSourceEvent e) {
      if (e.getSound() instanceof RadioClient.Track t) {
         if (t.cancelled) {
            e.getChannel().m_83679_();
         } else {
            t.started = System.nanoTime();
         }
      }
   }

   @SubscribeEvent
   public static void logout(ClientPlayerNetworkEvent.LoggingOut e) {
      stop(false);
      clearNotifications();
      progress = null;
      notice = "";
      noticeStarted = 0L;
      waiting = false;
      lastPress = 0L;
      noticeLines = List.of();
   }

   /**
    * Runs once per client tick, in the END phase, and only while the player and level are present.
    */
   @SubscribeEvent
   public static void tick(TickEvent.ClientTickEvent e) {
      if (e.phase == TickEvent.Phase.END) {
         Minecraft mc = Minecraft.m_91087_();
         long now = System.nanoTime();
         if (mc.f_91074_ != null && mc.f_91073_ != null) {
            // waitClock advances on every tick, even with no dialogue, so the 8-second waits below
            // measure real elapsed time.
            waitClock.tick(now, mc.m_91104_() || mc.m_91265_() != null);
            tickNotifications(mc, now);
            // When m_6084_ is false or an ending is active, the dialogue is interrupted, the wait
            // is dropped and queued presses are used up without effect.
            if (!mc.f_91074_.m_6084_() || ClientEvents.endingActive()) {
               stop(true);
               waiting = false;

               // Discard key presses while the radio is unavailable
               while(KEY.m_90859_()) {
               }
            } else {
               if (dialogue != null) {
                  // Starting from the sound's own stamp instead of now keeps the subtitles in step
                  // with the audio.
                  if (!clock.started() && sound != null && sound.started != 0L) {
                     clock.start(sound.started);
                     clearAudioNotice();
                  }

                  boolean muted = mc.f_91066_.m_92147_(SoundSource.VOICE) == 0.0F || mc.f_91066_.m_92147_(SoundSource.MASTER) == 0.0F;
                  if (!clock.started() && muted) {
                     silentPlayback = true;
                     clock.start(now);
                     clearAudioNotice();
                  }

                  clock.tick(now, mc.m_91104_());
                  // This detects a sound that stopped early. For a 10-second dialogue the check
                  // applies only between 0.3 and 9.8 seconds, so start-up and the natural end do
                  // not count. The dialogue is then interrupted and the retry notice is shown.
                  if (clock.started()
                     && !silentPlayback
                     && !mc.m_91104_()
                     && !muted
                     && clock.seconds() > 0.3
                     && clock.seconds() < dialogue.duration() - 0.2
                     && !mc.m_91106_().m_120403_(sound)) {
                     stop(true);
                     notify("radio.syranor.retry");
                  } else if (clock.finished(dialogue.duration())) {
                     // The token is copied first because stop clears it.
                     UUID finished = token;
                     stop(false);
                     Network.toServer(new Network.RadioFinish(finished));
                  } else if (!clock.started() && waitClock.finished(8.0)) {
                     stop(true);
                     notify("radio.syranor.audio_missing");
                  } else if (!clock.started()
                     && !mc.m_91104_()
                     && mc.m_91265_() == null
                     && waitClock.seconds() - lastStartAttempt >= 0.5
                     && !mc.m_91106_().m_120403_(sound)) {
                     // Sound has not started yet: queue it again
                     lastStartAttempt = waitClock.seconds();
                     // Re-queueing replaces the track at most every 0.5 seconds of waitClock time;
                     // the old one is cancelled so a late source for it is stopped.
                     sound.cancelled = true;
                     mc.m_91106_().m_120399_(sound);
                     sound = new RadioClient.Track(new ResourceLocation(dialogue.sound()));
                     mc.m_91106_().m_120367_(sound);
                  }
               }

               // Every queued press is used up, but it acts only with no screen open, with m_5833_
               // false, and at least 150 ms after the last accepted press; presses at 0 and 100 ms
               // act only once.
               while(KEY.m_90859_()) {
                  if (mc.f_91080_ == null && !mc.f_91074_.m_5833_() && now - lastPress >= 150000000L) {
                     lastPress = now;
                     // While the other voice is audible, a press only shows the listen notice and
                     // sends no request.
                     if (TomVoiceClient.audible()) {
                        tomSpeaking();
                     } else {
                        stop(false);
                        // waiting stays true until play clears it or the 8-second check below ends
                        // it.
                        waiting = true;
                        beginWait(now);
                        Network.toServer(new Network.RadioPress());
                     }
                  }
               }

               if (waiting && waitClock.finished(8.0)) {
                  waiting = false;
                  notify("radio.syranor.retry");
               }
            }
         }
      }
   }

   @SubscribeEvent
   public static void render(RenderGuiEvent.Post e) {
      Minecraft mc = Minecraft.m_91087_();
      if (mc.f_91074_ != null
         && !mc.f_91066_.f_92062_
         && mc.f_91080_ == null
         && !ClientEvents.endingActive()
         && !ClientCapture.suppressHands()) {
         GuiGraphics g = e.getGuiGraphics();
         int x = 6;
         // On screens narrower than 440 the HUD sits 100 px above the bottom instead of 46.
         int y = g.m_280206_() - (g.m_280182_() < 440 ? 100 : 46);
         String language = mc.f_91066_.f_92075_;
         if (dialogue != null) {
            double seconds = clock.sample(System.nanoTime(), mc.m_91104_());
            // Before the clock starts the cue is -1, so no subtitle is shown.
            int cue = clock.started() ? dialogue.cueAt(seconds) : -1;
            int width = Math.min(420, g.m_280182_() - 28);
            // Wrapped lines are cached and rebuilt only when the cue, wrap width or game language
            // changes.
            if (cue != subtitleCue || width != subtitleWidth || !language.equals(subtitleLanguage)) {
               subtitleCue = cue;
               subtitleWidth = width;
               subtitleLanguage = language;
               subtitle = cue < 0 ? "" : I18n.m_118938_(dialogue.subtitles().get(cue).key());
               subtitleLines = subtitle.isEmpty()
                  ? List.of()
                  : mc.f_91062_.m_92923_(Component.m_237113_(subtitle), width);
            }

            if (g.m_280182_() < 440) {
               // On narrow screens the icon is kept above the subtitle block; for a height of 240
               // with two lines, y is at most 240-63-22-34 = 121.
               y = Math.min(y, g.m_280206_() - 63 - subtitleLines.size() * 11 - 34);
            }

            RenderSystem.enableBlend();

            // Animated level bars next to the icon
            for(int i = 0; i < 16; ++i) {
               // Each bar is 2 to 12 px tall, from 2 + (int)(10·|sin·cos|) with a phase offset per
               // bar, and stays at 2 px while the clock has not started.
               int height = clock.started()
                  ? 2
                     + (int)(
                        10.0
                           * Math.abs(
                              Math.sin(
                                    seconds * 4.2 + i * 0.64
                                 )
                                 * Math.cos(
                                    seconds * 1.9 + i * 0.27
                                 )
                           )
                     )
                  : 2;
               int bx = x + 25 + i * 4;
               g.m_280509_(bx, y + 15 - height / 2, bx + 2, y + 16 + height / 2, 0xFFC8CAA8);
            }

            // The subtitle block ends 63 px above the bottom, with 11 px per line, each line
            // centered horizontally.
            int bottom = g.m_280206_() - 63;
            int ty = bottom - subtitleLines.size() * 11;

            for(FormattedCharSequence line : subtitleLines) {
               int tw = mc.f_91062_.m_92724_(line);
               int tx = (g.m_280182_() - tw) / 2;
               g.m_280649_(mc.f_91062_, line, tx, ty, 0xFFEFEEE4, true);
               ty += 11;
            }
         }

         RenderSystem.enableBlend();
         g.m_280163_(ICON, x, y, 0.0F, 0.0F, 20, 29, 20, 29);
         if (progress != null && progress.hasUnheard()) {
            // phase cycles from 0 to 1 every 1.2 seconds, so alpha pulses between 255 at phase 0
            // and 80 at phase 0.5.
            double phase = System.nanoTime() % 1200000000L / 1.2E9;
            int alpha = 80 + (int)(175.0 * (0.5 + 0.5 * Math.cos(phase * Math.PI * 2.0)));
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(x + 10, y - 14, 0.0F);
            g.m_280168_().m_85841_(1.5F, 1.5F, 1.0F);
            g.m_280056_(mc.f_91062_, "!", -mc.f_91062_.m_92895_("!") / 2, 0, alpha << 24 | 16766008, true);
            g.m_280168_().m_85849_();
         }

         float opacity = noticeStarted == 0L ? 0.0F : RadioNotice.opacity((System.nanoTime() - noticeStarted) / 1.0E9);
         if (!notice.isEmpty() && opacity > 0.0F) {
            // The notice wraps between 110 and 220 px; a 480 px wide screen gives (480-182)/2-12 =
            // 137.
            int width = Math.min(220, Math.max(110, (g.m_280182_() - 182) / 2 - 12));
            String key = KEY.m_90863_().getString();
            // The key text is part of the cache check, so rebinding the radio key rewraps the
            // notice.
            if (width != noticeWidth || !language.equals(noticeLanguage) || !key.equals(noticeKey)) {
               noticeWidth = width;
               noticeLanguage = language;
               noticeKey = key;
               noticeLines = mc.f_91062_
                  .m_92923_(Component.m_237110_(notice, KEY.m_90863_()), width);
            }

            int alpha = Math.round(opacity * 255.0F);
            if (alpha >= 4) {
               // The notice stacks upward from 18 px above the icon; during a dialogue it is also
               // kept 8 px above the subtitle block.
               int ty = y - 18 - noticeLines.size() * 10;
               if (dialogue != null) {
                  ty = Math.min(ty, g.m_280206_() - 63 - subtitleLines.size() * 11 - 8 - noticeLines.size() * 10);
               }

               RenderSystem.enableBlend();

               for(FormattedCharSequence line : noticeLines) {
                  g.m_280649_(mc.f_91062_, line, x, ty, alpha << 24 | 15657694, true);
                  ty += 10;
               }
            }
         }
      }
   }

   @SubscribeEvent
   public static void inventoryBackground(ScreenEvent.BackgroundRendered e) {
      // The frame is drawn for the survival inventory, and for the creative screen only when
      // m_258017_ is true; the -13 and +25 offsets must match inventoryRender and slotClick.
      if (e.getScreen() instanceof AbstractContainerScreen<?> s) {
         if (s instanceof InventoryScreen || s instanceof CreativeModeInventoryScreen c && c.m_258017_()) {
            slotFrame(e.getGuiGraphics(), s.getGuiLeft() - 13, s.getGuiTop() + 25);
         }
      }
   }

   @SubscribeEvent
   public static void inventoryRender(ScreenEvent.Render.Post e) {
      if (e.getScreen() instanceof AbstractContainerScreen<?> s) {
         if (s instanceof InventoryScreen || s instanceof CreativeModeInventoryScreen c && c.m_258017_()) {
            int x = s.getGuiLeft() - 13;
            int y = s.getGuiTop() + 25;
            // The 18×18 hit box matches the frame and shows a tooltip naming the radio key.
            if (e.getMouseX() >= x && e.getMouseX() < x + 18 && e.getMouseY() >= y && e.getMouseY() < y + 18) {
               e.getGuiGraphics()
                  .m_280557_(
                     Minecraft.m_91087_().f_91062_,
                     Component.m_237110_("radio.syranor.equipped", KEY.m_90863_()),
                     e.getMouseX(),
                     e.getMouseY()
                  );
            }
         }
      }
   }

   /**
    * Four fills layered in order: a 24 px border, then an 18 px slot with lighter inner shading
    * painted over it.
    */
   private static void slotFrame(GuiGraphics g, int x, int y) {
      g.m_280509_(x - 3, y - 3, x + 21, y + 21, 0xFFC6C6C6);
      g.m_280509_(x, y, x + 18, y + 18, 0xFF373737);
      g.m_280509_(x + 1, y + 1, x + 18, y + 18, -1);
      g.m_280509_(x + 1, y + 1, x + 17, y + 17, 0xFF8B8B8B);
   }

   @SubscribeEvent
   public static void slotClick(ScreenEvent.MouseButtonPressed.Pre e) {
      if (e.getScreen() instanceof AbstractContainerScreen<?> s) {
         if (s instanceof InventoryScreen || s instanceof CreativeModeInventoryScreen c && c.m_258017_()) {
            int x = s.getGuiLeft() - 13;
            int y = s.getGuiTop() + 25;
            // The click is cancelled over any slot RadioSlot.locked reports and over the radio
            // frame itself.
            if (RadioSlot.locked(s.getSlotUnderMouse())
               || e.getMouseX() >= x && e.getMouseX() < x + 18 && e.getMouseY() >= y && e.getMouseY() < y + 18) {
               e.setCanceled(true);
            }
         }
      }
   }

   private static void clearNotifications() {
      if (notification != null) {
         Minecraft.m_91087_().m_91106_().m_120399_(notification);
      }

      notification = null;
      alerts.clear();
      receivedAlerts.clear();
   }

   /**
    * Does nothing while m_91104_ is true. The current notification is dropped once it has started
    * and stopped playing, when volume is zero, or when it has not started within 8 seconds. Only
    * then is the next alert played, with the intro notice for "dialog_start" and the availability
    * notice for any other id.
    */
   private static void tickNotifications(Minecraft mc, long now) {
      if (!mc.m_91104_()) {
         if (notification != null) {
            boolean finished = notification.started != 0L && !mc.m_91106_().m_120403_(notification);
            boolean silent = mc.f_91066_.m_92147_(SoundSource.VOICE) == 0.0F || mc.f_91066_.m_92147_(SoundSource.MASTER) == 0.0F;
            if (finished || silent || notification.started == 0L && now - notificationRequested > 8000000000L) {
               mc.m_91106_().m_120399_(notification);
               notification = null;
            }
         }

         if (notification == null && !alerts.isEmpty()) {
            String id = alerts.removeFirst();
            notify(id.equals("dialog_start") ? "radio.syranor.intro" : "radio.syranor.available");
            notification = new RadioClient.Notification();
            notificationRequested = now;
            mc.m_91106_().m_120367_(notification);
         }
      }
   }

   @SubscribeEvent
   public static void notificationStarted(SoundEvent.SoundSourceEvent e) {
      if (e.getSound() instanceof RadioClient.Notification n) {
         n.started = System.nanoTime();
      }
   }

   /**
    * A non-attenuated VOICE sound at 0.55 volume; started is stamped by notificationStarted and
    * read by tickNotifications.
    */
   private static final class Notification extends SimpleSoundInstance {
      volatile long started;

      Notification() {
         super(PHE.id("radio_notification"), SoundSource.VOICE, 0.55F, 1.0F, SoundInstance.m_235150_(), false, 0, Attenuation.NONE, 0.0, 0.0, 0.0, true);
      }
   }

   /**
    * Registers the radio key on the mod event bus.
    */
   @Mod.EventBusSubscriber(modid = "syranor", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
   public static final class Registration {
      @SubscribeEvent
      public static void keys(RegisterKeyMappingsEvent e) {
         e.register(RadioClient.KEY);
      }
   }

   /**
    * The dialogue sound at 0.85 volume; m_7767_ returns false once cancelled is set.
    */
   private static final class Track extends SimpleSoundInstance {
      volatile boolean cancelled;
      volatile long started;

      Track(ResourceLocation id) {
         super(id, SoundSource.VOICE, 0.85F, 1.0F, SoundInstance.m_235150_(), false, 0, Attenuation.NONE, 0.0, 0.0, 0.0, true);
      }

      public boolean m_7767_() {
         return !this.cancelled;
      }
   }
}
