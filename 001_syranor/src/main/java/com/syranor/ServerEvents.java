/*
 * Connects Forge server events to the mod's photo, mission, evacuation and disruptor services.
 * Photos queued for a player are kept per player UUID in DeliveryData and handed over on login or
 * respawn. Each hand-over restarts the camera cooldown and stores its end time in the player's
 * persistent data, so a later login can restore only the time left. Protected or restrained
 * players have death and every damage stage cancelled. The end of each server tick advances
 * photos, exposure history, missions, evacuations and disruptors in a fixed order.
 */
package com.syranor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ServerEvents {
    /**
     * Appends the photo to the player's list, creating the list on first use, then marks the saved
     * data dirty so the queue survives a restart until the player receives it.
     */
    public static void queueDelivery(MinecraftServer s, UUID id, ItemStack photo){DeliveryData d=DeliveryData.get(s);d.queue.computeIfAbsent(id,k->new ArrayList<>()).add(photo);d.m_77762_();}

    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent event){
        if(event.getEntity() instanceof ServerPlayer p){
            long cooldown=36L;
            // Remaining cooldown is the stored end time minus the current game time, capped at 36
            // ticks; for example, an end time of 5036 at time 5010 gives 26 ticks, while a time
            // already past gives zero or less and sets no cooldown.
            int ticks=(int)Math.min(cooldown,p.getPersistentData().m_128454_("PHECooldownUntil")-p.f_8924_.m_129783_().m_46467_());
            if(ticks>0)p.m_36335_().m_41524_(PHE.CAMERA.get(),ticks);
            // deliver runs after the restore above and, if photos were waiting, resets the camera
            // to a full 36-tick cooldown.
            deliver(p);StarterItems.issue(p);EvidenceAdvancements.reconcile(p);Evacuation.logout(p);Evacuation.sync(p);
        }
    }

    @SubscribeEvent public static void clone(PlayerEvent.Clone event){StarterItems.clone(event.getOriginal(),event.getEntity());}

    /**
     * The advancement is awarded only on the server side and only when the crafted stack is the
     * notice board item.
     */
    @SubscribeEvent public static void crafted(PlayerEvent.ItemCraftedEvent event){if(event.getEntity() instanceof ServerPlayer p&&event.getCrafting().m_150930_(PHE.BOARD_ITEM.get()))EvidenceAdvancements.award(p,"craft_notice_board");}

    @SubscribeEvent public static void pickup(EntityItemPickupEvent event){
        Player player=event.getEntity(); ItemStack item=event.getItem().m_32055_();
        // Cancels pickup of the camera, guide, GPS or picture items only on the server, only when
        // the checked player ability is set, and only when the inventory has no free slot.
        if(!player.m_9236_().f_46443_&&player.m_150110_().f_35937_&&player.m_150109_().m_36062_()<0&&(item.m_150930_(PHE.CAMERA.get())||item.m_150930_(PHE.GUIDE.get())||item.m_150930_(PHE.GPS.get())||item.m_150930_(PHE.PICTURE.get()))) event.setCanceled(true);
    }

    private static void deliver(ServerPlayer player){
        // Removing the entry rather than reading it means each queued photo is handed out once,
        // even if this runs again on a later respawn.
        DeliveryData data=DeliveryData.get(player.f_8924_);List<ItemStack> queued=data.queue.remove(player.m_20148_());
        // The end time saved here, now plus 36, is what login reads back; the data is marked dirty
        // because the queue entry was removed.
        if(queued!=null){queued.forEach(photo->PhotoService.give(player,photo));data.m_77762_();long cooldown=36L;player.m_36335_().m_41524_(PHE.CAMERA.get(),(int)cooldown);player.getPersistentData().m_128356_("PHECooldownUntil",player.f_8924_.m_129783_().m_46467_()+cooldown);}
    }
    @SubscribeEvent public static void respawn(PlayerEvent.PlayerRespawnEvent event){if(event.getEntity() instanceof ServerPlayer p){deliver(p);Evacuation.sync(p);}}

    /** In a shared mission, only the final dead participant fails the attempt. */
    @SubscribeEvent public static void death(LivingDeathEvent event){if(event.getEntity() instanceof ServerPlayer p)if(Evacuation.protectedPlayer(p)||DisruptorManager.restrained(p)){event.setCanceled(true);p.m_21153_(Math.max(1.0F,p.m_21223_()));}else Evacuation.fail(p);}

    /** Treat disconnects as absence, not death. */
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent event){if(event.getEntity() instanceof ServerPlayer p){Evacuation.logout(p);DisruptorManager.logout(p);}}

    /** Cancels all damage while the evacuation protects the player or a disruptor restrains them. */
    @SubscribeEvent(priority=EventPriority.HIGHEST) public static void attack(LivingAttackEvent event){if(event.getEntity() instanceof ServerPlayer p&&(Evacuation.protectedPlayer(p)||DisruptorManager.restrained(p)))event.setCanceled(true);}
    /**
     * Repeats the attack-stage guard at the hurt stage, so damage that gets past the first check
     * is still stopped.
     */
    @SubscribeEvent(priority=EventPriority.HIGHEST) public static void hurt(LivingHurtEvent event){if(event.getEntity() instanceof ServerPlayer p&&(Evacuation.protectedPlayer(p)||DisruptorManager.restrained(p)))event.setCanceled(true);}
    /**
     * Same guard again at the final damage stage; HIGHEST priority makes these run before other
     * listeners at normal priority.
     */
    @SubscribeEvent(priority=EventPriority.HIGHEST) public static void damage(LivingDamageEvent event){if(event.getEntity() instanceof ServerPlayer p&&(Evacuation.protectedPlayer(p)||DisruptorManager.restrained(p)))event.setCanceled(true);}

    @SubscribeEvent public static void tick(TickEvent.ServerTickEvent event){
        // Runs only in the END phase so each step sees that tick's finished world state; missions
        // are iterated over a copy so Evacuation.tick can add or remove missions without breaking
        // the loop.
        if(event.phase!=TickEvent.Phase.END)return;MinecraftServer server=event.getServer();PhotoService.drain(server);ExposureHistory.tick(server);MissionData data=MissionData.get(server);data.reconcile(server);for(MissionData.Mission mission:new ArrayList<>(data.missions.values()))Evacuation.tick(server,mission);
        // Photo expiry runs only when the server tick count is a multiple of 100, not every tick.
        DisruptorManager.tick(server);if(server.m_129921_()%100==0)PhotoService.expire(server);
    }
    /**
     * Logs each required target as registered or missing, loads the photo store early, then logs
     * saved and active difficulty, the requirement out of the target count, and the dedicated and
     * LAN flags.
     */
    @SubscribeEvent public static void started(ServerStartedEvent event){for(Targets.Target target:Targets.required())PHE.LOG.info("Evidence target {} ({}) {}",target.id(),target.name(),target.installed()?"registered":"MISSING - configure targets if intentionally omitted");PhotoStore.get(event.getServer());MinecraftServer server=event.getServer();PHE.LOG.info("Evidence difficulty: saved={}, active={}, requirement={}/{}, dedicated={}, LAN={}",EvidenceDifficulty.get(server).selected(),EvidenceDifficulty.effective(EvidenceDifficulty.get(server).selected(),server.m_6982_()),EvidenceDifficulty.requirement(server),Targets.required().size(),server.m_6982_(),server.m_6992_());}
    @SubscribeEvent public static void stopped(ServerStoppedEvent event){PhotoService.clean(event.getServer());DisruptorManager.clear();}
    /**
     * Forge fires stopping before stopped, so pending photo data is flushed before clean and the
     * disruptor reset run.
     */
    @SubscribeEvent public static void stopping(ServerStoppingEvent event){PhotoService.flush(event.getServer());}
}
