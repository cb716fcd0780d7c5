// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.control.LookControl): written from the mod's callers.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob f_24937_; protected float f_24938_, f_24939_; protected int f_186068_; protected double f_24941_, f_24942_, f_24943_;
    public LookControl(Mob mob) { f_24937_ = mob; }
    public void m_24960_(Entity e, float maxYRot, float maxXRot) { m_24950_(e.m_20185_(), e.m_20188_(), e.m_20189_(), maxYRot, maxXRot); }
    /**
     * These limits are fixed at 10 and 40 here; Minecraft takes them from the mob's head turn
     * speed and maximum head pitch.
     */
    public void m_24946_(double x, double y, double z) { m_24950_(x, y, z, 10, 40); }
    public void m_24950_(double x, double y, double z, float maxYRot, float maxXRot) { f_24941_ = x; f_24942_ = y; f_24943_ = z; f_24938_ = maxYRot; f_24939_ = maxXRot; f_186068_ = 2; }
    /**
     * Unlike Minecraft, this tick never resets the pitch and never clamps head yaw to the body
     * while the mob is navigating.
     */
    public void m_8128_() {
        Mob m = f_24937_;
        if (f_186068_ > 0) {
            f_186068_--; double dx = f_24941_ - m.m_20185_(), dy = f_24942_ - m.m_20188_(), dz = f_24943_ - m.m_20189_(), h = Math.sqrt(dx * dx + dz * dz);
            if (h > 1e-5 || Math.abs(dy) > 1e-5) {
                m.f_20885_ = rotateTowards(m.f_20885_, (float) Math.toDegrees(Math.atan2(dz, dx)) - 90, f_24938_);
                m.m_146926_(rotateTowards(m.m_146909_(), (float) -Math.toDegrees(Math.atan2(dy, h)), f_24939_));
            }
        } else m.f_20885_ = rotateTowards(m.f_20885_, m.f_20883_, 10);
    }
    protected static float rotateTowards(float from, float to, float max) {
        float d = ((to - from) % 360 + 540) % 360 - 180; return from + Math.max(-max, Math.min(max, d));
    }
}
