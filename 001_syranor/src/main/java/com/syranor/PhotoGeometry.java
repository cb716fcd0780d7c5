/*
 * Decides whether an entity counts as photographed from a given camera view. A candidate's sample
 * points are projected through the view matrix into normalized screen coordinates; each point is
 * counted if it lands in the frame, then tested for line of sight with clear(). The counts, the
 * in-frame bounding box, and how close visible points sit to the centre combine into a pass/fail
 * reason and a score. validView checks that a view's stored matrix agrees with one rebuilt from
 * its yaw, pitch, field of view and aspect ratio.
 */
package com.syranor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public final class PhotoGeometry {
    public static final int MAX_CANDIDATES = 8;
    /**
     * evaluate rejects candidates with more samples than this; boxSamples produces 30, within the
     * limit.
     */
    public static final int MAX_SAMPLES = 48;

    public record Candidate(int entity, UUID uuid, Vec3 position, List<Vec3> samples) {}
    public record View(Vec3 origin, float yaw, float pitch, float fov, float aspect, int perspective, Matrix4f matrix) {}
    public record Result(boolean valid, int inFrame, int visible, double area, double fraction, double center, double distance, double score, String reason) {}

    /**
     * JOML post-multiplies, so a point relative to the camera is turned by yaw first, then by
     * pitch, and then projected with a near plane of 0.05 and a far plane of 1024.
     */
    public static Matrix4f standard(float yaw, float pitch, double fov, double aspect) {
        return new Matrix4f().perspective((float) Math.toRadians(fov), (float) aspect, 0.05F, 1024F)
                .rotateX((float) Math.toRadians(pitch)).rotateY((float) Math.toRadians(yaw + 180F));
    }

    /**
     * Returns normalized x and y after the perspective divide, with w kept as a depth value in z;
     * points behind the camera or closer than the near plane give a non-positive or small w and
     * yield null.
     */
    public static Vec3 project(View view, Vec3 point) {
        Vec3 delta = point.m_82546_(view.origin);
        Vector4f clip = new Vector4f((float) delta.f_82479_, (float) delta.f_82480_, (float) delta.f_82481_, 1F).mul(view.matrix);
        if (!Float.isFinite(clip.w) || clip.w < 0.05F) return null;
        return new Vec3(clip.x / clip.w, clip.y / clip.w, clip.w);
    }

    /**
     * A projected point is in frame when both normalized coordinates lie within -1..1; a null
     * projection never counts.
     */
    public static boolean inside(Vec3 point) { return point != null && Math.abs(point.f_82479_) <= 1 && Math.abs(point.f_82480_) <= 1; }
    public static boolean finite(Vec3 v) { return Double.isFinite(v.f_82479_) && Double.isFinite(v.f_82480_) && Double.isFinite(v.f_82481_); }

    /**
     * Besides the range checks, the stored matrix must behave like the standard one: nine screen
     * points on a 3x3 grid at -0.75, 0 and 0.75 are unprojected through the inverse standard
     * matrix at depth 0.98, then projected through the stored matrix, and each must land within
     * 0.45 of where it started, so a matrix that differs only slightly still passes.
     */
    public static boolean validView(View view) {
        if (!finite(view.origin) || !Float.isFinite(view.yaw) || !Float.isFinite(view.pitch) || !Float.isFinite(view.fov)
                || !Float.isFinite(view.aspect) || view.fov < 10F || view.fov > 150F || view.aspect < .25 || view.aspect > 4F
                || view.perspective < 0 || view.perspective > 2) return false;
        for (float value : view.matrix.get(new float[16])) if (!Float.isFinite(value) || Math.abs(value) > 512) return false;
        View expected = new View(view.origin, view.yaw, view.pitch, view.fov, view.aspect, view.perspective,
                standard(view.yaw, view.pitch, view.fov, view.aspect));
        Matrix4f inverse = new Matrix4f(expected.matrix).invert();
        for (float sx : new float[]{-0.75F, 0F, 0.75F}) for (float sy : new float[]{-0.75F, 0F, 0.75F}) {
            Vector4f near = new Vector4f(sx, sy, 0.98F, 1F).mul(inverse); near.div(near.w);
            // The standard matrix has no translation, so the unprojected point is relative to the
            // camera and must be offset by the origin before project() subtracts it again.
            Vec3 point = view.origin.m_82520_(near.x, near.y, near.z);
            Vec3 projected = project(view, point);
            if (projected == null || Math.abs(projected.f_82479_ - sx) > 0.45 || Math.abs(projected.f_82480_ - sy) > 0.45)
                return false;
        }
        return true;
    }

    public static boolean clear(Level level, Entity context, Vec3 origin, Vec3 point) {
        // The line is checked at one point per up to 8 blocks including both ends; a 20-block line
        // gives 3 steps and checks fractions 0, 1/3, 2/3 and 1, and a zero-length line still
        // checks once.
        double length = origin.m_82554_(point); int steps = Math.max(1, (int) Math.ceil(length / 8));
        for (int i = 0; i <= steps; i++) if (!level.m_46805_(BlockPos.m_274446_(origin.m_165921_(point, (double) i / steps)))) return false;
        BlockHitResult hit = level.m_45547_(new ClipContext(origin, point, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, context));
        // Distances are compared squared, with 0.03 of slack, so a hit at or just short of the
        // target point still counts as a clear view.
        return hit.m_6662_() == HitResult.Type.MISS || hit.m_82450_().m_82557_(origin) >= point.m_82557_(origin) - 0.03;
    }

    public static Result evaluate(Level level, Entity context, View view, Candidate candidate, double range) {
        double distance = view.origin.m_82554_(candidate.position);
        if (!finite(candidate.position) || distance > range) return reject(distance, "range");
        if (candidate.samples.size() < 3 || candidate.samples.size() > MAX_SAMPLES) return reject(distance, "sample count");
        // The bounds start inverted; with nothing in frame the bounding area comes out as 1, but
        // it is then multiplied by a fraction of 0.
        int in = 0, visible = 0; double minX=1,minY=1,maxX=-1,maxY=-1,center=0;
        var unique = new HashSet<Vec3>();
        for (Vec3 point : candidate.samples) {
            // Non-finite and repeated samples are skipped so duplicates cannot inflate the counts.
            if (!finite(point) || !unique.add(point)) continue;
            Vec3 projected = project(view, point); if (!inside(projected)) continue;
            // The frame bounds include occluded points; the area is scaled by the visible fraction
            // afterwards instead.
            in++; minX=Math.min(minX,projected.f_82479_); maxX=Math.max(maxX,projected.f_82479_);
            minY=Math.min(minY,projected.f_82480_); maxY=Math.max(maxY,projected.f_82480_);
            if (!clear(level, context, view.origin, point)) continue;
            visible++; center += projected.f_82479_*projected.f_82479_+projected.f_82480_*projected.f_82480_;
        }
        double fraction = in == 0 ? 0 : (double) visible / in;
        // The full frame spans 2 by 2 in normalized units, so dividing by 4 gives the share of the
        // frame covered.
        double area = Math.max(0, (maxX-minX)*(maxY-minY)/4) * fraction;
        // center is the mean squared distance of visible points from the frame centre; 2 stands
        // for nothing visible, matching reject().
        center = visible == 0 ? 2 : center / visible;
        // Reasons are tried in order, so the first failing test decides; only "visible" makes the
        // result valid.
        String reason = in < 3 ? "outside frame" : visible < 3 ? "occluded" :
                fraction < Settings.VISIBLE_FRACTION.get() ? "mostly occluded" :
                area < Settings.MIN_AREA.get() ? "too small" : "visible";
        // The score is computed even for failed results. For example, area 0.03, fraction 0.8,
        // center 0.5 and distance 10 of range 40 give 1.5 + 1.2 + 0.675 + 0.1125 = 3.4875; area
        // above 0.12 adds nothing more.
        double score = 3*Math.sqrt(Math.min(.12,area)/.12) + 1.5*fraction + .9*(1-Math.min(1,center/2)) + .15*(1-Math.min(1,distance/range));
        return new Result(reason.equals("visible"), in, visible, area, fraction, center, distance, score, reason);
    }

    private static Result reject(double distance, String reason) { return new Result(false,0,0,0,0,2,distance,0,reason); }
    /**
     * Gives 3 x 5 x 2 = 30 points set inward from the box faces, with more height levels than
     * width or depth levels.
     */
    public static List<Vec3> boxSamples(AABB box) {
        var out = new ArrayList<Vec3>();
        for (double x : new double[]{.12,.5,.88}) for (double y : new double[]{.08,.3,.55,.78,.94}) for (double z : new double[]{.15,.85})
            out.add(new Vec3(box.f_82288_+x*box.m_82362_(), box.f_82289_+y*box.m_82376_(), box.f_82290_+z*box.m_82385_()));
        return out;
    }
}
