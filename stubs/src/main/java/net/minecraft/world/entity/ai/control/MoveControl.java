// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.control.MoveControl): written from the mod's callers.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob f_24974_; protected double f_24975_, f_24976_, f_24977_, f_24978_; protected Operation f_24981_ = Operation.WAIT;
    public MoveControl(Mob mob) { f_24974_ = mob; }
    public void m_6849_(double x, double y, double z, double speed) { f_24975_ = x; f_24976_ = y; f_24977_ = z; f_24978_ = speed; f_24981_ = Operation.MOVE_TO; }
    /** Turns the mob toward the wanted position and sets its forward input to its speed (blocks per tick), capped at the remaining distance. */
    public void m_8126_() {
        Mob m = f_24974_; m.f_20902_ = 0; m.m_6862_(false);
        if (f_24981_ != Operation.MOVE_TO) return;
        f_24981_ = Operation.WAIT;
        double dx = f_24975_ - m.m_20185_(), dy = f_24976_ - m.m_20186_(), dz = f_24977_ - m.m_20189_(), h = Math.sqrt(dx * dx + dz * dz);
        if (h * h + dy * dy < 2.5e-7) return;
        m.m_146922_(LookControl.rotateTowards(m.m_146908_(), (float) Math.toDegrees(Math.atan2(dz, dx)) - 90, 90));
        m.f_20902_ = (float) Math.min(f_24978_ * m.m_21133_(Attributes.f_22279_), h);
        if (dy > m.m_274421_() && h < Math.max(1, m.m_20205_()) && m.m_20096_()) m.m_6862_(true);
    }
    public enum Operation { WAIT, MOVE_TO }
}
