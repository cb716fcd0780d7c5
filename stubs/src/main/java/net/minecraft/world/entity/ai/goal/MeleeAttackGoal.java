// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.goal.MeleeAttackGoal): written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob f_25540_; private final double speed; private final boolean followWithoutSight; private int repath, cooldown;
    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followWithoutSight) { f_25540_ = mob; this.speed = speed; this.followWithoutSight = followWithoutSight; m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
    @Override public boolean m_8036_() { LivingEntity t = f_25540_.m_5448_(); return t != null && t.m_6084_(); }
    @Override public boolean m_8045_() { LivingEntity t = f_25540_.m_5448_(); return t != null && t.m_6084_() && (followWithoutSight || f_25540_.m_142582_(t) || !f_25540_.m_21573_().m_26571_()); }
    @Override public void m_8056_() { repath = 0; }
    @Override public void m_8041_() { f_25540_.m_21573_().m_26573_(); }
    @Override public void m_8037_() {
        LivingEntity t = f_25540_.m_5448_(); if (t == null) return;
        f_25540_.m_21563_().m_24960_(t, 30, 30);
        // This stub repaths every 10 ticks; Minecraft waits 4 to 10 random ticks, and longer when
        // the target is far.
        if (--repath <= 0) { repath = 10; f_25540_.m_21573_().m_5624_(t, speed); }
        double reach = f_25540_.m_20205_() * 2 * f_25540_.m_20205_() * 2 + t.m_20205_();
        // Minecraft also swings the mob's main hand before hurting the target.
        if (--cooldown <= 0 && f_25540_.m_20280_(t) <= reach) { cooldown = 20; f_25540_.m_7327_(t); }
    }
}
