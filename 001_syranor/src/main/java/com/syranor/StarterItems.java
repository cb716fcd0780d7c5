/*
 * Gives each player a camera and a prepared guide once. A flag kept in the PlayerPersisted sub-tag
 * of persistent data records that the kit was issued, and clone copies that flag to the
 * replacement player. An item already present in either of the player's two checked containers is
 * not given again. Items go into a free inventory slot when possible; otherwise they drop at the
 * player's position with no motion and no pickup delay, tagged with the player's UUID.
 */
package com.syranor;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class StarterItems {
    private static final String KEY="PHEStarterKitIssued";
    public static boolean issued(Player player){return player.getPersistentData().m_128469_("PlayerPersisted").m_128471_(KEY);}
    public static void clone(Player original,Player replacement){if(issued(original))mark(replacement);}
    /**
     * The sub-tag is written back because CompoundTag.getCompound returns a detached empty tag
     * when the key is missing.
     */
    private static void mark(Player player){CompoundTag data=player.getPersistentData();CompoundTag persisted=data.m_128469_("PlayerPersisted");persisted.m_128379_(KEY,true);data.m_128365_("PlayerPersisted",persisted);}
    private static boolean owns(ServerPlayer player,Item item){for(int i=0;i<player.m_150109_().m_6643_();i++)if(player.m_150109_().m_8020_(i).m_150930_(item))return true;for(int i=0;i<player.m_36327_().m_6643_();i++)if(player.m_36327_().m_8020_(i).m_150930_(item))return true;return false;}
    public static void issue(ServerPlayer player){if(issued(player))return;if(!owns(player,PHE.CAMERA.get()))give(player,new ItemStack(PHE.CAMERA.get()));if(!owns(player,PHE.GUIDE.get())){ItemStack guide=new ItemStack(PHE.GUIDE.get());GuideContent.prepare(guide);give(player,guide);}mark(player);player.m_150109_().m_6596_();}
    /**
     * If there is no free slot or insertion is refused, whatever is left of the stack is dropped;
     * a stack already fully inserted is empty and nothing drops.
     */
    private static void give(ServerPlayer player,ItemStack stack){if(player.m_150109_().m_36062_()>=0&&player.m_150109_().m_36054_(stack))return;if(stack.m_41619_())return;ItemEntity drop=new ItemEntity(player.m_9236_(),player.m_20185_(),player.m_20186_(),player.m_20189_(),stack);drop.m_20334_(0,0,0);drop.m_32061_();drop.m_266426_(player.m_20148_());player.m_9236_().m_7967_(drop);}
}
