/*
 * Lets a chasing Disruptor break a few blocks in its way, and pushes it toward a low obstruction
 * when it has no usable path. attempt first runs a chain of config, mob, target, timing and
 * griefing checks. It then sweeps a box ahead of the body, collects the solid blocks there, sorts
 * them nearest first and breaks up to BREAK_LIMIT of them. approachObstruction breaks nothing; it
 * only sets a move target.
 */
package com.syranor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.event.ForgeEventFactory;

public final class DisruptorBreaching {
    /**
     * Blocks with this tag are skipped during the sweep in attempt, whatever their other
     * properties.
     */
    public static final TagKey<Block> PROTECTED = TagKey.m_203882_(Registries.f_256747_,PHE.id("disruptor_protected"));
    /**
     * Returns true only when at least one block was actually removed, so a caller can tell a real
     * breach from a refused or empty attempt.
     */
    public static boolean attempt(DisruptorEntity mob, ServerPlayer target, int stuck) {
        if(!(mob.m_9236_() instanceof ServerLevel level) || !DisruptorConfig.BREAK_BLOCKS.get() || !mob.m_6084_() || mob.state()!=DisruptorEntity.State.CHASING || mob.grabbing() || mob.isClimbing() || mob.raisedChaseTarget(target)) return false;
        // The modulo test lets only ticks where f_19797_ is a multiple of BREAK_INTERVAL proceed;
        // with the default 10 that is one tick in ten. Unless f_19862_ is set, stuck must have
        // reached 12. A mob on a mission must still pass DisruptorManager.valid. Both the game
        // rule and Forge's mob-griefing event must allow it.
        if (!DisruptorEntity.eligible(target) || target.m_9236_()!=level || !mob.detected.contains(target.m_20148_()) || mob.mission!=null && !DisruptorManager.valid(mob) || mob.f_19797_%DisruptorConfig.BREAK_INTERVAL.get().intValue()!=0 || !mob.f_19862_ && stuck<12 || !level.m_46469_().m_46207_(GameRules.f_46132_)
            || !ForgeEventFactory.getMobGriefingEvent(level,mob)) return false;
        // Prefer the next path node's direction over the straight line to the target
        Vec3 diff=target.m_20182_().m_82546_(mob.m_20182_());Path path=mob.m_21573_().m_26570_();if(path!=null&&path.m_77403_()&&!path.m_77392_()){Vec3 next=path.m_77380_(mob).m_82546_(mob.m_20182_());if(next.m_165925_()>.04)diff=next;}
        // Sweep the body box forward, keeping only the part above the feet
        if(diff.m_165925_()<.01) return false; Vec3 dir=new Vec3(diff.f_82479_,0,diff.f_82481_).m_82541_(); AABB body=mob.m_20191_(); AABB box=body.m_82369_(dir.m_82490_(.85)).m_165897_(.025,0,.025); box=new AABB(box.f_82288_,body.f_82289_+.12,box.f_82290_,box.f_82291_,body.f_82292_-.03,box.f_82293_);
        // Cells below the block row holding the feet are skipped, as are those failing either
        // level check. The dot product drops cells whose centre lies more than .15 behind the mob
        // along dir. For example, a centre 0.5 behind gives -0.5 and is skipped, while one 0.1
        // behind is kept.
        List<BlockPos> found=new ArrayList<>(); for(BlockPos pos:BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_,box.f_82289_,box.f_82290_),BlockPos.m_274561_(box.f_82291_,box.f_82292_,box.f_82293_))){ BlockPos p=pos.m_7949_();if(p.m_123342_()<Math.floor(body.f_82289_)||!level.m_46805_(p)||!level.m_6857_().m_61937_(p)) continue; Vec3 rel=p.m_252807_().m_82546_(mob.m_20182_()); if(rel.f_82479_*dir.f_82479_+rel.f_82481_*dir.f_82481_<-.15)continue; BlockState state=level.m_8055_(p);
            // A cell is kept only if its shape is non-empty and the shape's bounds, moved to p,
            // reach into the swept box. So a partial-height block only counts when its solid part
            // lies in the sweep.
            if(state.m_60795_()||state.m_155947_()||state.m_204336_(PROTECTED)||state.m_60800_(level,p)<0)continue;VoxelShape shape=state.m_60812_(level,p);if(shape.m_83281_()||!shape.m_83215_().m_82338_(p).m_82381_(box))continue;found.add(p);}
        // BREAK_LIMIT caps successful removals, not tries. A block refused by canEntityDestroy or
        // the Forge destroy event, or whose m_46953_ returns false, does not count, and the loop
        // moves on to the next-nearest block.
        found.sort(java.util.Comparator.comparingDouble(p->p.m_203193_(mob.m_20182_()))); int removed=0; for(BlockPos p:found){if(removed>=DisruptorConfig.BREAK_LIMIT.get())break;BlockState state=level.m_8055_(p);if(!state.canEntityDestroy(level,p,mob)||!ForgeEventFactory.onEntityDestroyBlock(mob,p,state))continue;if(level.m_46953_(p,false,mob))removed++;}
        return removed>0;
    }

    /**
     * Acts only when the target's Y is within 1 of the mob's and there is no path with m_77403_
     * true. It probes the block 0.65 ahead toward the target and 0.15 below the mob's position. If
     * that block passes the fluid check and has a non-empty shape, the move target is set 0.65
     * ahead at chase speed.
     */
    static void approachObstruction(DisruptorEntity mob, ServerPlayer target){if(!DisruptorConfig.BREAK_BLOCKS.get()||!mob.m_20096_()||Math.abs(target.m_20186_()-mob.m_20186_())>1||!mob.m_9236_().m_46469_().m_46207_(GameRules.f_46132_))return;Path path=mob.m_21573_().m_26570_();if(path!=null&&path.m_77403_())return;Vec3 diff=target.m_20182_().m_82546_(mob.m_20182_());if(diff.m_165925_()<.04)return;Vec3 dir=new Vec3(diff.f_82479_,0,diff.f_82481_).m_82541_().m_82490_(.65);BlockPos ahead=BlockPos.m_274446_(mob.m_20182_().m_82549_(dir).m_82520_(0,-.15,0));BlockState state=mob.m_9236_().m_8055_(ahead);if(!state.m_60819_().m_76178_()||state.m_60812_(mob.m_9236_(),ahead).m_83281_())return;mob.m_21566_().m_6849_(mob.m_20185_()+dir.f_82479_,mob.m_20186_(),mob.m_20189_()+dir.f_82481_,DisruptorManager.chaseNavigationSpeed());}
}
