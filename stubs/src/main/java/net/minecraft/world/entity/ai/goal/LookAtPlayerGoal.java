// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.goal.LookAtPlayerGoal): written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_; protected final Class<? extends LivingEntity> f_25517_; protected final float f_25514_;
    protected Entity f_25513_; private int lookTime;
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance) { f_25512_ = mob; f_25517_ = type; f_25514_ = distance; m_7021_(EnumSet.of(Flag.LOOK)); }
    @Override public boolean m_8036_() {
        if (f_25512_.m_217043_().m_188501_() >= 0.02f) return false;
        // This search box grows by the distance on every axis; vanilla grows it only three blocks
        // vertically.
        if (f_25512_.m_5448_() != null) f_25513_ = f_25512_.m_5448_();
        else if (f_25517_ == Player.class) f_25513_ = f_25512_.m_9236_().m_45930_(f_25512_, f_25514_);
        else f_25513_ = f_25512_.m_9236_().m_6443_(f_25517_, f_25512_.m_20191_().m_82400_(f_25514_), e -> e != f_25512_ && e.m_6084_())
                .stream().min(Comparator.comparingDouble(f_25512_::m_20280_)).orElse(null);
        return f_25513_ != null;
    }
    @Override public boolean m_8045_() { return f_25513_.m_6084_() && f_25512_.m_20280_(f_25513_) <= f_25514_ * f_25514_ && lookTime > 0; }
    @Override public void m_8056_() { lookTime = 40 + f_25512_.m_217043_().m_188503_(40); }
    @Override public void m_8041_() { f_25513_ = null; }
    @Override public void m_8037_() { if (f_25513_.m_6084_()) f_25512_.m_21563_().m_24946_(f_25513_.m_20185_(), f_25513_.m_20188_(), f_25513_.m_20189_()); lookTime--; }
}
