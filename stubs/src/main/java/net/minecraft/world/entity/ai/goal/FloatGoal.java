// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.goal.FloatGoal): written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class FloatGoal extends Goal {
    private final Mob mob;
    public FloatGoal(Mob mob) { this.mob = mob; m_7021_(EnumSet.of(Flag.JUMP)); }
    @Override public boolean m_8036_() { return mob.m_20072_() || mob.m_20077_(); }
    /**
     * Velocity is lifted directly here; Minecraft jumps through the jump control on about 80% of
     * ticks.
     */
    @Override public void m_8037_() { Vec3 d = mob.m_20184_(); mob.m_20334_(d.f_82479_, Math.max(d.f_82480_, 0.12), d.f_82481_); }
}
