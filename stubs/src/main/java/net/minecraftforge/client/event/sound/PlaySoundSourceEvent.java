// Stand-in for Forge 47 (net.minecraftforge.client.event.sound.PlaySoundSourceEvent): a sound started on its channel.
package net.minecraftforge.client.event.sound;

import com.mojang.blaze3d.audio.Channel;
import net.minecraft.client.resources.sounds.SoundInstance;

public class PlaySoundSourceEvent extends SoundEvent.SoundSourceEvent { public PlaySoundSourceEvent(SoundInstance sound, Channel channel) { super(sound, channel); } }
