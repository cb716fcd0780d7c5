/*
 * Receives Forge client events and server messages, routes them to the photo capture code and runs
 * the extraction countdown and ending sequence. Render-tick and level-stage events drive
 * ClientCapture, and the hand, arm and player-render handlers cancel drawing while it reports an
 * exposure frame. Extraction messages set remaining, which the GUI overlay draws as a countdown.
 * ending starts a fade that endingTick advances into EndingScreen while it sends a heartbeat to
 * the server. leaveEnding undoes the ending, and the finished and activated sets drop repeated
 * attempts.
 */
package com.syranor.client;

import com.syranor.GuideContent;
import com.syranor.Network;
import com.syranor.PhotoRecord;
import com.syranor.Texts;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handlers are static and registered only on the client distribution.
 */
@Mod.EventBusSubscriber(modid="syranor",value=Dist.CLIENT)
public final class ClientEvents{
    /**
     * remaining holds the countdown in ticks; -1 means no countdown is shown.
     */
    private static int remaining=-1;
    private static long fadeStart;
    private static boolean priorHide;
    private static boolean endingActive;
    private static UUID endingAttempt;
    /**
     * Attempt ids already seen, so repeated messages are ignored; each set is capped near 256
     * entries by clearing it.
     */
    private static final Set<UUID> activated=new HashSet<>();
    private static final Set<UUID> finished=new HashSet<>();
    private static int heartbeat;

    public static void guide(ItemStack stack){ GuideContent.prepare(stack); Minecraft.m_91087_().m_91152_(new GuideBookScreen()); }
    public static void view(CompoundTag t){ if(t!=null) Minecraft.m_91087_().m_91152_(new PictureScreen(PhotoRecord.from(t),BlockPos.f_121853_,null)); }
    /**
     * An open BoardScreen with the same Board id is updated in place; otherwise a new one opens
     * only when OpenUI is set.
     */
    public static void board(CompoundTag t){ if(t==null)return; Minecraft mc=Minecraft.m_91087_(); if(mc.f_91080_ instanceof BoardScreen b&&b.id.equals(t.m_128342_("Board"))) b.update(t); else if(t.m_128471_("OpenUI")) mc.m_91152_(new BoardScreen(t)); }
    public static void gpsIssued(UUID board){ Minecraft mc=Minecraft.m_91087_(); if(mc.f_91080_ instanceof BoardScreen b&&b.id.equals(board)) mc.m_91152_(null); }
    /**
     * When the set passes 256 entries it is cleared but keeps the current attempt, so an immediate
     * repeat is still dropped; the activation then starts the countdown as state 1.
     */
    public static void gpsActivated(Network.GpsActivated message){ if(!activated.add(message.attempt())) return; if(activated.size()>256){ activated.clear(); activated.add(message.attempt()); } extraction(new Network.Extraction(message.ticks(),1)); EvacuationAudio.gps(); }
    /**
     * State 0 clears all warnings and the ending, state 1 starts the countdown unless an ending is
     * running, and state 2 starts an ending with a fresh random id, so the finished check never
     * blocks it.
     */
    public static void extraction(Network.Extraction e){ Minecraft mc=Minecraft.m_91087_(); if(e.state()==0){ SkyWarningOverlay.update(0); MissionWarningOverlay.clear(); remaining=-1; leaveEnding(false); return; } if(e.state()==1&&!endingActive){ remaining=e.ticks(); if(mc.f_91080_ instanceof BoardScreen) mc.m_91152_(null); } if(e.state()==2) ending(UUID.randomUUID()); }
    public static void failed(UUID attempt){
        Minecraft mc=Minecraft.m_91087_();
        if(mc.f_91073_==null||mc.f_91074_==null||finished.contains(attempt)) return;
        remaining=-1; SkyWarningOverlay.update(0); MissionWarningOverlay.clear();
        leaveEnding(false); DisruptorClient.clear(false);
        mc.m_91152_(new ExtractionFailedScreen());
    }
    /**
     * f_92062_ is saved to priorHide before being forced true, and leaveEnding restores it;
     * heartbeat restarts at 0, so the first endingTick sends a heartbeat.
     */
    public static void ending(UUID attempt){
        if(endingActive||finished.contains(attempt)) return;
        Minecraft mc=Minecraft.m_91087_();
        remaining=-1; SkyWarningOverlay.update(0); MissionWarningOverlay.clear();
        endingAttempt=attempt; endingActive=true; fadeStart=System.nanoTime();
        priorHide=mc.f_91066_.f_92062_; mc.f_91066_.f_92062_=true; heartbeat=0;
        mc.m_91152_(new FadeScreen());
        EvacuationAudio.helicopter();
    }
    static float fadeAlpha(){ return EndingTimeline.alpha(System.nanoTime()-fadeStart); }
    static boolean endingActive(){ return endingActive; }

    /**
     * The option is restored and the attempt recorded only when an ending is active, so calling
     * this when idle changes neither; the fade and ending screens are closed in either case.
     */
    static void leaveEnding(boolean notify){
        Minecraft mc=Minecraft.m_91087_();
        if(endingActive){
            if(notify&&mc.m_91403_()!=null) Network.toServer(new Network.EndingAction(endingAttempt,false));
            // Recording the attempt makes later ending or failed calls for it return early; past
            // 256 entries the set is cleared entirely.
            finished.add(endingAttempt); if(finished.size()>256) finished.clear(); mc.f_91066_.f_92062_=priorHide;
        }
        endingActive=false; endingAttempt=null; fadeStart=0L; EvacuationAudio.stop();
        if(mc.f_91080_ instanceof FadeScreen||mc.f_91080_ instanceof EndingScreen) mc.m_91152_(null);
    }

    private static void endingTick(){
        Minecraft mc=Minecraft.m_91087_();
        if(!endingActive) return;
        // Any other screen replacing the fade or ending screen counts as leaving, and the server
        // is told.
        if(!(mc.f_91080_ instanceof FadeScreen)&&!(mc.f_91080_ instanceof EndingScreen)){ leaveEnding(true); return; }
        // The heartbeat goes out on ticks 1, 41, 81 and so on, once every 40 ticks.
        if((++heartbeat)%40==1) Network.toServer(new Network.EndingAction(endingAttempt,true));
        // The ending screen replaces the fade once EndingTimeline reports the elapsed time as
        // ready.
        if(mc.f_91080_ instanceof FadeScreen&&EndingTimeline.ready(System.nanoTime()-fadeStart)) mc.m_91152_(new EndingScreen());
    }

    /**
     * Highest priority cancels the HUD before other listeners draw while the ending runs.
     */
    @SubscribeEvent(priority=EventPriority.HIGHEST)
    public static void hideEndingHud(RenderGuiEvent.Pre event){ if(endingActive) event.setCanceled(true); }

    /**
     * The QA hook receives the flag before the cancel.
     */
    @SubscribeEvent(priority=EventPriority.HIGHEST)
    public static void suppressHand(RenderHandEvent event){ if(Boolean.getBoolean("phe.evacqa")) ClientValidationEvacuation.hand(ClientCapture.suppressHands()); if(ClientCapture.suppressHands()) event.setCanceled(true); }
    @SubscribeEvent(priority=EventPriority.HIGHEST)
    public static void suppressArm(RenderArmEvent event){ if(Boolean.getBoolean("phe.evacqa")) ClientValidationEvacuation.hand(ClientCapture.suppressHands()); if(ClientCapture.suppressHands()) event.setCanceled(true); }
    @SubscribeEvent(priority=EventPriority.HIGHEST)
    public static void suppressPhotographer(RenderPlayerEvent.Pre event){ if(ClientCapture.suppressHands()&&event.getEntity()==Minecraft.m_91087_().f_91074_) event.setCanceled(true); }

    /**
     * START opens the exposure window and every other phase closes it, bounding hand suppression
     * to one render tick.
     */
    @SubscribeEvent public static void captureFrame(TickEvent.RenderTickEvent e){ if(e.phase==TickEvent.Phase.START) ClientCapture.beginFrame(); else ClientCapture.endFrame(); }
    @SubscribeEvent public static void render(RenderLevelStageEvent e){ ClientCapture.render(e); }

    /** Records the FOV used for the world (not the hand pass); listens last so other FOV modifiers
     *  have already applied. */
    @SubscribeEvent(priority=EventPriority.LOWEST) public static void fov(ViewportEvent.ComputeFov e){ if(e.usedConfiguredFov()) ClientCapture.fov=e.getFOV(); }

    /**
     * Runs once per client tick, at END, and only while f_91073_ is set; the overlays skip ticking
     * while m_91104_ is true.
     */
    @SubscribeEvent public static void tick(TickEvent.ClientTickEvent e){
        if(e.phase!=TickEvent.Phase.END) return;
        Minecraft mc=Minecraft.m_91087_();
        if(mc.f_91073_==null) return;
        if(Boolean.getBoolean("phe.evacqa")) ClientValidationEvacuation.tick();
        if(Boolean.getBoolean("phe.photo15")) ClientValidation15.tick();
        if(Boolean.getBoolean("phe.photo17")) ClientValidation17.tick();
        if(Boolean.getBoolean("phe.photo171")) ClientValidation171.tick();
        if(Boolean.getBoolean("phe.cameraqa")) ClientValidationCamera.tick();
        PhotoCache.tick(); ClientCapture.tick();
        if(!mc.m_91104_()) SkyWarningOverlay.tick();
        if(!mc.m_91104_()) MissionWarningOverlay.tick();
        endingTick();
        if(Boolean.getBoolean("phe.clientqa")) ClientValidation.tick();
        if(Boolean.getBoolean("phe.updateqa")) ClientValidationUpdate.tick();
    }

    /**
     * Clearing the dedupe sets too lets attempt ids from the next session start fresh.
     */
    @SubscribeEvent public static void logout(ClientPlayerNetworkEvent.LoggingOut e){ PhotoCache.clear(); ClientCapture.reset(); CameraPose.clear(); SkyWarningOverlay.update(0); MissionWarningOverlay.clear(); remaining=-1; leaveEnding(false); activated.clear(); finished.clear(); }

    @SubscribeEvent
    public static void overlay(RenderGuiEvent.Post e){
        if(Boolean.getBoolean("phe.cameraqa")) ClientValidationCamera.frame();
        GuiGraphics g=e.getGuiGraphics(); Minecraft mc=Minecraft.m_91087_();
        // The countdown is hidden when remaining is negative or an ending is active.
        SkyWarningOverlay.render(g); MissionWarningOverlay.render(g); if(remaining<0||endingActive) return;
        // Ticks round up to whole seconds, so 21 ticks show 2 seconds and 20 show 1; 125 seconds
        // format as 02:05.
        int seconds=(remaining+19)/20; String text=Texts.s("EXTRACTION IN: %s",String.format(Locale.ROOT,"%02d:%02d",seconds/60,seconds%60));
        // The text is centred with 10 pixels of padding on a dark box from y 12 to 35, whose
        // bottom two rows are painted red.
        int w=mc.f_91062_.m_92895_(text); int x=(g.m_280182_()-w)/2; g.m_280509_(x-10,12,x+w+10,35,0xD90C1512); g.m_280509_(x-10,33,x+w+10,35,Ui.RED); g.m_280056_(mc.f_91062_,text,x,20,Ui.PAPER,false);
    }
}
