// Stand-in for Minecraft 1.20.1 (net.minecraft.client.Camera): written from the mod's callers.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** The view: placed at its entity's eyes (interpolated by the partial tick), looking along its rotation. */
public class Camera {
    private Vec3 position = new Vec3(0, 0, 0); private float xRot, yRot;
    public void setup(Entity entity, float partialTick) {
        xRot = entity.m_146909_(); yRot = entity.m_146908_();
        position = new Vec3(lerp(partialTick, entity.f_19854_, entity.m_20185_()),
            lerp(partialTick, entity.f_19855_, entity.m_20186_()) + entity.m_20192_(), lerp(partialTick, entity.f_19856_, entity.m_20189_()));
    }
    private static double lerp(float t, double from, double to) { return from + t * (to - from); }
    public Vec3 m_90583_() { return position; } // getPosition
    public float m_90589_() { return xRot; } // getXRot
    public float m_90590_() { return yRot; } // getYRot
}
