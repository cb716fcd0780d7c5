/*
 * Runs the server-side lifecycle of the Tom entity, with TomData as the shared state that every
 * handler reads and writes. A server tick handler periodically calls attemptSpawn, which picks a
 * random player who has a valid bed and places Tom on surface ground 20 to 35 blocks away that
 * passes the safe check. The join handler then re-checks the claim for Tom and makes certain
 * vanilla hostiles target him. While TomData is WAITING_FOR_DECISION, a chat of yes or no is
 * consumed and routed to answer, which records the decision, starts Tom's speech and announces it
 * to everyone. restingPlace and restingFeet find a standable spot beside the bed, and the prompt
 * helpers ask players to answer.
 */
package com.syranor.story;

import com.syranor.PHE;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class TomService {
    /**
     * Returns a bed position for the player, or null when the first comparison fails, the stored
     * position is null, the block there is not a bed, the bed is not a matching two-part pair, or
     * Player.m_36130_ finds nothing for it.
     */
    public static BlockPos validBed(final ServerPlayer player) {
        if (!net.minecraft.world.level.Level.f_46428_
                .equals(player.m_8963_()) || player.m_8961_() == null)
            return null;
        ServerLevel level = player.f_8924_.m_129783_();
        BlockPos pos = player.m_8961_();
        // Touches the chunk at pos before its block state is read below.
        level.m_46865_(pos);
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof BedBlock))
            return null;
        // The other half of the bed must exist, match the facing and be the opposite part
        BlockPos other = pos.m_121945_(
                state.m_61143_(BedBlock.f_49440_) == BedPart.HEAD
                        ? state.m_61143_(BedBlock.f_54117_).m_122424_()
                        : state.m_61143_(BedBlock.f_54117_));
        BlockState otherState = level.m_8055_(other);
        return otherState.m_60713_(state.m_60734_())
                && otherState.m_61143_(BedBlock.f_49440_) != state.m_61143_(BedBlock.f_49440_)
                && otherState.m_61143_(BedBlock.f_54117_) == state.m_61143_(BedBlock.f_54117_)
                && Player.m_36130_(level, pos, player.m_8962_(), false, false).isPresent()
                ? pos.m_7949_() : null;
    }

    /**
     * Yields Tom only when TomData holds an entity id and that id resolves to a TomEntity in
     * server.m_129783_(). A stale id, or an entity of another type, gives null.
     */
    public static TomEntity active(final MinecraftServer server) {
        TomData data = TomData.get(server);
        return data.entityId() != null && server.m_129783_()
                .m_8791_(data.entityId()) instanceof TomEntity tom ? tom : null;
    }

    @SubscribeEvent
    public static void tick(final TickEvent.ServerTickEvent event) {
        // Each server tick fires twice, so the END phase is kept to act only once per tick.
        if (event.phase != TickEvent.Phase.END)
            return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Only counter values that are multiples of 20 pass, so a spawn attempt runs on one call
        // in twenty.
        if (server == null || server.m_129921_() % 20 != 0)
            return;
        attemptSpawn(server.m_129783_());
    }

    public static boolean attemptSpawn(final ServerLevel level) {
        TomData data = TomData.get(level.m_7654_());
        // The reservation is asked for first, before players are checked or any entity is created.
        if (!data.reserveDailyAttempt(level.m_46468_()))
            return false;
        List<ServerPlayer> eligible = new ArrayList<>();
        // Candidates must pass both flag checks, must not be a FakePlayer and must have a bed that
        // validBed accepts.
        for (ServerPlayer p : level.m_6907_())
            if (p.m_6084_() && !p.m_5833_() && !(p instanceof FakePlayer) && validBed(p) != null)
                eligible.add(p);
        if (eligible.isEmpty())
            return false;
        ServerPlayer player = eligible.get(level.f_46441_.m_188503_(eligible.size()));
        TomEntity tom = PHE.TOM.get().m_20615_(level);
        if (tom == null)
            return false;
        // Pick a surface spot 20 to 35 blocks away, preferring one with a full path to the player
        BlockPos chosen = null;
        for (int i = 0; i < 48; i++) {
            double theta = level.f_46441_.m_188500_() * Math.PI * 2;
            // Radius falls in [20, 35), so the squared bounds below are 20² = 400 and 35² = 1225.
            double radius = 20 + level.f_46441_.m_188500_() * 15;
            BlockPos horizontal = BlockPos.m_274561_(player.m_20185_() + Math.cos(theta) * radius,
                    player.m_20186_(), player.m_20189_() + Math.sin(theta) * radius);
            // Columns that m_46805_ rejects are skipped before the heightmap is read.
            if (!level.m_46805_(horizontal))
                continue;
            // The heightmap can move the spot, so its horizontal distance is measured again from
            // the block centre.
            BlockPos pos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, horizontal);
            double dx = pos.m_123341_() + .5 - player.m_20185_();
            double dz = pos.m_123343_() + .5 - player.m_20189_();
            double distance = dx * dx + dz * dz;
            if (distance < 400 || distance > 1225 || !level.m_45527_(pos) || !safe(level, pos, tom))
                continue;
            // Tom is moved to each candidate so that the path query starts from there.
            tom.m_7678_(pos.m_123341_() + .5, pos.m_123342_(), pos.m_123343_() + .5, 0, 0);
            Path path = tom.m_21573_().m_6570_(player, 2);
            // A path that passes m_77403_ wins at once. Otherwise only the first safe candidate is
            // kept as a fallback, and later ones cannot replace it.
            if (path != null && path.m_77403_()) {
                chosen = pos;
                break;
            }
            if (chosen == null)
                chosen = pos;
        }
        if (chosen == null)
            return false;
        // The entity is moved again because the loop may have left it at a later, unchosen
        // candidate.
        tom.m_7678_(chosen.m_123341_() + .5, chosen.m_123342_(), chosen.m_123343_() + .5, 0, 0);
        // approachedPlayer is written before the claim, so it is already set when the claim fails
        // and false is returned.
        data.approachedPlayer = player.m_20148_();
        if (!data.claim(tom.m_20148_()))
            return false;
        // If the level refuses to add Tom, the state is set to DEPARTED even though the claim
        // succeeded.
        if (!level.m_7967_(tom)) {
            data.state(TomState.DEPARTED);
            return false;
        }
        data.m_77762_();
        return true;
    }

    /**
     * Accepts pos as Tom's feet only when it passes the loaded, world-border and height checks,
     * the ground below passes the upward-face check and is neither a bed nor tagged, no block in
     * the surrounding 3×3×3 cube holds fluid or is on the harmful list, and a 0.6-wide, 1.8-tall
     * box fits there.
     */
    public static boolean safe(final ServerLevel level, final BlockPos pos, final TomEntity tom) {
        if (!level.m_46805_(pos) || !level.m_6857_().m_61937_(pos)
                || pos.m_123342_() <= level.m_141937_()
                || pos.m_123342_() + 2 >= level.m_151558_())
            return false;
        BlockState ground = level.m_8055_(pos.m_7495_());
        if (!ground.m_60783_(level, pos.m_7495_(), Direction.UP)
                || ground.m_60734_() instanceof BedBlock || ground.m_204336_(BlockTags.f_13035_))
            return false;
        // Reject spots next to fluids or harmful blocks
        for (BlockPos check : BlockPos.m_121940_(pos.m_7918_(-1, -1, -1),
                pos.m_7918_(1, 1, 1))) {
            BlockState state = level.m_8055_(check);
            if (!state.m_60819_().m_76178_() || state.m_60713_(net.minecraft.world.level.block.Blocks.f_50083_)
                    || state.m_60713_(net.minecraft.world.level.block.Blocks.f_50084_)
                    || state.m_60713_(net.minecraft.world.level.block.Blocks.f_50128_)
                    || state.m_60713_(net.minecraft.world.level.block.Blocks.f_50450_)
                    || state.m_60734_() instanceof CampfireBlock
                    || state.m_60713_(net.minecraft.world.level.block.Blocks.f_50685_)
                    || state.m_60713_(net.minecraft.world.level.block.Blocks.f_152499_))
                return false;
        }
        AABB box = new AABB(pos.m_123341_() + .2, pos.m_123342_(), pos.m_123343_() + .2,
                pos.m_123341_() + .8, pos.m_123342_() + 1.8, pos.m_123343_() + .8);
        return level.m_45756_(tom, box) && level.m_8055_(pos).m_60819_().m_76178_();
    }

    /**
     * Searches rings at Chebyshev radius 2 and then 3, each level at dy 0 first, then +dy and then
     * −dy, keeping only offsets with x²+y²+z² ≤ 9. At radius 3 only the four cardinal points at
     * the bed's level survive, since (3,0,1) gives 10. At radius 2, (2,1,2) gives 9 and is tried.
     */
    public static BlockPos restingPlace(final ServerLevel level, final BlockPos bed,
                                        final TomEntity tom) {
        if (bed == null)
            return null;
        level.m_46865_(bed);
        // Search rings around the bed, nearest ring and level first, within 3 blocks
        for (int radius = 2; radius <= 3; radius++)
            for (int dy = 0; dy <= 2; dy++)
                for (int y : dy == 0 ? new int[]{0} : new int[]{dy, -dy})
                    for (int x = -radius; x <= radius; x++)
                        for (int z = -radius; z <= radius; z++) {
                            if (Math.max(Math.abs(x), Math.abs(z)) != radius
                                    || x * x + y * y + z * z > 9)
                                continue;
                            BlockPos p = bed.m_7918_(x, y, z);
                            Vec3 feet = restingFeet(level, p, tom);
                            // The feet point itself must also lie within squared distance 9 of the
                            // bed, which rejects a raised support on the ring.
                            if (feet != null
                                    && feet.m_82557_(Vec3.m_82539_(bed)) <= 9)
                                return p.m_7949_();
                        }
        // As a fallback it scans the 3×3 square at the bed's level, which includes the bed
        // position itself, with no distance limit.
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++) {
                BlockPos p = bed.m_7918_(x, 0, z);
                if (restingFeet(level, p, tom) != null)
                    return p.m_7949_();
            }
        return null;
    }

    /**
     * Returns where Tom's feet would rest at anchor, or null. It tries the block below first, then
     * anchor itself, so a low block inside the anchor cell can carry him.
     */
    public static Vec3 restingFeet(final ServerLevel level, final BlockPos anchor,
                                   final TomEntity tom) {
        if (!level.m_46805_(anchor) || !level.m_6857_().m_61937_(anchor))
            return null;
        for (BlockPos support : List.of(anchor.m_7495_(), anchor)) {
            BlockState state = level.m_8055_(support);
            // Beds, tagged blocks and fluid-holding blocks are never used as support.
            if (state.m_60734_() instanceof BedBlock || state.m_204336_(BlockTags.f_13035_)
                    || !state.m_60819_().m_76178_())
                continue;
            for (AABB shape : state.m_60812_(level, support).m_83299_()) {
                // Only shapes covering nearly the whole block footprint can be stood on
                if (shape.f_82288_ > .1 || shape.f_82291_ < .9 || shape.f_82290_ > .1
                        || shape.f_82293_ < .9)
                    continue;
                // Feet height is the support's y plus the top of the shape. For example, a full
                // block at y 64 gives 65.0.
                double y = support.m_123342_() + shape.f_82292_;
                if (y <= level.m_141937_() || y + 1.8 >= level.m_151558_())
                    continue;
                // The 0.001 lift keeps the box from touching the support's own top face. The box
                // is 0.7 wide and 1.8 tall.
                AABB box = new AABB(anchor.m_123341_() + .15, y + .001,
                        anchor.m_123343_() + .15, anchor.m_123341_() + .85, y + 1.8,
                        anchor.m_123343_() + .85);
                if (level.m_186434_(tom, box).iterator().hasNext())
                    continue;
                boolean dangerous = false;
                // The danger scan covers a 3×3 area from the support's level up two blocks, which
                // is 27 blocks.
                for (BlockPos near : BlockPos.m_121940_(support.m_7918_(-1, 0, -1),
                        support.m_7918_(1, 2, 1))) {
                    BlockState nearState = level.m_8055_(near);
                    if (!nearState.m_60819_().m_76178_()
                            || nearState.m_60713_(net.minecraft.world.level.block.Blocks.f_50083_)
                            || nearState.m_60713_(net.minecraft.world.level.block.Blocks.f_50084_)
                            || nearState.m_60713_(net.minecraft.world.level.block.Blocks.f_50128_)
                            || nearState.m_60713_(net.minecraft.world.level.block.Blocks.f_50450_)
                            || nearState.m_60734_() instanceof CampfireBlock
                            || nearState.m_60713_(net.minecraft.world.level.block.Blocks.f_50685_)
                            || nearState.m_60713_(net.minecraft.world.level.block.Blocks.f_152499_)) {
                        dangerous = true;
                        break;
                    }
                }
                if (!dangerous)
                    return new Vec3(anchor.m_123341_() + .5, y, anchor.m_123343_() + .5);
            }
        }
        return null;
    }

    @SubscribeEvent
    public static void join(final EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level))
            return;
        if (event.getEntity() instanceof TomEntity tom) {
            // A Tom is cancelled outside the Level.f_46428_ level or when TomData refuses the
            // claim for its id. attemptSpawn claims before adding the entity, so this is a second
            // claim for the same id.
            if (level.m_46472_() != Level.f_46428_
                    || !TomData.get(level.m_7654_()).claim(tom.m_20148_()))
                event.setCanceled(true);
        } else if (event.getEntity() instanceof Monster mob
                && ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_())
                        .m_135827_().equals("minecraft")
                && (mob instanceof Zombie
                || mob instanceof AbstractSkeleton
                || mob instanceof AbstractIllager
                || mob instanceof Spider)) {
            // Vanilla hostiles also hunt Tom
            mob.f_21346_.m_25352_(4,
                    new NearestAttackableTargetGoal<>(mob, TomEntity.class, 10,
                            true, false, t -> t.m_6084_()));
        }
    }

    @SubscribeEvent
    public static void chat(final ServerChatEvent event) {
        Boolean answer = parseAnswer(event.getRawText());
        // Text other than yes or no passes through untouched.
        if (answer == null)
            return;
        ServerPlayer player = event.getPlayer();
        // Outside the decision state, yes and no remain ordinary chat.
        if (TomData.get(player.f_8924_).state() != TomState.WAITING_FOR_DECISION)
            return;
        // Cancelling keeps the answer out of the chat broadcast.
        event.setCanceled(true);
        // The chat event may arrive on another thread, so answer runs directly only when already
        // on the server's thread and is otherwise queued through execute.
        if (player.f_8924_.m_18695_())
            answer(player, answer);
        else
            player.f_8924_.execute(() -> answer(player, answer));
    }

    /**
     * Trims and compares case-insensitively. For example, " YES " gives TRUE, "no" gives FALSE,
     * and null or any other text gives null.
     */
    public static Boolean parseAnswer(final String text) {
        return text != null && text.trim().equalsIgnoreCase("yes") ? Boolean.TRUE
                : text != null && text.trim().equalsIgnoreCase("no") ? Boolean.FALSE : null;
    }

    /**
     * Rechecks the state because a queued call can run after another answer has already changed
     * it. A yes without a valid bed sends need_bed and changes nothing.
     */
    public static boolean answer(final ServerPlayer player, final boolean yes) {
        TomData data = TomData.get(player.f_8924_);
        if (!player.m_6084_() || player.m_5833_()
                || data.state() != TomState.WAITING_FOR_DECISION)
            return false;
        BlockPos bed = yes ? validBed(player) : null;
        if (yes && bed == null) {
            player.m_213846_(Component.m_237115_("tom.syranor.need_bed"));
            return false;
        }
        TomEntity tom = active(player.f_8924_);
        // Without a live Tom, the stored departure point serves as the origin. With neither, the
        // answer is dropped.
        BlockPos origin = tom == null ? data.departure : tom.m_20183_();
        if (origin == null)
            return false;
        if (!data.decide(yes, player.m_20148_(), bed, origin))
            return false;
        data.listener = player.m_20148_();
        data.speech = yes ? "tom_yes" : "tom_no";
        // The speech timer is taken from the chosen line's tick length.
        data.speechTicks = TomLines.get(data.speech).ticks();
        if (tom != null)
            tom.startSpeech();
        // The result is broadcast to all players with the answering player's name filled in.
        player.f_8924_.m_6846_().m_240416_(Component.m_237110_(
                yes ? "tom.syranor.accepted" : "tom.syranor.rejected",
                player.m_5446_()), false);
        data.m_77762_();
        return true;
    }

    public static boolean nearbySpeech(final ServerPlayer player) {
        TomEntity tom = active(player.f_8924_);
        // A squared distance under 1024 means within 32 blocks, and Tom must be in the same level
        // and talking.
        return tom != null && tom.m_9236_() == player.m_9236_()
                && tom.m_20280_(player) < 1024 && tom.talking();
    }

    public static void decisionPrompt(final net.minecraft.server.MinecraftServer server) {
        MutableComponent prompt = Component.m_237115_("tom.syranor.answer");
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_213846_(prompt);
            // The same prompt is sent a second time with the flag set to true.
            player.m_5661_(prompt, true);
        }
    }

    @SubscribeEvent
    public static void login(final PlayerEvent.PlayerLoggedInEvent event) {
        // Players who join while a decision is pending get the prompt they missed.
        if (event.getEntity() instanceof ServerPlayer p
                && TomData.get(p.f_8924_).state() == TomState.WAITING_FOR_DECISION)
            p.m_213846_(Component.m_237115_("tom.syranor.answer"));
    }

    private TomService() {
    }
}
