// Stand-in for Minecraft 1.20.1 (net.minecraft.server.MinecraftServer).
package net.minecraft.server;

import java.io.File;
import java.nio.file.Path;
import java.util.*;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.*;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import java.io.Reader;
import java.nio.file.Files;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.*;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

// Construct it on the thread that will run the server loop: that thread is the server thread (m_18695_).
public class MinecraftServer extends BlockableEventLoop<Runnable> implements CommandSource {
    private final Thread serverThread = Thread.currentThread();
    private final Path worldPath; private final File serverDirectory; private final ResourceManager resources; private final boolean dedicated;
    private final GameRules gameRules = new GameRules();
    private final RecipeManager recipes = new RecipeManager();
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements;
    private final PlayerList playerList = new PlayerList(this);
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private int tickCount; private boolean published; private volatile boolean running = true;
    /** Milliseconds per tick (vanilla 50); the stand-in's setting host.tickMillis lets runs go faster. */
    public static final long TICK_MILLIS = Long.getLong("host.tickMillis", 50);
    /** Whether players may use operator commands without being opped (singleplayer "Allow Cheats"), kept in level.dat. */
    public boolean allowCommands;
    /** Completes once the world has started (after ServerStartedEvent): the integrated server's player joins then. */
    public final java.util.concurrent.CompletableFuture<MinecraftServer> started = new java.util.concurrent.CompletableFuture<>();
    public final List<Component> messages = new ArrayList<>(); // console messages, oldest first

    public MinecraftServer(Path worldPath, File serverDirectory, ResourceManager resources, boolean dedicated) {
        super("Server");
        this.worldPath = worldPath; this.serverDirectory = serverDirectory; this.resources = resources; this.dedicated = dedicated;
        advancements = new ServerAdvancementManager(resources);
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, worldPath));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_, worldPath.resolve("DIM-1")));
        levels.put(Level.f_46430_, new ServerLevel(this, Level.f_46430_, worldPath.resolve("DIM1")));
    }
    @Override protected Thread m_6304_() { return serverThread; }
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public Path m_129843_(LevelResource resource) { return worldPath.resolve(resource.m_78187_()).normalize(); }
    public File m_6237_() { return serverDirectory; }
    public ResourceManager m_177941_() { return resources; }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public Commands m_129892_() { return commands; }
    public RecipeManager m_129894_() { return recipes; }
    public GameRules m_129900_() { return gameRules; }
    public PlayerList m_6846_() { return playerList; }
    public int m_129921_() { return tickCount; }
    public boolean m_6982_() { return dedicated; }
    /**
     * published is never assigned in this stub, so this always returns false, even for a dedicated
     * server. Vanilla's dedicated server returns true.
     */
    public boolean m_6992_() { return published; }
    // one server tick: queued tasks, then every dimension (m_8793_); Forge's ServerTickEvent is the host's to fire around it
    public void m_5705_(BooleanSupplier hasTimeLeft) {
        m_18699_(); tickCount++;
        for (ServerLevel level : levels.values()) level.m_8793_(hasTimeLeft);
    }
    // saveEverything: players, level.dat, every dimension's blocks, entities and dirty saved data
    public boolean m_195514_(boolean suppressLog, boolean flush, boolean force) {
        // The three flags are ignored, and the method returns true even if level.dat fails to
        // write. Vanilla passes the flags on to chunk saving and returns whether the save
        // succeeded.
        playerList.m_11302_(); CompoundTag data = new CompoundTag(); ServerLevel o = m_129783_();
        // These keys sit at the root of level.dat here. Vanilla keeps them inside a "Data"
        // compound, so a vanilla world's time, rules and cheats setting are not picked up by the
        // load in m_130011_.
        data.m_128356_("Time", o.m_46467_()); data.m_128356_("DayTime", o.m_46468_()); data.m_128379_("allowCommands", allowCommands); data.m_128365_("GameRules", gameRules.save());
        try { Files.createDirectories(worldPath); NbtIo.m_128944_(data, worldPath.resolve("level.dat").toFile()); } catch (java.io.IOException e) { LOGGER.error("Failed to save level.dat", e); }
        levels.values().forEach(ServerLevel::save); return true;
    }
    private static final org.slf4j.Logger LOGGER = LogUtils.getLogger();
    /** runServer: starts the world (server configs, data, commands, Forge lifecycle events), ticks it 20 times a second until halted, then stops it. */
    public void m_130011_() {
        ServerLifecycleHooks.setCurrentServer(this);
        try {
            ModLoader.loadConfigs(worldPath.resolve("serverconfig"), ModConfig.Type.SERVER);
            java.io.File dat = worldPath.resolve("level.dat").toFile();
            if (dat.exists()) { CompoundTag data = NbtIo.m_128937_(dat); allowCommands = data.m_128471_("allowCommands"); gameRules.load(data.m_128469_("GameRules")); for (ServerLevel l : levels.values()) l.setTime(data.m_128454_("Time"), data.m_128454_("DayTime")); }
            List<Recipe<?>> recipeList = new ArrayList<>();
            resources.m_214159_("recipes", id -> id.m_135815_().endsWith(".json")).forEach((id, r) -> { try (Reader in = r.m_215508_()) { recipeList.add(RecipeManager.m_44045_(new ResourceLocation(id.m_135827_(), id.m_135815_().substring(8, id.m_135815_().length() - 5)), JsonParser.parseReader(in).getAsJsonObject())); } catch (Exception e) { LOGGER.error("Couldn't read recipe {}", id, e); } });
            recipes.m_44024_(recipeList); BlockTags.load(resources, ForgeRegistries.BLOCKS::getValue);
            for (ServerLevel l : levels.values()) l.load();
            MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
            MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this)); started.complete(this);
            LOGGER.info("Done! World {} is running ({} ms per tick)", worldPath.getFileName(), TICK_MILLIS);
            long next = System.nanoTime();
            while (running) {
                if (!paused()) {
                    MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
                    m_5705_(() -> true);
                    MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
                    if (tickCount % 6000 == 0) m_195514_(true, false, false);
                }
                next += TICK_MILLIS * 1_000_000L;
                for (long wait; running && (wait = next - System.nanoTime()) > 0; ) { m_18699_(); Thread.sleep(Math.min(wait / 1_000_000L + 1, 5)); }
            }
        } catch (Throwable t) { LOGGER.error("Encountered an unexpected exception", t); started.completeExceptionally(t); }
        finally {
            MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
            for (var p : List.copyOf(playerList.m_11314_())) playerList.m_11286_(p);
            m_195514_(false, true, true);
            MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
            ModLoader.unloadConfigs(ModConfig.Type.SERVER); ServerLifecycleHooks.setCurrentServer(null); LOGGER.info("Stopped world {}", worldPath.getFileName());
        }
    }
    public boolean m_130010_() { return running; } // isRunning
    /** True while the world must not tick (the integrated server while its client is paused); queued tasks still run. */
    protected boolean paused() { return false; }
    public void m_7570_(boolean waitForShutdown) { running = false; if (waitForShutdown && !m_18695_()) try { m_6304_().join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); } } // halt
    public CommandSourceStack m_129893_() {
        ServerLevel o = m_129783_();
        return new CommandSourceStack(this, Vec3.m_82528_(o.m_220360_()), o, 4, "Server", Component.m_237113_("Server"), this, null);
    }
    /**
     * Prints to standard output with a "[server]" prefix and keeps the message in messages.
     * Vanilla only logs it.
     */
    @Override public void m_213846_(Component message) { messages.add(message); System.out.println("[server] " + message.getString()); }
}
