// Stand-in for Minecraft 1.20.1 (net.minecraft.client.particle.Particle): written from the mod's callers.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/** A client-side particle: moves by its velocity each tick (with gravity and friction) until its lifetime ends. */
public abstract class Particle {
    protected double f_107212_, f_107213_, f_107214_; // x, y, z
    protected double f_107215_, f_107216_, f_107217_; // xd, yd, zd
    protected boolean f_107218_, f_107219_ = true, f_107220_; // onGround, hasPhysics, removed
    protected final RandomSource f_107223_ = RandomSource.m_216327_(); // random
    protected int f_107224_, f_107225_; // age, lifetime
    protected float f_107226_, f_172258_ = 0.98F; // gravity, friction
    protected float f_107230_ = 1F; // alpha
    protected Particle(ClientLevel level, double x, double y, double z) {
        f_107212_ = x; f_107213_ = y; f_107214_ = z;
        f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }
    /** Vanilla's randomised start velocity around the given one. */
    protected Particle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        this(level, x, y, z);
        f_107215_ = dx + (Math.random() * 2D - 1D) * 0.4F; f_107216_ = dy + (Math.random() * 2D - 1D) * 0.4F; f_107217_ = dz + (Math.random() * 2D - 1D) * 0.4F;
        double speed = (Math.random() + Math.random() + 1D) * 0.15F, length = Math.sqrt(f_107215_ * f_107215_ + f_107216_ * f_107216_ + f_107217_ * f_107217_);
        f_107215_ = f_107215_ / length * speed * 0.4F; f_107216_ = f_107216_ / length * speed * 0.4F + 0.1F; f_107217_ = f_107217_ / length * speed * 0.4F;
    }
    public void m_107253_(float r, float g, float b) { } // setColor
    public void m_5989_() { // tick
        if (f_107224_++ >= f_107225_) { m_107274_(); return; }
        f_107216_ -= 0.04D * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_; f_107216_ *= f_172258_; f_107217_ *= f_172258_;
        if (f_107218_) { f_107215_ *= 0.7F; f_107217_ *= 0.7F; }
    }
    public void m_6257_(double dx, double dy, double dz) { f_107212_ += dx; f_107213_ += dy; f_107214_ += dz; } // move
    public void m_107274_() { f_107220_ = true; } // remove
    public boolean m_107276_() { return !f_107220_; } // isAlive
    public abstract ParticleRenderType m_7556_(); // getRenderType
}
