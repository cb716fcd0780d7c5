// Stand-in for Minecraft 1.20.1 (net.minecraft.sounds.SoundEvent): written from the mod's callers.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    /**
     * Drops range and fixed flag, which Minecraft keeps for audible range.
     */
    private SoundEvent(ResourceLocation location, float range, boolean fixedRange) { this.location = location; }
    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location, 16, false); }
    public static SoundEvent m_262856_(ResourceLocation location, float range) { return new SoundEvent(location, range, true); }
    public ResourceLocation m_11660_() { return location; }
    @Override public String toString() { return location.toString(); }
}
