// Stand-in for Minecraft 1.20.1's vanilla commands the runs need (/give, /summon, /setblock, /time, /gamerule, /kill, /op, /tp, /gamemode), parsed here instead of through Brigadier argument types.
package net.minecraft.server.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public final class HostCommands {
    public static final Set<String> NAMES = Set.of("give", "summon", "setblock", "time", "gamerule", "kill", "op", "tp", "gamemode");
    private static CommandSyntaxException fail(String message) { return new SimpleCommandExceptionType(new LiteralMessage(message)).create(); }
    public static int run(CommandSourceStack src, String[] a) throws CommandSyntaxException {
        if (!src.m_6761_(a[0].equals("op") ? 3 : 2)) throw fail("Unknown or incomplete command, see below for error");
        ServerLevel level = src.m_81372_();
        try {
            switch (a[0]) {
                case "give" -> {
                    Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(a[2])); if (item == null || a[2].equals("minecraft:air")) throw fail("Unknown item '" + a[2] + "'");
                    int count = a.length > 3 ? Integer.parseInt(a[3]) : 1;
                    // The whole count goes into one stack, which can exceed the item's maximum
                    // stack size. Vanilla's give splits the count into stacks of at most that
                    // size, and it rejects counts outside its allowed range.
                    for (Entity e : select(src, a[1])) if (e instanceof ServerPlayer p) { ItemStack stack = new ItemStack(item, count); if (!p.m_150109_().m_36054_(stack)) p.m_36176_(stack, false); src.m_288197_(() -> Component.m_237113_("Gave " + count + " [" + a[2] + "] to " + p.m_36316_().getName()), true); }
                }
                case "summon" -> {
                    EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(a[1])); Entity e = type == null ? null : type.m_20615_(level); if (e == null) throw fail("Unable to summon entity " + a[1]);
                    Vec3 at = a.length > 4 ? pos(src, a, 2) : src.m_81371_(); e.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, e.m_146908_(), 0);
                    if (e instanceof Mob m) m.m_6518_(level, level.m_6436_(e.m_20183_()), MobSpawnType.COMMAND, null, null);
                    if (!level.m_7967_(e)) throw fail("Unable to summon entity");
                    src.m_288197_(() -> Component.m_237113_("Summoned new " + e.m_5446_().getString() + " (id " + e.m_19879_() + ")"), true);
                }
                case "setblock" -> {
                    BlockPos p = BlockPos.m_274446_(pos(src, a, 1)); String[] id = a[4].split("\\[", 2); Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id[0])); if (block == null) throw fail("Unknown block type '" + id[0] + "'");
                    BlockState state = block.m_49966_(); // block[property=value,...] as vanilla's block state argument
                    if (id.length > 1 && !id[1].equals("]")) for (String kv : id[1].replace("]", "").split(",")) state = with(state, a[4], kv.split("=", 2));
                    if (!level.m_46597_(p, state)) throw fail("Could not set the block");
                    src.m_288197_(() -> Component.m_237113_("Changed the block at " + p.m_123341_() + ", " + p.m_123342_() + ", " + p.m_123343_()), true);
                }
                case "time" -> {
                    long now = level.m_46468_();
                    // Any second word other than "day" returns the day time modulo 24000, so
                    // "gametime" gets the same answer as "daytime". Vanilla answers "gametime"
                    // with the game time.
                    if (a[1].equals("query")) { src.m_288197_(() -> Component.m_237113_("The time is " + (a.length > 2 && a[2].equals("day") ? now / 24000 : now % 24000)), false); return (int) now; }
                    long t = switch (a[2]) { case "day" -> 1000; case "noon" -> 6000; case "night" -> 13000; case "midnight" -> 18000; default -> Long.parseLong(a[2]); };
                    long set = a[1].equals("add") ? now + t : t; for (ServerLevel l : src.m_81377_().m_129785_()) l.m_8615_(set);
                    src.m_288197_(() -> Component.m_237113_("Set the time to " + set), true);
                }
                case "gamerule" -> {
                    GameRules.Value<?> rule = src.m_81377_().m_129900_().byName(a[1]); if (rule == null) throw fail("Incorrect argument for command");
                    if (a.length > 2) rule.parse(a[2]);
                    src.m_288197_(() -> Component.m_237113_("Gamerule " + a[1] + (a.length > 2 ? " is now set to: " : " is currently set to: ") + rule), true);
                }
                case "kill" -> {
                    List<Entity> targets = a.length > 1 ? select(src, a[1]) : List.of(src.m_81373_()); if (targets.isEmpty()) throw fail("No entity was found");
                    for (Entity e : targets) if (e instanceof LivingEntity l) l.m_6469_(level.m_269111_().m_287172_(), Float.MAX_VALUE); else e.m_146870_();
                    src.m_288197_(() -> Component.m_237113_("Killed " + targets.size() + " entities"), true);
                }
                case "tp" -> { List<Entity> targets = select(src, a[1]); Vec3 to = pos(src, a, 2); if (targets.isEmpty()) throw fail("No entity was found");
                    for (Entity e : targets) { if (e instanceof ServerPlayer p) p.f_8906_.m_9774_(to.f_82479_, to.f_82480_, to.f_82481_, p.m_146908_(), p.m_146909_()); else e.m_6021_(to.f_82479_, to.f_82480_, to.f_82481_); if (e instanceof PathfinderMob m) m.m_21573_().m_26573_(); }
                    src.m_288197_(() -> Component.m_237113_("Teleported " + (targets.size() == 1 ? targets.get(0).m_7755_().getString() : targets.size() + " entities") + " to " + to.f_82479_ + ", " + to.f_82480_ + ", " + to.f_82481_), true);
                }
                case "gamemode" -> { GameType mode = GameType.valueOf(a[1].toUpperCase(java.util.Locale.ROOT));
                    for (Entity e : a.length > 2 ? select(src, a[2]) : List.of(src.m_81373_())) if (e instanceof ServerPlayer p && p.m_143403_(mode)) src.m_288197_(() -> Component.m_237113_("Set " + p.m_36316_().getName() + "'s game mode to " + mode.m_46405_()), true);
                }
                case "op" -> { for (Entity e : select(src, a[1])) if (e instanceof ServerPlayer p) { src.m_81377_().m_6846_().m_5749_(p.m_36316_()); src.m_288197_(() -> Component.m_237113_("Made " + p.m_36316_().getName() + " a server operator"), true); } }
                default -> throw fail("Unknown command");
            }
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) { throw fail("Incorrect argument for command"); }
        return 1;
    }
    @SuppressWarnings({"unchecked", "rawtypes"}) private static BlockState with(BlockState state, String arg, String[] kv) throws CommandSyntaxException {
        for (Property p : state.m_60734_().m_49965_().m_61092_()) if (kv.length == 2 && p.m_61708_().equals(kv[0])) for (Object v : p.m_6908_()) if (p.m_6940_((Comparable) v).equals(kv[1])) return state.m_61124_(p, (Comparable) v);
        throw fail("Unknown block property '" + String.join("=", kv) + "' in " + arg);
    }
    private static Vec3 pos(CommandSourceStack src, String[] a, int i) {
        Vec3 o = src.m_81371_(); double[] v = {o.f_82479_, o.f_82480_, o.f_82481_};
        // Only absolute and ~ relative coordinates are read. Vanilla's ^ local coordinates fail to
        // parse and end in "Incorrect argument for command".
        for (int k = 0; k < 3; k++) { String s = a[i + k]; v[k] = s.startsWith("~") ? v[k] + (s.length() > 1 ? Double.parseDouble(s.substring(1)) : 0) : Double.parseDouble(s) + (k != 1 && !s.contains(".") ? 0.5 : 0); }
        return new Vec3(v[0], v[1], v[2]);
    }
    /** Plain selectors: @s, @p, @a, @e[type=ns:id], or a player name. */
    private static List<Entity> select(CommandSourceStack src, String s) throws CommandSyntaxException {
        // @p takes the first player in the list, not the player nearest the source as vanilla
        // does. @e reads only a type= value: for example, "@e[type=pig,limit=1]" yields
        // "pig,limit=1", which is not a valid location and fails.
        List<Entity> out = new ArrayList<>();
        if (s.equals("@s")) { if (src.m_81373_() != null) out.add(src.m_81373_()); }
        else if (s.equals("@a") || s.equals("@p")) { for (ServerPlayer p : src.m_81377_().m_6846_().m_11314_()) { out.add(p); if (s.equals("@p")) break; } }
        else if (s.startsWith("@e")) { String type = s.contains("type=") ? s.substring(s.indexOf("type=") + 5).replace("]", "") : null;
            for (ServerLevel l : src.m_81377_().m_129785_()) for (Entity e : l.m_8583_()) if (type == null || new ResourceLocation(type).equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()))) out.add(e); }
        else { for (ServerPlayer p : src.m_81377_().m_6846_().m_11314_()) if (p.m_36316_().getName().equals(s)) out.add(p); if (out.isEmpty()) throw fail("No player was found"); }
        return out;
    }
}
