package com.syranor.client;

import com.syranor.MonsterCompatibility;
import com.syranor.PhotoGeometry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/** Camera view and on-screen subjects of the frame being rendered; sent with a shot for the server to verify. */
public final class RenderedSubjects{
    /** Largest configurable evidence range; the server config (Settings) is not loaded on a remote client. */
    private static final double RANGE=128.0;
    private static PhotoGeometry.View view;
    private static float partial;

    /** Records the camera of the stage being rendered: position, rotation, FOV, aspect, perspective and its clip matrix (projection x camera rotation). */
    public static void begin(RenderLevelStageEvent e){
        Minecraft mc=Minecraft.m_91087_(); Camera camera=e.getCamera(); Matrix4f projection=e.getProjectionMatrix();
        if(mc.f_91073_==null||camera==null||projection==null||e.getPoseStack()==null){ view=null; return; }
        Matrix4f matrix=new Matrix4f(projection).mul(e.getPoseStack().m_85850_().m_252922_());
        view=new PhotoGeometry.View(camera.m_90583_(),camera.m_90590_(),camera.m_90589_(),(float)ClientCapture.fov,projection.m11()/projection.m00(),mc.f_91066_.m_92176_().ordinal(),matrix);
        partial=e.getPartialTick();
    }

    public static PhotoGeometry.View view(){ return view; }

    /** Living, visible entities within range (not players) with part of their box in frame, at their rendered position, nearest first. */
    public static List<PhotoGeometry.Candidate> candidates(){
        Minecraft mc=Minecraft.m_91087_(); PhotoGeometry.View v=view;
        if(v==null||mc.f_91073_==null) return List.of();
        Vec3 o=v.origin(); List<PhotoGeometry.Candidate> out=new ArrayList<>();
        for(Entity e:mc.f_91073_.m_6249_(mc.m_91288_(),new AABB(o.f_82479_-RANGE,o.f_82480_-RANGE,o.f_82481_-RANGE,o.f_82479_+RANGE,o.f_82480_+RANGE,o.f_82481_+RANGE),
                x->x instanceof LivingEntity&&!(x instanceof Player)&&MonsterCompatibility.visible(x))){
            Vec3 at=new Vec3(e.f_19854_,e.f_19855_,e.f_19856_).m_165921_(e.m_20182_(),partial);
            if(!PhotoGeometry.finite(at)||at.m_82554_(o)>RANGE) continue;
            List<Vec3> samples=PhotoGeometry.boxSamples(e.m_20191_().m_82383_(at.m_82546_(e.m_20182_())));
            if(samples.stream().anyMatch(p->PhotoGeometry.inside(PhotoGeometry.project(v,p)))) out.add(new PhotoGeometry.Candidate(e.m_19879_(),e.m_20148_(),at,samples));
        }
        out.sort(Comparator.comparingDouble(c->c.position().m_82557_(o)));
        return List.copyOf(out.subList(0,Math.min(out.size(),PhotoGeometry.MAX_CANDIDATES)));
    }

    public static void clear(){ view=null; }
}
