/*
 * Logs client state strings to the mod log only when they differ from the last one logged under
 * the same tag, and saves frames as PNG files. The other hooks join the screen and camera strings
 * built here and pass them to changed, which keeps the last state per tag in one shared map. png
 * copies a NativeImage pixel by pixel into a BufferedImage under the game directory, and logs a
 * failure instead of throwing it.
 */
package com.syranor.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.syranor.PHE;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.fml.loading.FMLPaths;

/** QA hook (-Dphe.clientqa): logs the client's screen and world when they change. Also the recording helpers of the other ClientValidation* hooks. */
public final class ClientValidation{
    /**
     * Only the latest state per tag is kept, so the sequence A, B, A logs three times.
     */
    private static final Map<String,String> LAST=new HashMap<>();
    /**
     * Counts frames written across all tags, so file names stay unique even within one
     * millisecond.
     */
    private static int frames;

    static void tick(){ Minecraft mc=Minecraft.m_91087_(); changed("clientqa","screen="+screen(mc.f_91080_)+" dimension="+(mc.f_91073_==null?"none":mc.f_91073_.m_46472_().m_135782_())); }

    /** Logs the state under the tag when it differs from the last one logged there; true if it did. */
    static boolean changed(String tag,String state){ if(state.equals(LAST.put(tag,state))) return false; PHE.LOG.info("[QA {}] {}",tag,state); return true; }
    static String screen(Screen s){ return s==null?"none":s.getClass().getSimpleName()+" \""+s.m_96636_().getString()+"\""; }
    static String screen(){ return "screen="+screen(Minecraft.m_91087_().f_91080_); }
    static String camera(){
        LocalPlayer p=Minecraft.m_91087_().f_91074_;
        // The pose is idle when CameraPose is inactive, and otherwise ready or raising; cooldown
        // is false when there is no player.
        return "camera held="+CameraPose.held()+" pose="+(!CameraPose.active()?"idle":CameraPose.ready()?"ready":"raising")+" waiting="+ClientCapture.waitingForServer()
                +" exposing="+ClientCapture.exposing()+" cooldown="+(p!=null&&p.m_36335_().m_41519_(PHE.CAMERA.get()));
    }
    static void sound(String tag,SoundInstance s){ if(s!=null) PHE.LOG.info("[QA {}] sound {} ({})",tag,s.m_7904_(),s.m_8070_()); }

    /** Writes the image (ABGR pixels) to <game>/phe-qa/TAG-TIME-N.png and logs the path. */
    static void png(String tag,NativeImage image){
        try{
            Path file=FMLPaths.GAMEDIR.get().resolve("phe-qa").resolve(tag+"-"+System.currentTimeMillis()+"-"+(++frames)+".png"); Files.createDirectories(file.getParent());
            BufferedImage out=new BufferedImage(image.m_84982_(),image.m_85084_(),BufferedImage.TYPE_INT_RGB);
            // Pixels come packed ABGR, so swapping the low and high bytes gives RGB, and alpha is
            // dropped because the output is TYPE_INT_RGB; for example, 0xFF0000FF (opaque red)
            // becomes 0xFF0000.
            for(int y=0;y<out.getHeight();y++) for(int x=0;x<out.getWidth();x++){ int c=image.m_84985_(x,y); out.setRGB(x,y,((c&0xff)<<16)|(c&0xff00)|((c>>16)&0xff)); }
            ImageIO.write(out,"png",file.toFile()); PHE.LOG.info("[QA {}] frame {}x{} written to {}",tag,out.getWidth(),out.getHeight(),file);
        }catch(IOException|RuntimeException ex){ PHE.LOG.warn("[QA {}] could not write frame",tag,ex); }
    }
}
