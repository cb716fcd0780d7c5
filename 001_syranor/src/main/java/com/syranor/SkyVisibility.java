/*
 * Tests whether a player has a clear view of the sky by ray-casting straight up from just above
 * the player's bounding box to one block past the level's maximum build height. The result feeds
 * the participant's SkyWarningCycle, and any countdown it returns is sent to the player.
 */
package com.syranor;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class SkyVisibility {
    public static boolean open(ServerPlayer player){
        // Returns false for dimension types failing the two type checks. A player at or above the
        // build limit counts as open; otherwise any collider block or fluid on the ray blocks the
        // sky.
        ServerLevel level=player.m_284548_();if(!level.m_6042_().f_223549_()||level.m_6042_().f_63856_())return false;Vec3 from=new Vec3(player.m_20185_(),player.m_20191_().f_82292_+0.01D,player.m_20189_());if(from.f_82480_>=level.m_151558_())return true;BlockHitResult hit=level.m_45547_(new ClipContext(from,new Vec3(from.f_82479_,level.m_151558_()+1,from.f_82481_),ClipContext.Block.COLLIDER,ClipContext.Fluid.ANY,player));return hit.m_6662_()==HitResult.Type.MISS;
    }
    /**
     * The cycle returns -1 on most ticks, so a packet is sent only when it reports 100 or 0.
     */
    public static void tick(ServerPlayer player,MissionData.Mission mission){int ticks=mission.participants.get(player.m_20148_()).skyWarning.tick(open(player));if(ticks>=0)Network.send(player,new Network.SkyWarning(ticks));}
    public static void clear(ServerPlayer player,MissionData.Mission mission){MissionData.Participant p=mission.participants.get(player.m_20148_());if(p!=null)p.skyWarning.reset();Network.send(player,new Network.SkyWarning(0));}
}
