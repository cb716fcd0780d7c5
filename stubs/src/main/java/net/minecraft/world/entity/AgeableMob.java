// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.AgeableMob): written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private int age;
    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }
    @Override public boolean m_6162_() { return age < 0; }
    /**
     * Ages in tick here; vanilla ages in aiStep, server side only.
     */
    @Override public void m_8119_() { super.m_8119_(); if (age < 0) age++; else if (age > 0) age--; }
    @Override public void m_7380_(CompoundTag t) { super.m_7380_(t); t.m_128405_("Age", age); }
    @Override public void m_7378_(CompoundTag t) { super.m_7378_(t); age = t.m_128451_("Age"); }
}
