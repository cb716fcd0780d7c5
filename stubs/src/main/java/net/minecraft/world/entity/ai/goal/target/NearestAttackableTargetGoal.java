// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal): written from the mod's callers.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob f_26135_; protected final Class<T> f_26048_; private final int interval; private final boolean mustSee, mustReach;
    private final Predicate<LivingEntity> filter; protected LivingEntity f_26050_;
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) { this(mob, type, 10, mustSee, false, null); }
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, int interval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> filter) {
        f_26135_ = mob; f_26048_ = type; this.interval = interval; this.mustSee = mustSee; this.mustReach = mustReach; this.filter = filter; m_7021_(EnumSet.of(Flag.TARGET));
    }
    private double range() { return f_26135_.m_21133_(Attributes.f_22277_); }
    private boolean valid(LivingEntity e) {
        return e != f_26135_ && e.m_6084_() && !(e instanceof Player p && (p.m_5833_() || p.m_7500_())) && (filter == null || filter.test(e))
                && f_26135_.m_20280_(e) <= range() * range() && (!mustSee || f_26135_.m_142582_(e))
                && (!mustReach || f_26135_.m_21573_().m_6570_(e, 0) != null && f_26135_.m_21573_().m_6570_(e, 0).m_77403_());
    }
    @Override public boolean m_8036_() {
        // Minecraft halves the interval, rounding up, before this roll, so the default 10 checks
        // about one tick in five.
        if (interval > 0 && f_26135_.m_217043_().m_188503_(interval) != 0) return false;
        f_26050_ = f_26135_.m_9236_().m_6443_(f_26048_, f_26135_.m_20191_().m_82400_(range()), this::valid)
                .stream().min(Comparator.comparingDouble(f_26135_::m_20280_)).orElse(null);
        return f_26050_ != null;
    }
    /**
     * Minecraft's check also drops targets on the mob's own team and, when sight is required,
     * targets unseen for too long.
     */
    @Override public boolean m_8045_() { LivingEntity t = f_26135_.m_5448_(); return t != null && t.m_6084_() && f_26135_.m_20280_(t) <= range() * range() && !(t instanceof Player p && (p.m_5833_() || p.m_7500_())); }
    @Override public void m_8056_() { f_26135_.m_6710_(f_26050_); }
    @Override public void m_8041_() { f_26135_.m_6710_(null); f_26050_ = null; }
}
