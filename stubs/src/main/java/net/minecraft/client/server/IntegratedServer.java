// Stand-in for Minecraft 1.20.1 (net.minecraft.client.server.IntegratedServer): the singleplayer server on its own thread, which the local player joins; Worlds is the saves folder the world screens use (vanilla WorldOpenFlows).
package net.minecraft.client.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.AlertScreen;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.progress.StoringChunkProgressListener;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraftforge.fml.ModLoader;

/**
 * Runs a saved world as a server on its own thread and joins the local player once it has started;
 * Worlds lists, creates and opens folders under saves.
 */
public class IntegratedServer extends MinecraftServer {
    private final Minecraft mc;
    public IntegratedServer(Path world, Minecraft mc) { super(world, mc.f_91069_, ModLoader.resources(PackType.SERVER_DATA), false); this.mc = mc; }
    /** As vanilla's tickServer: the world stands still while the game is paused (a pause screen open in singleplayer). */
    @Override protected boolean paused() { return mc.m_91104_(); }
    /** Starts the world on its own server thread (allowCommands: the new world's "Allow Cheats", null for a saved world); the local player joins once it has started. */
    public static void start(Minecraft mc, Path world, Boolean allowCommands) {
        StoringChunkProgressListener progress = new StoringChunkProgressListener(11); mc.m_91152_(new LevelLoadingScreen(progress)); progress.m_9662_();
        CompletableFuture<MinecraftServer> made = new CompletableFuture<>();
        new Thread(() -> { IntegratedServer s = new IntegratedServer(world, mc); if (allowCommands != null) s.allowCommands = allowCommands; made.complete(s); s.m_130011_(); }, "Server thread").start();
        MinecraftServer server = made.join(); mc.singleplayerServer = server;
        server.started.whenComplete((s, error) -> mc.execute(() -> {
            if (error != null) { mc.singleplayerServer = null; mc.m_91152_(new AlertScreen(() -> mc.m_91152_(new TitleScreen()), Component.m_237113_("Failed to start the world"), Component.m_237113_(error.toString()))); return; }
            progress.m_7646_(); mc.connection = new ClientPacketListener(server, mc.profile); mc.m_91152_(new ReceivingLevelScreen());
            server.execute(() -> server.m_6846_().m_11262_(new Connection(PacketFlow.SERVERBOUND), new ServerPlayer(server, server.m_129783_(), mc.profile)));
        }));
    }
    public static final class Worlds implements WorldOpenFlows {
        private final Minecraft mc; private final Path saves;
        public Worlds(Minecraft mc) { this.mc = mc; saves = mc.f_91069_.toPath().resolve("saves"); }
        @Override public List<String> levels() {
            if (!Files.isDirectory(saves)) return List.of();
            // Every subfolder counts as a world here, while Minecraft lists only folders holding a
            // level.dat.
            try (Stream<Path> s = Files.list(saves)) { return s.filter(Files::isDirectory).map(p -> p.getFileName().toString()).sorted().toList(); } catch (IOException e) { return List.of(); }
        }
        @Override public LevelStorageSource.LevelStorageAccess createAccess(String folder) throws IOException { return new LevelStorageSource(saves).m_78260_(folder); }
        /**
         * worldName is ignored here; Minecraft writes the name into the new world's level data.
         */
        @Override public void createLevel(LevelStorageSource.LevelStorageAccess access, String worldName, boolean allowCommands) {
            Path dir = access.m_78283_(LevelResource.f_78182_).normalize();
            try { access.close(); } catch (IOException e) { throw new IllegalStateException(e); }
            start(mc, dir, allowCommands);
        }
        /**
         * lastScreen is ignored here; Minecraft goes back to it when the player backs out of
         * loading.
         */
        @Override public void m_233133_(Screen lastScreen, String folder) { start(mc, saves.resolve(folder), null); }
    }
}
