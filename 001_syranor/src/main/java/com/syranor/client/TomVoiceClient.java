/*
 * Plays Tom's spoken lines as one positional sound that follows him, started by voice packets.
 * play checks each packet against the client world and replaces any voice already playing. The
 * Voice instance then tracks Tom every tick and stops itself once the line's length plus a grace
 * period has passed or Tom is gone. voice and lastPlayback are shared by all handlers and are
 * cleared on logout.
 */
package com.syranor.client;

import com.syranor.Network;
import com.syranor.PHE;
import com.syranor.story.TomEntity;
import com.syranor.story.TomLines;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.sound.SoundEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/** Client-only spatial voice tied to Tom. */
@Mod.EventBusSubscriber(modid = "syranor", value = Dist.CLIENT)
public final class TomVoiceClient {
	private static Voice voice;
	private static UUID lastPlayback;

	public static void play(Network.TomVoice packet) {
		Minecraft mc = Minecraft.m_91087_();
		// A playback id equal to the last one is ignored, so the same playback never starts twice.
		if (mc.f_91073_ == null || packet.playback().equals(lastPlayback)) return;
		// The entity with the packet's id must be a TomEntity carrying the packet's UUID, and
		// TomLines must know the line.
		if (TomLines.get(packet.line()) == null || !(mc.f_91073_.m_6815_(packet.entity()) instanceof TomEntity tom)
				|| !tom.m_20148_().equals(packet.uuid())) {
			return;
		}
		// Only one voice exists at a time, and the old one is stopped before the new one starts.
		if (voice != null) {
			voice.cancel();
			mc.m_91106_().m_120399_(voice);
		}
		lastPlayback = packet.playback();
		voice = new Voice(tom, packet.line());
		mc.m_91106_().m_120367_(voice);
	}

	public static boolean audible() {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null || mc.f_91074_ == null) return false;
		// Distances are squared here: below 32 * 32 = 1024 means within 32 blocks.
		if (voice != null && mc.m_91106_().m_120403_(voice) && voice.tom.m_6084_()
				&& voice.tom.m_20280_(mc.f_91074_) < 32.0D * 32.0D) {
			return true;
		}
		// The box reaches 32 blocks along each axis, so the distance test trims its corners: a
		// talking Tom 30 blocks off on both x and z lies inside the box but is about 42 blocks
		// away and does not count.
		return !mc.f_91073_.m_6443_(TomEntity.class,
				mc.f_91074_.m_20191_().m_82400_(32.0D),
				tom -> tom.talking() && tom.m_20280_(mc.f_91074_) < 32.0D * 32.0D).isEmpty();
	}

	@SubscribeEvent
	public static void sourceStarted(SoundEvent.SoundSourceEvent event) {
		// A Voice that was cancelled before its channel started is stopped as soon as the channel
		// appears.
		if (event.getSound() instanceof Voice activeVoice && activeVoice.cancelled) {
			event.getChannel().m_83679_();
		}
	}

	@SubscribeEvent
	public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
		if (voice != null) {
			voice.cancel();
			Minecraft.m_91087_().m_91106_().m_120399_(voice);
		}
		// Cleared so that a playback id from the old session cannot block a line in the next one.
		voice = null;
		lastPlayback = null;
	}

	private static final class Voice extends AbstractTickableSoundInstance {
		final TomEntity tom;
		int age;
		final int length;
		/**
		 * volatile so that a cancel is visible to threads other than the one that set it.
		 */
		volatile boolean cancelled;

		Voice(TomEntity tom, String line) {
			super(ForgeRegistries.SOUND_EVENTS.getValue(PHE.id(line)), SoundSource.VOICE,
					SoundInstance.m_235150_());
			this.tom = tom;
			length = TomLines.get(line).ticks();
			f_119573_ = 1.0F;
			f_119574_ = 1.0F;
			f_119578_ = false;
			f_119580_ = Attenuation.LINEAR;
			f_119582_ = false;
			position();
		}

		private void position() {
			f_119575_ = tom.m_20185_();
			f_119576_ = tom.m_20188_();
			f_119577_ = tom.m_20189_();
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
		public void m_7788_() {
			// Stops ten ticks after the line's length, so a 60-tick line is cancelled on tick 71;
			// it also stops once Tom is removed or no longer alive.
			if (++age > length + 10 || tom.m_213877_() || !tom.m_6084_()) {
				cancel();
			} else {
				position();
			}
		}
	}
}
