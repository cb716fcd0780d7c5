// Stand-in for Forge 47 (net.minecraftforge.client.event.sound.SoundEvent): base of the client sound events.
package net.minecraftforge.client.event.sound;

import com.mojang.blaze3d.audio.Channel;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.eventbus.api.Event;

public abstract class SoundEvent extends Event {
    /**
     * No sound engine is held; Forge's event takes one for getEngine().
     */
    protected SoundEvent() {}
    public abstract static class SoundSourceEvent extends SoundEvent {
        private final SoundInstance sound;
        private final Channel channel;
        protected SoundSourceEvent(SoundInstance sound, Channel channel) { this.sound = sound; this.channel = channel; }
        public SoundInstance getSound() { return sound; }
        public Channel getChannel() { return channel; }
    }
}
