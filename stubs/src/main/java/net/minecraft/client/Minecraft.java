// Stand-in for Minecraft 1.20.1 (net.minecraft.client.Minecraft): written from the mod's callers.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.IconSet;
import com.mojang.blaze3d.platform.Window;
import com.mojang.logging.LogUtils;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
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
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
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
    /** The player's profile (vanilla User) and the link to the integrated server being played, set by the host. */
    public com.mojang.authlib.GameProfile profile; public ClientPacketListener connection;
    private final Window window;
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager(f_91066_);
    private final MusicManager musicManager = new MusicManager(this);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final RenderTarget mainRenderTarget;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread renderThread = Thread.currentThread();
    private Entity cameraEntity;
    /** The GuiGraphics of the last screen frame. */
    public GuiGraphics screenFrame;
    private Overlay overlay;
    private volatile boolean running = true;
    /** The text the HUD drew in the last frame (the host's "hud" action). */
    public List<String> hudText = List.of();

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
    public ClientPacketListener m_91403_() { return f_91074_ == null ? null : f_91074_.f_108617_; }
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
    /** Leaves the world: Forge's LoggingOut, the integrated server is stopped, the level, player and camera are dropped and the given screen is shown. */
    public void m_91320_(Screen next) {
        if (connection != null) { MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91074_)); connection.disconnect(); connection = null; }
        if (singleplayerServer != null) singleplayerServer.m_7570_(true);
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
    /** One client tick (vanilla tick()): Forge's ClientTickEvent around the queued tasks, the link to the server, the screen, particles and sounds. */
    public void m_91398_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        m_18699_(); if (connection != null) connection.tick(this);
        if (f_91080_ == null && f_91074_ != null) while (f_91066_.f_92092_.m_90859_()) m_91152_(f_91074_.m_7500_() ? new CreativeModeInventoryScreen(f_91074_) : new InventoryScreen(f_91074_)); // handleKeybinds: the inventory key
        if (f_91080_ != null) f_91080_.m_86600_();
        f_91061_.m_107388_(); soundManager.m_120389_(m_91104_());
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
    /** One frame: Forge's RenderTickEvent around the world (GameRenderer), hand, players and HUD events, then the screen. Nothing is drawn. */
    public void render(float partialTick) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTick));
        GuiGraphics g = new GuiGraphics(this, renderBuffers.m_110104_());
        if (f_91073_ != null && f_91074_ != null) {
            PoseStack pose = new PoseStack(); f_91063_.m_109089_(partialTick, System.nanoTime(), pose);
            boolean firstPerson = f_91066_.m_92176_() == CameraType.FIRST_PERSON;
            ItemStack held = f_91074_.m_21205_(); // the hand pass: the bare arm, else the held item placed by its IClientItemExtensions
            if (firstPerson && !MinecraftForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND, pose, partialTick, held))) { pose.m_85836_();
                if (held.m_41619_()) MinecraftForge.EVENT_BUS.post(new RenderArmEvent(pose, f_91074_, f_91074_.m_5737_())); else IClientItemExtensions.of(held).applyForgeHandTransform(pose, f_91074_, f_91074_.m_5737_(), held, partialTick, 0F, 0F);
                pose.m_85849_(); }
            for (Player p : f_91073_.m_6907_()) if (p != f_91074_ || !firstPerson) MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(p, partialTick, pose));
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(g, partialTick))) MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(g, partialTick));
            hudText = List.copyOf(g.text);
        }
        if (f_91080_ != null) { screenFrame = new GuiGraphics(this, renderBuffers.m_110104_()); f_91080_.m_88315_(screenFrame, (int) f_91067_.x, (int) f_91067_.y, partialTick); } // on its own GuiGraphics, so its images can be listed
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTick));
    }
    /** Runs the task now on the render thread, else queues it for {@link #m_18699_()}. */
    @Override public void execute(Runnable task) { if (Thread.currentThread() == renderThread) task.run(); else tasks.add(task); }
    public boolean m_18695_() { return Thread.currentThread() == renderThread; } // isSameThread
    public void m_18699_() { for (Runnable task; (task = tasks.poll()) != null; ) task.run(); } // runAllTasks
}
