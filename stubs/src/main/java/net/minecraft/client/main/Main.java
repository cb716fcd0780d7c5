// Stand-in for Minecraft 1.20.1's client main (net.minecraft.client.main.Main): Forge's loading, the client and its loop (20 ticks a second, frames in between); the player's hands are typed lines on standard input (see README).
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;
import cpw.mods.modlauncher.Launch;
import cpw.mods.modlauncher.TransformingClassLoader;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.*;
import net.minecraftforge.client.event.sound.SoundEngineLoadEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.lwjgl.glfw.GLFW;

public class Main {
    public static void main(String[] args) throws Exception {
        // Started outside the mod launcher's class loader, this main hands itself to Launch and
        // returns; vanilla's Main does no such thing and simply parses its options and starts the
        // client.
        if (!(Main.class.getClassLoader() instanceof TransformingClassLoader)) { Launch.main(Main.class.getName(), args); return; }
        ModLoader.discover(Dist.CLIENT, args); Game.start(args);
    }
    /** The game itself: a class of its own, so that the classes Mixin transforms load only once it knows the mod's configs. */
    static final class Game {
        static void start(String[] args) throws Exception {
            ModLoader.load();
            // Without --username the name stays plain Player, whereas vanilla defaults to Player
            // followed by the current milliseconds modulo 1000; other vanilla options such as
            // --uuid, --width and --height are not read here, and the window is always 854 by 480.
            String name = "Player"; for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("--username")) name = args[i + 1];
            Minecraft mc = new Minecraft(Launch.gameDir(args).toFile(), new Window(854, 480, ""));
            mc.profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
            mc.worldOpenFlows = new IntegratedServer.Worlds(mc);
            setup(mc); mc.m_91152_(new TitleScreen(true)); run(mc);
            mc.m_91268_().close(); System.exit(0);
        }
        /** Forge's client loading: the client mod-bus registrations, then the resource reload (sounds, reload listeners, shaders). */
        private static void setup(Minecraft mc) throws Exception {
            ModLoader.post(new RegisterKeyMappingsEvent(new ArrayList<>()));
            Map<ModelLayerLocation, java.util.function.Supplier<LayerDefinition>> layers = new LinkedHashMap<>(); ModLoader.post(new EntityRenderersEvent.RegisterLayerDefinitions(layers));
            EntityModelSet models = new EntityModelSet(); layers.forEach((l, d) -> models.register(l, d.get()));
            Map<EntityType<?>, EntityRendererProvider<?>> renderers = new LinkedHashMap<>(); ModLoader.post(new EntityRenderersEvent.RegisterRenderers(renderers));
            EntityRendererProvider.Context context = new EntityRendererProvider.Context(models, mc.f_91062_); renderers.values().forEach(r -> r.m_174009_(context));
            Map<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> particles = new LinkedHashMap<>(); ModLoader.post(new RegisterParticleProvidersEvent(particles));
            particles.forEach((type, r) -> register(mc.f_91061_, type, r));
            ResourceManager assets = ModLoader.resources(PackType.CLIENT_RESOURCES);
            for (var mod : ModList.get().getMods()) mc.m_91106_().loadSounds(assets, mod.getModId());
            particles.keySet().forEach(type -> mc.f_91061_.loadSprites(type, assets));
            List<PreparableReloadListener> listeners = new ArrayList<>(); ModLoader.post(new RegisterClientReloadListenersEvent(listeners));
            PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() { @Override public <T> CompletableFuture<T> m_6769_(T value) { return CompletableFuture.completedFuture(value); } };
            // Each listener reloads alone and to the end before the next one starts, all on this
            // thread, with a barrier that passes at once; vanilla starts all listeners together,
            // prepares them off the main thread and holds each at the barrier until every one has
            // prepared.
            for (PreparableReloadListener l : listeners) l.m_5540_(barrier, assets, InactiveProfiler.f_18554_, InactiveProfiler.f_18554_, Runnable::run, Runnable::run).join();
            Map<ShaderInstance, java.util.function.Consumer<ShaderInstance>> shaders = new LinkedHashMap<>(); ModLoader.post(new RegisterShadersEvent(assets, shaders)); shaders.forEach((s, loaded) -> loaded.accept(s));
            ModLoader.post(new SoundEngineLoadEvent());
        }
        @SuppressWarnings({"unchecked", "rawtypes"}) private static void register(ParticleEngine engine, ParticleType type, ParticleEngine.SpriteParticleRegistration r) { engine.m_107378_(type, r); }

        /** The loop: a tick every MinecraftServer.TICK_MILLIS, frames between them, and one typed action at a time (none while "ticks N" waits). */
        private static void run(Minecraft mc) throws InterruptedException {
            LinkedBlockingQueue<String> input = new LinkedBlockingQueue<>();
            Thread reader = new Thread(() -> { try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) { for (String l; (l = in.readLine()) != null; ) input.add(l); } catch (Exception ignored) {} input.add("quit"); }, "Input");
            reader.setDaemon(true); reader.start();
            long tick = MinecraftServer.TICK_MILLIS * 1_000_000L, next = System.nanoTime(); int wait = 0;
            while (mc.isRunning()) {
                long now = System.nanoTime(); if (mc.m_91268_().m_85439_() != 0L) GLFW.glfwPollEvents();
                // At most one tick runs per pass, and next is never left more than one tick behind
                // now, so after a stall only one extra tick is made up; vanilla's timer runs up to
                // ten ticks in a frame to catch up.
                if (now >= next) { mc.m_91398_(); if (wait > 0) wait--; next = Math.max(next + tick, now - tick); }
                mc.render(Math.min(1F, 1F - (next - System.nanoTime()) / (float) tick));
                String line = wait == 0 ? input.poll() : null;
                if (line != null && !line.isBlank()) try { wait = act(mc, line.trim()); } catch (RuntimeException e) { System.out.println("[error] " + line + ": " + e); }
                else Thread.sleep(Math.max(1, Math.min(10, (next - System.nanoTime()) / 1_000_000L)));
            }
            if (mc.connection != null || mc.singleplayerServer != null) mc.m_91320_(new TitleScreen());
        }
        private static void out(String s) { System.out.println("> " + s); }
        /** One typed action; returns the ticks to wait before the next. */
        private static int act(Minecraft mc, String line) {
            String[] a = line.split("\\s+", 2); String arg = a.length > 1 ? a[1] : ""; LocalPlayer player = mc.f_91074_; ClientPacketListener link = mc.connection;
            switch (a[0]) {
                case "ticks" -> { return Integer.parseInt(arg); }
                case "screen" -> {
                    if (mc.f_91080_ == null) { out("screen: none" + (player != null ? " (in game)" : "")); return 0; }
                    out("screen: " + mc.f_91080_.getClass().getSimpleName() + " \"" + mc.f_91080_.m_96636_().getString() + "\"");
                    for (AbstractWidget w : widgets(mc)) if (w.f_93624_) out("  button \"" + w.m_6035_().getString() + "\"" + (w.f_93623_ ? "" : " (inactive)"));
                    for (var l : mc.f_91080_.m_6702_()) if (l instanceof AbstractSelectionList<?> list) for (var e : list.m_6702_()) out("  entry \"" + e.m_142172_().getString() + "\"");
                    if (mc.screenFrame != null) { for (ResourceLocation t : mc.screenFrame.blits) out("  image " + t); for (String t : mc.screenFrame.text) out("  text \"" + t + "\""); }
                }
                case "click" -> {
                    if (mc.f_91080_ == null) { out("click: no screen"); return 0; }
                    AbstractWidget w = widgets(mc).stream().filter(b -> b.f_93624_ && b.m_6035_().getString().equalsIgnoreCase(arg)).findFirst().orElse(null);
                    if (w == null && clickEntry(mc, arg)) out("click: entry " + arg);
                    else if (w == null) out("click: no button \"" + arg + "\"");
                    else { out("click: " + w.m_6035_().getString() + (w.f_93623_ ? "" : " (inactive)")); mc.f_91067_.click(w.m_252754_() + w.m_5711_() / 2.0, w.m_252907_() + w.m_93694_() / 2.0, 0); }
                }
                case "mouse" -> { String[] p = arg.split("\\s+"); out("mouse: " + arg); mc.f_91067_.click(Double.parseDouble(p[0]), Double.parseDouble(p[1]), 0); }
                case "key" -> {
                    int code; try { code = GLFW.class.getField("GLFW_KEY_" + arg.toUpperCase(Locale.ROOT)).getInt(null); } catch (ReflectiveOperationException e) { out("key: unknown key " + arg); return 0; }
                    out("key: " + arg); mc.f_91068_.press(code, 0, 0);
                }
                case "quit" -> mc.m_91395_();
                default -> {
                    if (player == null || link == null) { out(a[0] + ": not in a world"); return 0; }
                    switch (a[0]) {
                        case "chat" -> link.chat(arg);
                        case "slot" -> { int s = Integer.parseInt(arg); player.m_150109_().f_35977_ = s; link.selectSlot(s); }
                        case "use" -> link.useItem(player, InteractionHand.MAIN_HAND);
                        case "useon" -> { String[] p = arg.split("\\s+"); BlockPos pos = new BlockPos(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
                            link.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos).m_82520_(0, 0.5, 0), Direction.UP, pos, false)); }
                        case "drop" -> link.drop(false);
                        case "attack" -> { String[] p = arg.split("\\s+"); link.destroyBlock(new BlockPos(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]))); }
                        case "slotclick" -> { String[] p = arg.split("\\s+"); int s = Integer.parseInt(p[0]), b = p.length > 1 ? Integer.parseInt(p[1]) : 0;
                            if (mc.f_91080_ instanceof AbstractContainerScreen<?> screen) screen.clickSlot(s, b, ClickType.PICKUP); else link.clickSlot(player, s, b, ClickType.PICKUP); }
                        case "tp" -> { String[] p = arg.split("\\s+"); double x = Double.parseDouble(p[0]), y = Double.parseDouble(p[1]), z = Double.parseDouble(p[2]);
                            float yaw = p.length > 3 ? Float.parseFloat(p[3]) : player.m_146908_(), pitch = p.length > 4 ? Float.parseFloat(p[4]) : player.m_146909_();
                            player.m_7678_(x, y, z, yaw, pitch); link.teleport(x, y, z, yaw, pitch); }
                        case "hud" -> { out("hud"); for (String t : mc.hudText) out("  text \"" + t + "\""); for (var s : mc.m_91106_().playing()) out("  sound " + s.m_7904_()); }
                        case "inv" -> {
                            out("inventory of " + player.m_36316_().getName() + " (selected slot " + player.m_150109_().f_35977_ + ")");
                            for (int i = 0; i < player.m_150109_().m_6643_(); i++) { ItemStack s = player.m_150109_().m_8020_(i); if (!s.m_41619_()) { List<Component> tip = new ArrayList<>(); s.m_41720_().m_7373_(s, mc.f_91073_, tip, TooltipFlag.f_256752_);
                                out("  " + i + ": " + s.m_41613_() + " x " + ForgeRegistries.ITEMS.getKey(s.m_41720_()) + " \"" + s.m_41786_().getString() + "\"" + (tip.isEmpty() ? "" : " " + tip.stream().map(Component::getString).toList())); } }
                        }
                        default -> out("unknown action " + a[0]);
                    }
                }
            }
            return 0;
        }
        @SuppressWarnings({"unchecked", "rawtypes"}) private static boolean clickEntry(Minecraft mc, String label) {
            for (var l : mc.f_91080_.m_6702_()) if (l instanceof AbstractSelectionList list) for (Object e : list.m_6702_()) if (((AbstractSelectionList.Entry) e).m_142172_().getString().equalsIgnoreCase(label)) return list.clickEntry((AbstractSelectionList.Entry) e);
            return false;
        }
        private static List<AbstractWidget> widgets(Minecraft mc) {
            List<AbstractWidget> out = new ArrayList<>(); Deque<GuiEventListener> todo = new ArrayDeque<>(mc.f_91080_.m_6702_());
            while (!todo.isEmpty()) { GuiEventListener l = todo.poll(); if (l instanceof AbstractWidget w) out.add(w); else if (l instanceof net.minecraft.client.gui.components.events.ContainerEventHandler c) todo.addAll(c.m_6702_()); }
            return out;
        }
    }
}
