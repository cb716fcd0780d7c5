/*
 * Makes a chasing Disruptor climb walls. It picks a horizontal side where the body touches a wall,
 * moves the mob up that wall each tick, and runs a short crest phase when the wall ends near the
 * feet. update chooses or keeps the face and sets the crest state, and travel performs the
 * movement against that face. approach steers toward the target before any wall is found, and stop
 * clears everything. The fields face, crest, crestTicks and overWall are shared by these methods,
 * and travel does nothing until update has set face.
 */
package com.syranor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

final class DisruptorClimbing {
    /**
     * SPEED is the per-tick rise on a wall. The horizontal push into the wall is SPEED/2 while
     * climbing and the full SPEED while cresting. overWall records whether the climb began with
     * the target no more than 1.1 above.
     */
    static final double SPEED=.18;private final DisruptorEntity mob; private Direction face; private int crestTicks; private boolean crest,overWall;DisruptorClimbing(DisruptorEntity m){mob=m;}
    boolean validTarget(){return mob.state()==DisruptorEntity.State.CHASING&&!mob.grabbing()&&mob.m_6084_()&&!mob.m_21525_()&&mob.m_5448_() instanceof ServerPlayer p&&p.m_9236_()==mob.m_9236_()&&DisruptorEntity.eligible(p)&&mob.detected.contains(p.m_20148_())&&(mob.mission==null||DisruptorManager.valid(mob));}
    boolean raised(ServerPlayer p){return validTarget()&&p.m_20186_()>mob.m_20186_()+1.1;}
    void stop(){face=null;crest=false;overWall=false;crestTicks=0;mob.climbFace(null);}
    // Thin probe box just outside the given side of the body, between the given heights above the feet
    private boolean contact(Direction d,double y0,double y1){AABB b=mob.m_20191_();AABB box=switch(d){case EAST->new AABB(b.f_82291_-.015,b.f_82289_+y0,b.f_82290_+.06,b.f_82291_+.16,b.f_82289_+y1,b.f_82293_-.06);case WEST->new AABB(b.f_82288_-.16,b.f_82289_+y0,b.f_82290_+.06,b.f_82288_+.015,b.f_82289_+y1,b.f_82293_-.06);case SOUTH->new AABB(b.f_82288_+.06,b.f_82289_+y0,b.f_82293_-.015,b.f_82291_-.06,b.f_82289_+y1,b.f_82293_+.16);case NORTH->new AABB(b.f_82288_+.06,b.f_82289_+y0,b.f_82290_-.16,b.f_82291_-.06,b.f_82289_+y1,b.f_82290_+.015);default->throw new IllegalArgumentException("Horizontal wall required");};return mob.m_9236_().m_46832_(BlockPos.m_274561_(box.f_82288_,box.f_82289_,box.f_82290_),BlockPos.m_274561_(box.f_82291_,box.f_82292_,box.f_82293_))&&mob.m_9236_().m_186434_(mob,box).iterator().hasNext();}
    /**
     * toward keeps only the horizontal part of the offset to the target; it is used for face
     * scoring and for the close-range bonus.
     */
    boolean update(ServerPlayer target,int stuck){if(!validTarget()||mob.m_20072_()||mob.m_20077_()){stop();return false;}double rise=target.m_20186_()-mob.m_20186_();Vec3 toward=target.m_20182_().m_82546_(mob.m_20182_()).m_82542_(1,0,1);
        // Crest applies when the band .12 to 2.5 above the feet is clear but the band -.55 to .1
        // still touches the wall, and the mob is airborne. crestTicks caps this at 8 consecutive
        // ticks, after which the face is re-chosen below.
        if(face!=null&&!contact(face,.12,2.5)&&contact(face,-.55,.1)&&!mob.m_20096_()&&(overWall||rise>-.65)&&crestTicks<8){crest=true;crestTicks++;mob.climbFace(face);return true;}
        // A fresh climb needs the target more than 1.1 above or stuck of at least 35. A climb not
        // over a wall ends once the target is less than .05 above. Each touching side is scored by
        // the dot product of its normal with the target direction. The current face gets +.45, and
        // every side gets +.5 when the target is within .5 horizontally; the score must exceed
        // .15. For example, a target due east scores the east side 1, and a north face already in
        // use scores .45.
        if(face==null&&rise<=1.1&&stuck<35||face!=null&&!overWall&&rise<.05){stop();return false;} Direction best=null;double score=.15;Vec3 t=toward.m_82541_();for(Direction d:Direction.Plane.HORIZONTAL){if(!contact(d,.12,2.5))continue;double s=d.m_122429_()*t.f_82479_+d.m_122431_()*t.f_82481_;if(d==face)s+=.45;if(toward.m_165925_()<.25)s+=.5;if(s>score){score=s;best=d;}}
        // overWall is fixed only when a climb starts. The path is stopped and the move target is
        // pinned at the mob's own position with speed 0, so only travel moves the mob.
        if(best==null){stop();return false;} if(face==null)overWall=rise<=1.1;face=best;crest=false;crestTicks=0;mob.climbFace(face);mob.m_21573_().m_26573_();mob.m_21566_().m_6849_(mob.m_20185_(),mob.m_20186_(),mob.m_20189_(),0);return true;}
    /**
     * Steps 0.7 toward the target when it is raised or stuck is at least 35. This happens only
     * while the mob passes the ground and liquid checks and has no path with m_77403_ true and
     * m_77392_ false.
     */
    void approach(ServerPlayer target,int stuck){if(!(raised(target)||stuck>=35)||!validTarget()||!mob.m_20096_()||mob.m_20072_()||mob.m_20077_())return;Path path=mob.m_21573_().m_26570_();if(path!=null&&path.m_77403_()&&!path.m_77392_())return;Vec3 horizontal=target.m_20182_().m_82546_(mob.m_20182_()).m_82542_(1,0,1);if(horizontal.m_165925_()<.04)return;Vec3 unit=horizontal.m_82541_().m_82490_(.7);mob.m_21566_().m_6849_(mob.m_20185_()+unit.f_82479_,mob.m_20186_(),mob.m_20189_()+unit.f_82481_,DisruptorManager.chaseNavigationSpeed());}
    /**
     * Contact is rechecked every tick in the band that fits the phase. Velocity is zeroed before
     * and after the explicit move, so that step is the only displacement: .18 up and .09 inward
     * while climbing, or .04 down and .18 over the top while cresting.
     */
    boolean travel(){if(face==null||!validTarget()){stop();return false;}if(!contact(face,crest?-.55:.12,crest?.1:2.5)){stop();return false;}double vy=crest?-.04:SPEED;mob.m_20256_(Vec3.f_82478_);mob.f_19789_=0;mob.m_6478_(MoverType.SELF,new Vec3(face.m_122429_()*(crest?SPEED:SPEED/2),vy,face.m_122431_()*(crest?SPEED:SPEED/2)));mob.m_20256_(Vec3.f_82478_);mob.m_267651_(false);mob.f_19789_=0;mob.faceClimbingWall();return true;}
}
