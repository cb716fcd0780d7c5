// Stand-in for Minecraft 1.20.1 (net.minecraft.client.resources.sounds.TickableSoundInstance): written from the mod's callers.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    boolean m_7801_(); // isStopped
    void m_7788_(); // tick
}
