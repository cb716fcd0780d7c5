// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.SoundType).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType f_56736_ = of("wood"), f_56740_ = of("grass"), f_56742_ = of("stone"), f_56744_ = of("glass");
    /**
     * Keeps only a step sound; Minecraft's SoundType also carries break, place, hit and fall
     * sounds.
     */
    private final float volume, pitch; private final SoundEvent stepSound;
    public SoundType(float volume, float pitch, SoundEvent stepSound) { this.volume = volume; this.pitch = pitch; this.stepSound = stepSound; }
    private static SoundType of(String material) { return new SoundType(1, 1, SoundEvent.m_262824_(new ResourceLocation("block." + material + ".step"))); }
    public float m_56773_() { return volume; }
    public float m_56774_() { return pitch; }
    public SoundEvent m_56776_() { return stepSound; }
}
