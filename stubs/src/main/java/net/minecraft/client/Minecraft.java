// Stand-in for Minecraft 1.20.1 (net.minecraft.client.Minecraft): written from the mod's callers.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.IconSet;
import com.mojang.blaze3d.platform.Window;
import com.mojang.logging.LogUtils;
import java.io.File;
import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import org.slf4j.Logger;

/** The client: screens, sound, textures and the client world the host keeps in step with its server. */
public class Minecraft implements Executor {
    private static final Logger LOGGER = LogUtils.getLogger();
    public static final boolean f_91002_ = System.getProperty("os.name", "").toLowerCase().contains("mac"); // ON_OSX
    private static Minecraft instance;
    public final File f_91069_; // gameDirectory
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_;
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public final MouseHandler f_91067_ = new MouseHandler(this);
    public final KeyboardHandler f_91068_ = new KeyboardHandler(this);
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    /** The integrated server of the world being played, set by the host. */
    public MinecraftServer singleplayerServer;
    /** The host's world storage and start-up, used by the world screens. */
    public WorldOpenFlows worldOpenFlows;
    public boolean allowsMultiplayer = true;
    private final Window window;
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager(f_91066_);
    private final MusicManager musicManager = new MusicManager(this);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final RenderTarget mainRenderTarget;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread renderThread = Thread.currentThread();
    private Entity cameraEntity;
    private Overlay overlay;
    private volatile boolean running = true;

    public Minecraft(File gameDirectory, Window window) {
        instance = this; f_91069_ = gameDirectory; this.window = window;
        window.m_85378_(window.m_85385_(f_91066_.guiScale, false));
        mainRenderTarget = new TextureTarget(window.m_85441_(), window.m_85442_(), true, f_91002_);
        f_91063_ = new GameRenderer(this);
        try { window.m_280655_(null, IconSet.RELEASE); } catch (IOException e) { LOGGER.error("Couldn't set icon", e); }
        m_91341_();
    }
    public static Minecraft m_91087_() { return instance; }
    public Window m_91268_() { return window; }
    public void m_91156_(ClientLevel level) { f_91073_ = level; f_91061_.m_107342_(level); } // setLevel
    public TextureManager m_91097_() { return textureManager; }
    public SoundManager m_91106_() { return soundManager; }
    public MusicManager m_91397_() { return musicManager; }
    public RenderTarget m_91385_() { return mainRenderTarget; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public Entity m_91288_() { return cameraEntity; }
    public void m_91118_(Entity entity) { cameraEntity = entity; }
    public Overlay m_91265_() { return overlay; }
    public void m_91150_(Overlay overlay) { this.overlay = overlay; } // setOverlay
    public ClientPacketListener m_91403_() { return f_91074_ == null ? null : f_91074_.f_108617_; }
    public MinecraftServer m_91092_() { return singleplayerServer; } // getSingleplayerServer
    public boolean m_91091_() { return singleplayerServer != null; }
    public boolean m_91104_() { return (f_91080_ != null && f_91080_.m_7043_() || overlay != null && overlay.m_7859_()) && m_91091_(); } // isPaused
    public boolean m_91400_() { return allowsMultiplayer; }
    public WorldOpenFlows m_231466_() { return worldOpenFlows; } // createWorldOpenFlows
    public void m_91395_() { running = false; } // stop
    public boolean isRunning() { return running; }

    /** Opens a screen (null closes it) as vanilla does, with the Forge ScreenEvent.Opening. */
    public void m_91152_(Screen screen) {
        if (screen == null && f_91073_ == null) screen = new TitleScreen();
        else if (screen == null && f_91074_ != null && !f_91074_.m_6084_()) screen = new DeathScreen(null, false);
        Screen old = f_91080_;
        if (screen != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(old, screen);
            if (MinecraftForge.EVENT_BUS.post(event)) return;
            screen = event.getNewScreen();
        }
        if (old != null && screen != old) old.m_7861_();
        f_91080_ = screen;
        if (screen != null) { KeyMapping.releaseAll(); screen.m_6575_(this, window.m_85445_(), window.m_85446_()); } else soundManager.m_120402_();
        m_91341_();
    }
    /** Leaves the world: the level, player and camera are dropped and the given screen is shown. */
    public void m_91320_(Screen next) {
        soundManager.m_120407_(); musicManager.m_120186_();
        cameraEntity = null; f_91074_ = null; m_91156_(null); singleplayerServer = null;
        m_91152_(next);
    }
    public void m_91341_() { window.m_85422_(m_91270_()); } // updateTitle
    private String m_91270_() { // createTitle
        StringBuilder title = new StringBuilder("Minecraft* 1.20.1");
        if (m_91403_() != null) title.append(" - ").append(m_91091_() ? "Singleplayer" : "Multiplayer (3rd-party Server)");
        return title.toString();
    }
    /** Runs the task now on the render thread, else queues it for {@link #m_18699_()}. */
    @Override public void execute(Runnable task) { if (Thread.currentThread() == renderThread) task.run(); else tasks.add(task); }
    public boolean m_18695_() { return Thread.currentThread() == renderThread; } // isSameThread
    public void m_18699_() { for (Runnable task; (task = tasks.poll()) != null; ) task.run(); } // runAllTasks
}
