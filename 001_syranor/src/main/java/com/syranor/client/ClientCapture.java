/*
 * Takes a photograph in steps across network messages, render events and a background thread.
 * request sends Arm and starts the camera pose, armed stores the server's ticket, and render then
 * grabs the world framebuffer once the pose is ready and held. render sends a Shot message with
 * the view and candidates, then hands a downscaled copy of the image to WORKER for development.
 * The JPEG bytes and the server's Grant can arrive in either order, and send uploads only once
 * both are present. All state is static and is cleared through reset, which ack, cancel and the
 * timeouts in tick call.
 */
package com.syranor.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.syranor.ImageCodec;
import com.syranor.Network;
import com.syranor.PHE;
import com.syranor.PhotoGeometry;
import com.syranor.Texts;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.client.event.RenderLevelStageEvent;

/** Client half of a photograph: the current client frame is captured, developed off-thread and uploaded to the server in chunks. */
public final class ClientCapture{
    /**
     * A single daemon thread develops photos one at a time and does not keep the JVM alive on
     * exit.
     */
    private static final ExecutorService WORKER=Executors.newSingleThreadExecutor(r->{
        Thread t=new Thread(r,"PHE-film"); t.setDaemon(true); return t;
    });
    /**
     * request is the id of the shot in progress, or null when idle; every reply is matched against
     * it, so replies for an older shot are ignored.
     */
    private static UUID request;
    private static UUID photo;
    private static UUID ticket;
    private static long serverTick;
    private static long localArmTick;
    private static byte[] encoded;
    private static long started;
    private static boolean queued;
    private static boolean sent;
    private static boolean captureFrame;
    /** FOV (deg) of the most recent frame. */
    public static double fov=70.0;

    /**
     * Called at the start of each render tick and cleared at its end, so hands are hidden only on
     * frames rendered while exposing() holds.
     */
    static void beginFrame(){ captureFrame=exposing(); }
    static void endFrame(){ captureFrame=false; }

    /** True while the current frame is an exposure frame; hands and the photographer are hidden then. */
    static boolean suppressHands(){ return captureFrame; }

    public static void request(InteractionHand hand){
        Minecraft mc=Minecraft.m_91087_();
        // The request is refused if f_91074_ is null, f_91080_ is set, a shot is already pending,
        // a pose is active, or m_41519_ reports true for the camera item.
        if(mc.f_91074_==null||mc.f_91080_!=null||request!=null||CameraPose.active()||mc.f_91074_.m_36335_().m_41519_(PHE.CAMERA.get())) return;
        request=UUID.randomUUID(); started=System.nanoTime(); queued=true; photo=null; encoded=null; sent=false;
        CameraPose.start(hand);
        Network.toServer(new Network.Arm(request));
    }

    public static void armed(Network.Armed msg){
        // The local tick is recorded when the reply arrives so render can map later local ticks
        // onto the server's clock.
        if(msg.request().equals(request)){ ticket=msg.ticket(); serverTick=msg.tick(); localArmTick=Minecraft.m_91087_().f_91073_.m_46467_(); }
    }

    static boolean waitingForServer(){ return queued&&ticket==null; }

    /** The server has armed the shot, the camera pose is ready and held, and no screen is open. */
    static boolean exposing(){ return queued&&ticket!=null&&CameraPose.ready()&&CameraPose.held()&&Minecraft.m_91087_().f_91080_==null; }

    private static void cancel(){
        if(request!=null&&Minecraft.m_91087_().m_91403_()!=null) Network.toServer(new Network.CancelShot(request));
        reset(); CameraPose.clear();
    }

    public static void render(RenderLevelStageEvent e){
        RenderedSubjects.begin(e);
        if(!queued||e.getStage()!=RenderLevelStageEvent.Stage.AFTER_LEVEL) return;
        // This release check runs before the readiness check, so letting go of the pose while
        // still waiting for the ticket also cancels.
        if(!CameraPose.held()||Minecraft.m_91087_().f_91080_!=null){ cancel(); return; } // pose released or a screen opened: abort
        if(!CameraPose.ready()||ticket==null) return;
        // Clearing queued first makes the capture run once and ends the 3-second exposure timeout;
        // token keeps this shot's id for the async callbacks.
        queued=false; Minecraft mc=Minecraft.m_91087_(); UUID token=request;
        if(mc.f_91074_==null||mc.f_91080_!=null){ reset(); return; }
        PhotoGeometry.View view=RenderedSubjects.view(); if(view==null){ cancel(); return; }
        List<PhotoGeometry.Candidate> candidates=RenderedSubjects.candidates();
        // For example, a server tick of 1000 at arming, a local arm tick of 500 and a local tick
        // of 503 now give 1003.
        long capturedTick=serverTick+(mc.f_91073_.m_46467_()-localArmTick);
        try{
            NativeImage frame=Screenshot.m_92279_(mc.m_91385_());
            if(Boolean.getBoolean("phe.evacqa")) ClientValidationEvacuation.raw(frame);
            if(Boolean.getBoolean("phe.disruptorqa")) ClientValidationDisruptor.raw(frame);
            if(Boolean.getBoolean("phe.scp110")) ClientValidation110Scp.raw(frame);
            if(Boolean.getBoolean("phe.tailor111")) ClientValidation111Tailor.raw(frame);
            // The longest edge is shrunk to MAX_EDGE and never enlarged; if MAX_EDGE were 960, a
            // 1920x1080 frame would get scale 0.5 and become 960x540, and each edge is at least
            // 64.
            double scale=Math.min(1.0,(double)ImageCodec.MAX_EDGE/Math.max(frame.m_84982_(),frame.m_85084_()));
            int w=Math.max(64,(int)(frame.m_84982_()*scale)), h=Math.max(64,(int)(frame.m_85084_()*scale));
            BufferedImage small=new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
            for(int y=0;y<h;y++) for(int x=0;x<w;x++){
                // Nearest-neighbour sampling maps each target pixel back to the source by integer
                // scaling.
                int c=frame.m_84985_(x*frame.m_84982_()/w,y*frame.m_85084_()/h);
                // Swaps the lowest and third bytes and drops the top byte, reordering the channels
                // into TYPE_INT_RGB's layout.
                small.setRGB(x,y,((c&0xff)<<16)|(c&0xff00)|((c>>16)&0xff));
            }
            frame.close();
            // The Shot metadata goes out right away; the image data follows later in Upload
            // messages.
            Network.toServer(new Network.Shot(token,ticket,capturedTick,view,candidates));
            RenderedSubjects.clear(); mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(PHE.SHUTTER.get(),1,0.7f));
            // Results are applied on the client thread only if token still equals request, so a
            // shot that was reset or replaced drops its late result.
            WORKER.execute(()->{ try{ ImageCodec.analog(small,token.getLeastSignificantBits()); byte[] data=ImageCodec.jpeg(small); mc.execute(()->{ if(token.equals(request)) { encoded=data; send(); } }); }catch(Exception ex){ mc.execute(()->{ if(token.equals(request)){ message("Could not develop photograph"); reset(); } }); } });
        }catch(Exception ex){
            PHE.LOG.error("Could not capture world framebuffer",ex); message("Could not capture photograph"); reset();
        }
    }

    public static void grant(Network.Grant g){
        if(g.request().equals(request)){ photo=g.photo(); send(); }
    }

    private static void send(){
        // send is called from both grant and the worker callback; whichever arrives second starts
        // the upload, and sent stops a second upload.
        if(encoded==null||photo==null||sent) return;
        // 50000 bytes give total (50000+24575)/24576 = 3 chunks, the last holding 848 bytes; empty
        // data gives 0 chunks but still sets sent.
        sent=true; int page=24576, total=(encoded.length+page-1)/page;
        for(int i=0;i<total;i++) Network.toServer(new Network.Upload(photo,i,total,Arrays.copyOfRange(encoded,i*page,Math.min(encoded.length,(i+1)*page))));
    }

    /**
     * Any matching ack ends the shot; a failed ack also shows its message.
     */
    public static void ack(Network.Ack msg){ if(msg.request().equals(request)){ if(!msg.success()) message(msg.message()); reset(); } }
    public static void tick(){
        CameraPose.tick();
        // A shot still waiting to be exposed gives up after 3 seconds; the whole transfer after 20 seconds.
        if(request!=null&&((queued&&System.nanoTime()-started>3_000_000_000L)||System.nanoTime()-started>20_000_000_000L)){ message("Photograph transfer timed out"); cancel(); }
    }

    private static void message(String s){ LocalPlayer p=Minecraft.m_91087_().f_91074_; if(p!=null) p.m_5661_(Texts.c(s),true); }
    public static void reset(){ request=null; ticket=null; photo=null; RenderedSubjects.clear(); encoded=null; queued=false; sent=false; }
}
