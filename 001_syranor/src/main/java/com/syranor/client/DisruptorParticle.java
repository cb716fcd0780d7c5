/*
 * A client-side particle that the nested Provider builds for each spawn, passing along the
 * position, the motion values and one shared sprite set. The constructor turns the incoming dx, dy
 * and dz into the starting motion, adding .012 to dy, and draws a random phase. Each tick then
 * fades f_107230_ toward zero and nudges two coordinates around a small circle.
 */
package com.syranor.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

final class DisruptorParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final double originX;
    private final double originZ;
    private final float phase;

    DisruptorParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz, SpriteSet sprites) {
        super(level, x, y, z, 0, 0, 0);
        this.sprites = sprites;
        originX = x;
        originZ = z;
        // Scaling by 6.283, about one full turn in radians, sets where on the circle traced in
        // m_5989_ each particle starts, so particles spawned together do not drift in step.
        phase = f_107223_.m_188501_() * 6.283F;
        f_107215_ = dx; f_107216_ = .012 + dy; f_107217_ = dz;
        f_107225_ = 30 + f_107223_.m_188503_(18);
        f_107663_ = .065F + f_107223_.m_188501_() * .04F;
        f_107219_ = false; m_107253_(.14F, .14F, .14F);
        m_108339_(sprites);
    }

    public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }

    public void m_5989_() {
        super.m_5989_(); m_108339_(sprites);
        // The cast makes this a float division. With f_107225_ 40 and f_107224_ 10, the value is
        // .75 × (1 − .25) = .5625, and it reaches 0 when f_107224_ equals f_107225_.
        f_107230_ = .75F * (1 - (float)f_107224_ / f_107225_);
        // The sine and cosine offsets share the same angle, so these two coordinates trace a
        // circle of amplitude .006. The angle advances .12 per step of f_107224_.
        f_107212_ += Math.sin(phase + f_107224_ * .12) * .006; f_107214_ += Math.cos(phase + f_107224_ * .12) * .006;
    }

    record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        public Particle m_6966_(SimpleParticleType t, ClientLevel l, double x, double y, double z, double dx, double dy, double dz) {
            return new DisruptorParticle(l, x, y, z, dx, dy, dz, sprites);
        }
    }
}
