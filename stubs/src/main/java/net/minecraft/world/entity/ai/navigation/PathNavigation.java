// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.navigation.PathNavigation): written from the mod's callers.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** No pathfinding: a path is the straight line to its target; it can reach the target when that line is free of blocks. */
public abstract class PathNavigation {
    protected final Mob f_26494_; protected final Level f_26495_; protected Path f_26496_; protected double f_26497_;
    public PathNavigation(Mob mob, Level level) { f_26494_ = mob; f_26495_ = level; }
    public Path m_7864_(BlockPos pos, int accuracy) { return toward(Vec3.m_82539_(pos), pos, accuracy); }
    public Path m_6570_(Entity e, int accuracy) { return toward(e.m_20182_(), e.m_20183_(), accuracy); }
    private Path toward(Vec3 goal, BlockPos target, int accuracy) {
        double range = f_26494_.m_21133_(Attributes.f_22277_) + accuracy + 1;
        return new Path(goal, target, f_26494_.m_20182_().m_82557_(goal) <= range * range && clear(goal));
    }
    /** Samples the mob's box every half block along the line (rising with it) and checks it against solid blocks. */
    private boolean clear(Vec3 goal) {
        Vec3 from = f_26494_.m_20182_(), d = goal.m_82546_(from); AABB box = f_26494_.m_20191_().m_165897_(0.05, 0, 0.05);
        int n = (int) Math.ceil(d.m_165924_() / 0.5);
        for (int i = 1; i <= n; i++) {
            Vec3 step = d.m_82490_((double) i / n); AABB b = box.m_82383_(new Vec3(step.f_82479_, Math.max(0, step.f_82480_) + 0.01, step.f_82481_));
            if (!f_26495_.m_45756_(f_26494_, b)) return false;
        }
        return true;
    }
    public boolean m_26536_(Path path, double speed) { f_26496_ = path; f_26497_ = speed; return path != null; }
    public boolean m_26519_(double x, double y, double z, double speed) { return m_26536_(m_7864_(BlockPos.m_274561_(x, y, z), 1), speed); }
    public boolean m_5624_(Entity e, double speed) { return m_26536_(m_6570_(e, 1), speed); }
    public Path m_26570_() { return f_26496_; }
    public boolean m_26571_() { return f_26496_ == null || f_26496_.m_77392_(); }
    public void m_26573_() { f_26496_ = null; }
    /** Walks toward the path's next position at the set speed; the path is done once the mob stands on it. */
    public void m_7638_() {
        if (m_26571_()) return;
        Vec3 next = f_26496_.m_77380_(f_26494_), d = next.m_82546_(f_26494_.m_20182_());
        if (d.m_165925_() < 0.25 && Math.abs(d.f_82480_) < 1) { f_26496_.m_77374_(); return; }
        f_26494_.m_21566_().m_6849_(next.f_82479_, next.f_82480_, next.f_82481_, f_26497_);
    }
}
