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
    private int tickCount; private boolean published;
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
    public boolean m_6992_() { return published; }
    public void setPublished(boolean published) { this.published = published; }
    // one server tick: queued tasks, then every dimension (m_8793_); Forge's ServerTickEvent is the host's to fire around it
    public void m_5705_(BooleanSupplier hasTimeLeft) {
        m_18699_(); tickCount++;
        for (ServerLevel level : levels.values()) level.m_8793_(hasTimeLeft);
    }
    // writes the dirty saved data of every dimension
    public boolean m_195514_(boolean suppressLog, boolean flush, boolean force) { levels.values().forEach(l -> l.m_8895_().m_78151_()); return true; }
    public CommandSourceStack m_129893_() {
        ServerLevel o = m_129783_();
        return new CommandSourceStack(this, Vec3.m_82528_(o.m_220360_()), o, 4, "Server", Component.m_237113_("Server"), this, null);
    }
    @Override public void m_213846_(Component message) { messages.add(message); System.out.println("[server] " + message.getString()); }
}
