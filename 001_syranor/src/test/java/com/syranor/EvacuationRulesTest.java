/*
 * Tests an extraction mission played by several players on a fresh server whose config requires
 * cow and pig. Each test puts a board at (2, 64, 0). The start helper pins both photos as one
 * player and starts the mission, and every logged-in player joins it. The tick helper drives the
 * server the way the host does, posting Forge's START and END tick events around each level tick,
 * so the Disruptor and mission logic react as they would in play. The cases are a grab that ends
 * in a kill, the last survivor's death, and breaching a wall.
 */
package com.syranor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A mission shared by every player, the last survivor's failure, the grab that shields its victim until the kill, breaches within their limits. */
class EvacuationRulesTest {
    /**
     * A new directory for each test keeps the world and the mission data apart between tests.
     */
    @TempDir Path dir;
    MinecraftServer server; ServerLevel level; CorkboardEntity board;

    @BeforeEach void world() throws IOException {
        Path config = Files.createDirectories(dir.resolve("config"));
        Files.writeString(config.resolve("syranor-server.toml"), "targets = [\"minecraft:cow|Cow|true\", \"minecraft:pig|Pig|true\"]\n");
        // DisruptorManager keeps its own static state, and clearing it before each test stops a
        // restraint from an earlier test leaking into this one.
        TestMod.serverConfigs(config); DisruptorManager.clear();
        server = TestMod.server(dir.resolve("world"), false); level = server.m_129783_();
        level.m_7731_(new BlockPos(2, 64, 0), PHE.BOARD.get().m_49966_(), 3); board = (CorkboardEntity) level.m_7702_(new BlockPos(2, 64, 0));
    }

    /** Pins both required pictures as the first player and starts the mission: every player online joins. */
    private MissionData.Mission start(ServerPlayer player) throws IOException {
        // The result of addPicture is not checked here, because the returned mission is enough to
        // show that the pins took effect.
        PhotoStore store = PhotoStore.get(server);
        for (String target : List.of("minecraft:cow", "minecraft:pig")) {
            PhotoRecord r = new PhotoRecord(UUID.randomUUID(), store.nextNumber(), 0, player.m_20148_(), target, target, true, 64, 64);
            store.write(r, new byte[] {1}, 1 << 20); player.m_150109_().m_36054_(r.stack());
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) if (r.id().equals(PictureItem.id(player.m_150109_().m_8020_(i)))) board.addPicture(player, i, r.id());
        }
        board.start(player);
        return MissionData.get(server).missions.get(board.boardId);
    }
    private static ItemStack gps(ServerPlayer p) {
        // Returns the first GPS stack found in the inventory and fails with the player's name if
        // there is none.
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) if (p.m_150109_().m_8020_(i).m_150930_(PHE.GPS.get())) return p.m_150109_().m_8020_(i);
        throw new AssertionError("no GPS for " + p.m_36316_().getName());
    }
    /** Server ticks as the host runs them (Forge's tick events around the levels), until done or the limit. */
    private void tick(int limit, BooleanSupplier done) {
        // The condition is checked before each tick, so a condition that already holds runs no
        // tick at all. Otherwise ticking stops at the first tick after which it holds, or after
        // limit ticks.
        for (int i = 0; i < limit && !done.getAsBoolean(); i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
            server.m_5705_(() -> true);
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        }
    }
    /**
     * Logs the player in, puts them at (x, 64, z) and sets their game mode.
     */
    private ServerPlayer at(String name, double x, double z, GameType mode) { ServerPlayer p = TestMod.login(server, name); p.m_6021_(x, 64, z); p.m_143403_(mode); return p; }

    @Test void everyPlayerSharesTheAttemptTheGrabbedOneIsShieldedUntilKilledAndTheOthersAreExtractedUnderOpenSkyOnly() throws IOException {
        // A is in survival at the origin, and B and C are in creative. The block set at (5, 70, 5)
        // sits above C, so C is the only one under a roof.
        ServerPlayer a = at("A", 0.5, 0.5, GameType.SURVIVAL), b = at("B", -5.5, 0.5, GameType.CREATIVE), c = at("C", 5.5, 5.5, GameType.CREATIVE);
        level.m_46597_(new BlockPos(5, 70, 5), Blocks.f_50069_.m_49966_());
        MissionData.Mission m = start(a);
        // Activating A's GPS turns the mission active, and all three players count as survivors,
        // creative ones included.
        assertTrue(Evacuation.activate(a, gps(a)) && m.phase == MissionData.Phase.EXTRACTION_ACTIVE && m.survivors() == 3);
        DisruptorEntity d = (DisruptorEntity) level.m_8791_(m.disruptor);
        double distance = d.m_20182_().m_82554_(a.m_20182_());
        // The Disruptor spawns between 35 and 47 blocks from A.
        assertTrue(distance >= 35 && distance <= 47, "placed " + distance + " blocks away");

        // Moving the Disruptor 1.2 blocks from A lets it grab within 60 ticks.
        d.m_6021_(a.m_20185_() + 1.2, 64, a.m_20189_());
        tick(60, () -> DisruptorManager.restrained(a));
        assertTrue(DisruptorManager.restrained(a) && d.grabbing(), "the Disruptor next to a player grabs them");
        // Damage of 50 is refused while A is restrained, and A's health stays at its maximum.
        assertFalse(a.m_6469_(a.m_269291_().m_269264_(), 50) || a.m_21223_() < a.m_21233_(), "damage to the restrained is cancelled");
        // The kill is expected within the grab and blackout ticks plus 5 ticks of margin. After
        // it, A is ELIMINATED and the two others keep the mission going.
        tick(DisruptorConfig.GRAB_TICKS.get() + DisruptorConfig.BLACK_TICKS.get() + 5, () -> !a.m_6084_());
        assertFalse(a.m_6084_());
        assertEquals(MissionData.Status.ELIMINATED, m.participants.get(a.m_20148_()).status);
        assertTrue(m.phase == MissionData.Phase.EXTRACTION_ACTIVE && m.survivors() == 2, "the teammates go on");

        // Ticking for up to the full mission duration lets the mission complete. B, under open
        // sky, is EXTRACTED, while C, under the roof, is NOT_EXTRACTED, and the Disruptor has been
        // removed.
        tick(MissionData.DURATION, () -> m.complete);
        assertEquals(MissionData.Outcome.SUCCEEDED, m.outcome);
        assertEquals(MissionData.Status.EXTRACTED, m.participants.get(b.m_20148_()).status);
        assertEquals(MissionData.Status.NOT_EXTRACTED, m.participants.get(c.m_20148_()).status, "under a roof");
        assertNull(level.m_8791_(d.m_20148_()), "the Disruptor is gone");
    }

    @Test void theLastSurvivorsDeathFailsTheAttemptAndFreesEveryGps() throws IOException {
        // B can activate with their own GPS, which shows that the mission A started also gave B a
        // device.
        ServerPlayer a = at("A", 0.5, 0.5, GameType.SURVIVAL), b = at("B", 0.5, 4.5, GameType.SURVIVAL);
        MissionData.Mission m = start(a);
        assertTrue(Evacuation.activate(b, gps(b)));
        UUID disruptor = m.disruptor;
        // Damage of 1000 kills B, leaving A as the only active participant.
        assertTrue(b.m_6469_(b.m_269291_().m_269264_(), 1000));
        assertEquals(MissionData.Status.ELIMINATED, m.participants.get(b.m_20148_()).status);
        assertTrue(m.phase == MissionData.Phase.EXTRACTION_ACTIVE && m.active(a.m_20148_()));
        // A's death leaves no survivor. The phase falls back to GPS_ISSUED with outcome FAILED,
        // both recovery times are reset to 0 and the Disruptor is removed.
        assertTrue(a.m_6469_(a.m_269291_().m_269264_(), 1000));
        assertTrue(m.phase == MissionData.Phase.GPS_ISSUED && m.outcome == MissionData.Outcome.FAILED && m.survivors() == 0);
        assertTrue(m.recovery(a.m_20148_()) == 0 && m.recovery(b.m_20148_()) == 0, "a GPS can be recovered at once");
        assertNull(level.m_8791_(disruptor));
    }

    /**
     * Counts the positions in the list that currently hold the given block.
     */
    private int count(List<BlockPos> wall, Block block) { return (int) wall.stream().filter(p -> level.m_8055_(p).m_60713_(block)).count(); }

    @Test void aChasingDisruptorBreachesAtMostItsLimitOnlyWithMobGriefingAndNeverProtectedBlocksOrContainers() {
        // Loads the block tags from the built server data under target/classes before any breach
        // is tried.
        BlockTags.load(new MultiPackResourceManager(PackType.SERVER_DATA, List.of(Path.of("target/classes"))), ForgeRegistries.BLOCKS::getValue);
        // The game rule the messages below call mobGriefing starts off.
        GameRules.BooleanValue griefing = level.m_46469_().m_46170_(GameRules.f_46132_); griefing.m_46246_(false, server);
        ServerPlayer p = at("P", 0.5, 0.5, GameType.SURVIVAL);
        List<BlockPos> ring = new java.util.ArrayList<>();
        // Picks each column whose larger horizontal offset is exactly 3: 24 per layer on a 7 by 7
        // square, times 3 layers from y 64 to 66, so 72 blocks enclose the player.
        for (int y = 64; y < 67; y++) for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) if (Math.max(Math.abs(x), Math.abs(z)) == 3) ring.add(new BlockPos(x, y, z));
        ring.forEach(q -> level.m_46597_(q, Blocks.f_50069_.m_49966_()));
        // Spawned outside the ring at x 10.5, the Disruptor has to reach P over the wall, because
        // with the rule off none of the 72 blocks may be broken.
        DisruptorEntity climber = PHE.DISRUPTOR.get().m_20615_(level); climber.m_7678_(10.5, 64, 0.3, 0, 0); level.m_7967_(climber);
        tick(400, climber::grabbing);
        assertTrue(climber.grabbing() && climber.victim.equals(p.m_20148_()), "without mobGriefing it climbs over the wall");
        assertEquals(ring.size(), count(ring, Blocks.f_50069_));
        climber.m_146870_();

        p.m_6021_(0.5, 64, 20.5);
        List<BlockPos> wall = List.of(new BlockPos(3, 64, 20), new BlockPos(3, 65, 20), new BlockPos(3, 66, 20), new BlockPos(3, 67, 20));
        // The wall is a column of four blocks at x 3 between the Disruptor at x 4.5 and the player
        // at x 0.5. Detection and CHASING are set directly, so no ticks are needed.
        DisruptorEntity e = PHE.DISRUPTOR.get().m_20615_(level); e.m_7678_(4.5, 64, 20.5, 90, 0); level.m_7967_(e);
        e.detected.add(p.m_20148_()); e.state(DisruptorEntity.State.CHASING);
        // Only the first of the three blocks may be breached. With the rule off no attempt
        // succeeds and all four blocks stay. With it on, the first block loses 2 of 4 to the limit
        // and the other two blocks keep all four.
        for (Block block : List.of(Blocks.f_50069_, Blocks.f_220863_, Blocks.f_50087_)) {
            wall.forEach(q -> level.m_46597_(q, block.m_49966_()));
            griefing.m_46246_(false, server);
            assertFalse(DisruptorBreaching.attempt(e, p, 30) || count(wall, block) < 4, "no breach without mobGriefing");
            griefing.m_46246_(true, server);
            assertEquals(block == Blocks.f_50069_, DisruptorBreaching.attempt(e, p, 30), block.toString());
            assertEquals(block == Blocks.f_50069_ ? 2 : 4, count(wall, block), "at most the limit, none protected or containers");
        }
        wall.forEach(q -> level.m_46597_(q, Blocks.f_50069_.m_49966_()));
        // With the limit raised to 3, one of the four blocks remains. The finally block puts back
        // 2, the value the loop above relied on, whether or not the assertions fail.
        DisruptorConfig.BREAK_LIMIT.set(3);
        try { assertTrue(DisruptorBreaching.attempt(e, p, 30)); assertEquals(1, count(wall, Blocks.f_50069_)); } finally { DisruptorConfig.BREAK_LIMIT.set(2); }
    }
}
