// Stand-in for Minecraft 1.20.1 (net.minecraft.client.multiplayer.ClientPacketListener): the client's link to the integrated server it runs (no protocol): the client's world is a copy of its player's dimension, taken each tick on the server thread, and the player's actions run on the server thread as the server would handle their packets.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ClientPacketListener {
    private boolean open = true;
    private final MinecraftServer server; private final GameProfile profile;
    private record Mirror(int id, EntityType<?> type, CompoundTag data, SynchedEntityData synched, int tickCount) {}
    private record Snapshot(ResourceKey<Level> dimension, long time, long dayTime, Map<BlockPos, BlockState> blocks, Map<BlockPos, CompoundTag> blockEntities, List<Mirror> entities, Mirror player, ItemCooldowns cooldowns, GameType mode, List<ServerLevel.Sound> sounds) {}
    private long heard; // the last server sound this client has played
    private final Queue<Runnable> received = new java.util.concurrent.ConcurrentLinkedQueue<>();
    public ClientPacketListener(MinecraftServer server, GameProfile profile) { this.server = server; this.profile = profile; }
    /** A client-bound mod message: handled on the client thread at the link's next tick once the local player exists. */
    public void receive(Runnable handler) { received.add(handler); }
    /** The link closes: the server handles its player's disconnect (logout) on its thread, as vanilla's onDisconnect does before the singleplayer server halts. */
    public void disconnect() { open = false; if (server.m_130010_()) try { CompletableFuture.runAsync(() -> { ServerPlayer p = player(); if (p != null) server.m_6846_().m_11286_(p); }, server).get(5, TimeUnit.SECONDS); } catch (Exception ignored) {} }
    private ServerPlayer player() { return server.m_6846_().m_11259_(profile.getId()); }
    /** Runs an action of the local player on the server thread, as the server handles the player's packets. */
    public void send(Consumer<ServerPlayer> action) { server.execute(() -> { ServerPlayer p = player(); if (p != null) action.accept(p); }); }

    private static Mirror mirror(Entity e) { CompoundTag t = new CompoundTag(); e.m_20240_(t); return new Mirror(e.m_19879_(), e.m_6095_(), t, e.m_20088_().copy(), e.f_19797_); }
    private Snapshot snapshot() {
        ServerPlayer p = player(); if (p == null) return null; ServerLevel l = p.m_284548_(); Map<BlockPos, CompoundTag> bes = new HashMap<>(); List<Mirror> entities = new ArrayList<>();
        Map<BlockPos, BlockState> blocks = new HashMap<>(l.placedBlocks()); blocks.keySet().forEach(pos -> { BlockEntity be = l.m_7702_(pos); if (be != null) bes.put(pos, be.m_187480_()); });
        for (Entity e : l.m_8583_()) if (e != p) entities.add(mirror(e));
        ItemCooldowns cooldowns = new ItemCooldowns(); cooldowns.copyFrom(p.m_36335_());
        List<ServerLevel.Sound> sounds = l.sounds.stream().filter(x -> x.seq() > heard && x.except() != p && p.m_20182_().m_82531_(x.x(), x.y(), x.z()) < Math.pow(16 * Math.max(1, x.volume()), 2)).toList();
        if (!l.sounds.isEmpty()) heard = l.sounds.get(l.sounds.size() - 1).seq();
        return new Snapshot(l.m_46472_(), l.m_46467_(), l.m_46468_(), blocks, bes, entities, mirror(p), cooldowns, p.gameMode(), sounds);
    }
    /** One client tick of the link: the client world takes the server's state of the player's dimension. */
    public void tick(Minecraft mc) {
        if (!open || !server.m_130010_()) return;
        Snapshot s; try { s = CompletableFuture.supplyAsync(this::snapshot, server).get(5, TimeUnit.SECONDS); } catch (Exception e) { return; }
        if (s == null) return;
        ClientLevel level = mc.f_91073_;
        if (level == null || level.m_46472_() != s.dimension) { level = new ClientLevel(this, s.dimension); mc.m_91156_(level); mc.f_91074_ = null; }
        level.setTime(s.time, s.dayTime); level.mirrorBlocks(s.blocks);
        s.blockEntities.forEach((pos, tag) -> { BlockEntity be = mc.f_91073_.m_7702_(pos); if (be != null) be.m_142466_(tag); });
        level.tickEntities();
        Set<Integer> live = new HashSet<>(); live.add(s.player.id);
        for (Mirror m : s.entities) { live.add(m.id); apply(level, level.m_6815_(m.id), m); }
        for (Entity e : level.m_104735_()) if (!live.contains(e.m_19879_())) e.m_146870_();
        if (mc.f_91074_ == null || mc.f_91074_.m_19879_() != s.player.id) {
            LocalPlayer player = new LocalPlayer(mc, level, this, profile); player.m_20234_(s.player.id); player.m_20258_(s.player.data); level.m_7967_(player); mc.f_91074_ = player; mc.m_91118_(player);
            if (mc.f_91080_ instanceof ReceivingLevelScreen r) r.m_7213_();
            if (mc.f_91080_ instanceof DeathScreen && player.m_6084_() && !player.m_21224_()) mc.m_91152_(null);
        } else apply(level, mc.f_91074_, s.player);
        mc.f_91074_.setGameMode(s.mode); mc.f_91074_.m_36335_().copyFrom(s.cooldowns);
        for (Runnable r; (r = received.poll()) != null; ) r.run();
        for (ServerLevel.Sound x : s.sounds) mc.m_91106_().m_120367_(new SimpleSoundInstance(x.event().m_11660_(), x.source(), x.volume(), x.pitch(), level.f_46441_, false, 0, SoundInstance.Attenuation.LINEAR, x.x(), x.y(), x.z(), false));
        if (mc.f_91074_.m_21224_() && !(mc.f_91080_ instanceof DeathScreen)) mc.m_91152_(new DeathScreen(Component.m_237113_(profile.getName() + " died"), false));
    }
    private static void apply(ClientLevel level, Entity e, Mirror m) {
        if (e == null || e.m_6095_() != m.type) { e = m.type.m_20615_(level); if (e == null) return; e.m_20234_(m.id); e.m_20258_(m.data); level.m_7967_(e); }
        else { double x = e.m_20185_(), y = e.m_20186_(), z = e.m_20189_(); float yr = e.m_146908_(), xr = e.m_146909_(); e.m_20258_(m.data); e.f_19854_ = x; e.f_19855_ = y; e.f_19856_ = z; e.f_19859_ = yr; e.f_19860_ = xr; }
        e.m_20088_().copyFrom(m.synched); e.f_19797_ = m.tickCount;
    }

    // the player's actions, first on the client (with its Forge event) and then, as its packet, on the server
    public void chat(String text) { send(p -> p.f_8906_.handleChat(text)); }
    public void respawn() { send(p -> server.m_6846_().m_11236_(p, false)); }
    public void selectSlot(int slot) { send(p -> p.m_150109_().f_35977_ = slot); }
    public void teleport(double x, double y, double z, float yaw, float pitch) { send(p -> p.f_8906_.m_9774_(x, y, z, yaw, pitch)); }
    public void drop(boolean all) { send(p -> { ItemStack s = p.m_150109_().m_7407_(p.m_150109_().f_35977_, all ? 64 : 1); p.m_36176_(s, true); }); }
    /** The player's attack breaking a block (ServerPlayerGameMode.destroyBlock): drops as its loot table says, none in creative. */
    public void destroyBlock(BlockPos pos) { send(p -> p.m_9236_().m_46953_(pos, !p.m_150110_().f_35937_, p)); }
    public void clickSlot(Player local, int slot, int button, ClickType type) { local.f_36096_.m_150399_(slot, button, type, local); send(p -> p.f_36096_.m_150399_(slot, button, type, p)); }
    public static InteractionResult useItem(Player player, Level level, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_5833_() || MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand)) || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> r = stack.m_41682_(level, player, hand); player.m_21008_(hand, r.m_19095_().m_41619_() ? ItemStack.f_41583_ : r.m_19095_());
        return r.m_19089_();
    }
    public static InteractionResult useItemOn(Player player, Level level, InteractionHand hand, BlockHitResult hit) {
        if (player.m_5833_() || MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.m_82425_(), hit.m_82434_()))) return InteractionResult.PASS;
        InteractionResult r = level.m_8055_(hit.m_82425_()).m_60664_(level, player, hand, hit);
        if (r.m_19077_()) return r;
        ItemStack stack = player.m_21120_(hand); return stack.m_41619_() ? InteractionResult.PASS : stack.m_41661_(new UseOnContext(level, player, hand, stack, hit.m_82425_(), hit.m_82434_()));
    }
    /** The entity under the crosshair within reach (vanilla GameRenderer.pick: 3 blocks along the view, the nearest bounding box hit). */
    public static Entity picked(Player player) {
        Vec3 eye = player.m_146892_(), end = eye.m_82549_(player.m_20154_().m_82490_(3)); Entity best = null; double dist = Double.MAX_VALUE;
        for (Entity e : player.m_9236_().m_6249_(player, player.m_20191_().m_82400_(4), e -> !e.m_5833_())) {
            Optional<Vec3> hit = e.m_20191_().m_82371_(eye, end);
            if (hit.isPresent() && eye.m_82557_(hit.get()) < dist) { best = e; dist = eye.m_82557_(hit.get()); }
        }
        return best;
    }
    /** Player.interactOn: Forge's EntityInteract, then the entity's own interaction. */
    public static InteractionResult interact(Player player, Entity target, InteractionHand hand) {
        return player.m_5833_() || MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, hand, target)) ? InteractionResult.PASS : target.m_6096_(player, hand);
    }
    /** Right-click: the entity under the crosshair first (as its interact packet), then the held item unless the entity took the click. */
    public void useItem(LocalPlayer local, InteractionHand hand) {
        Entity target = picked(local);
        if (target != null) { int id = target.m_19879_(); InteractionResult r = interact(local, target, hand); send(p -> { Entity e = p.m_9236_().m_6815_(id); if (e != null) interact(p, e, hand); }); if (r.m_19077_()) return; }
        useItem(local, local.m_9236_(), hand); send(p -> useItem(p, p.m_9236_(), hand));
    }
    public void useItemOn(LocalPlayer local, InteractionHand hand, BlockHitResult hit) { useItemOn(local, local.m_9236_(), hand, hit); send(p -> useItemOn(p, p.m_9236_(), hand, hit)); }
}
