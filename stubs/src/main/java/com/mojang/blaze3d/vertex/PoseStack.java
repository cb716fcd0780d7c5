// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex.PoseStack): written from the mod's callers.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of poses, each a position matrix and a normal matrix. */
public class PoseStack {
    private final Deque<Pose> poseStack = new ArrayDeque<>();
    public PoseStack() { poseStack.add(new Pose(new Matrix4f(), new Matrix3f())); }
    public void m_252880_(float x, float y, float z) { m_85850_().pose.translate(x, y, z); } // translate
    public void m_85841_(float x, float y, float z) { // scale
        Pose pose = m_85850_(); pose.pose.scale(x, y, z);
        if (x == y && y == z) { if (x > 0F) return; pose.normal.scale(-1F); }
        // Uses an exact cube root where vanilla uses Mth.fastInvCubeRoot, so normals can differ
        // slightly in the last bits.
        float fx = 1F / x, fy = 1F / y, fz = 1F / z, inv = (float) (1D / Math.cbrt(fx * fy * fz));
        pose.normal.scale(inv * fx, inv * fy, inv * fz);
    }
    public void m_252781_(Quaternionf rotation) { Pose pose = m_85850_(); pose.pose.rotate(rotation); pose.normal.rotate(rotation); } // mulPose
    public void m_85836_() { Pose last = m_85850_(); poseStack.addLast(new Pose(new Matrix4f(last.pose), new Matrix3f(last.normal))); } // pushPose
    public void m_85849_() { poseStack.removeLast(); } // popPose
    public Pose m_85850_() { return poseStack.getLast(); } // last
    public void m_166856_() { Pose pose = m_85850_(); pose.pose.identity(); pose.normal.identity(); } // setIdentity
    public static final class Pose {
        final Matrix4f pose; final Matrix3f normal;
        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }
        public Matrix4f m_252922_() { return pose; }
    }
}
