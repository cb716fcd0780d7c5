/*
 * Game tests that build a stone wall in front of a Disruptor, put a survival fake player on top of
 * it, and tick the mob by hand to check that it climbs up and over without breaking the wall.
 * wall() builds the scene and returns a Fixture whose close() removes the mob and the player, so
 * each test wraps it in try-with-resources. ascend() ticks the mob and checks its height, the
 * pull-over past the lip and the climb state; intact() then checks that every recorded wall block
 * is still stone. Tests that change a game rule or the block-breaking config restore the old
 * values in a finally block.
 */
package com.syranor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/** Wall-climbing regression and safety tests for the Disruptor. */
@PrefixGameTestTemplate(false)
public final class ClimbingTests {
    /**
     * Holds what the assertions need: the mob, its target, the absolute position of every
     * wall-face block, the absolute start point and the wall height in blocks.
     */
    private record Fixture(DisruptorEntity mob, FakePlayer player, List<BlockPos> wall,
            Vec3 start, int height) implements AutoCloseable {
        /**
         * Runs when the try block ends, including when an assertion throws, so a failed test still
         * removes the mob and the fake player from the level.
         */
        @Override public void close() {
            mob.m_146870_();
            ((ServerLevel) mob.m_9236_()).m_143261_(player, Entity.RemovalReason.DISCARDED);
        }
    }

    /**
     * Clears a 12 by 7 footprint laid along facing, with z stepping along it and x across it via
     * side, and floors it at relative y 1. It then raises a face 6 rows deep and 5 wide on rows 3
     * to 8, and sets everything else up to height plus 6 to air.
     */
    private static Fixture wall(GameTestHelper h, Direction facing, int height) {
        Vec3 start = h.m_177227_(new Vec3(12.5, 2, 12.5));
        List<BlockPos> wall = new ArrayList<>();
        Direction side = facing.m_122427_();
        for (int z = -2; z <= 9; z++) for (int x = -3; x <= 3; x++) {
            int bx = 12 + facing.m_122429_() * z + side.m_122429_() * x;
            int bz = 12 + facing.m_122431_() * z + side.m_122431_() * x;
            h.m_177245_(new BlockPos(bx, 1, bz), Blocks.f_50069_);
            for (int y = 2; y < height + 7; y++) {
                // For height 18 the face fills y 2 to 19, so its top surface is y 20, exactly
                // start.y plus height, which is the level ascend() tests against.
                boolean face = z >= 3 && z <= 8 && Math.abs(x) <= 2 && y < height + 2;
                BlockPos p = h.m_177449_(new BlockPos(bx, y, bz));
                h.m_177100_().m_7731_(p, (face ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_(), 2);
                if (face) wall.add(p);
            }
        }
        FakePlayer p = IntegrationTests.player(h);
        p.m_143403_(GameType.SURVIVAL);
        p.m_20242_(true);
        p.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42047_));
        // Six blocks along facing puts the player over the middle of rows 3 to 8, and height
        // blocks up puts it on the wall's top, so the mob can only reach it by climbing.
        p.m_146884_(start.m_82520_(facing.m_122429_() * 6.0, height, facing.m_122431_() * 6.0));
        h.m_177100_().m_8834_(p);
        DisruptorEntity e = PHE.DISRUPTOR.get().m_20615_(h.m_177100_());
        // The mob starts already chasing, with the player both detected and targeted, so climbing
        // is expected from the first tick.
        e.m_146884_(start); e.m_6853_(true); e.state(DisruptorEntity.State.CHASING);
        e.detected.add(p.m_20148_()); e.m_6710_(p); h.m_177100_().m_7967_(e);
        return new Fixture(e, p, wall, start, height);
    }

    private static void intact(GameTestHelper h, Fixture f) {
        for (BlockPos p : f.wall) h.m_246336_(h.m_177100_().m_8055_(p).m_60713_(Blocks.f_50069_),
            "Climbing destroyed wall at " + p);
    }

    private static void ascend(GameTestHelper h, Fixture f, int ticks) {
        StringBuilder trace = new StringBuilder(); boolean seen = false;
        // Ticks the mob directly, so the loop runs synchronously; the trace samples every 20th
        // tick for the failure message.
        for (int i = 0; i < ticks; i++) { f.mob.m_8119_(); seen |= f.mob.isClimbing();
            if (i % 20 == 0) trace.append("\n").append(i).append(": relative=")
                .append(f.mob.m_20182_().m_82546_(f.start)).append(" climb=").append(f.mob.isClimbing())
                .append(" yaw=").append(f.mob.m_146908_());
            // The near face is 2.5 blocks from start horizontally, because row 3 begins at 15
            // against a start of 12.5. A distance over 3.3 therefore means the mob stands at least
            // 0.8 blocks onto the top, and both conditions must hold to stop early.
            if (f.mob.m_20186_() >= f.start.f_82480_ + f.height - .05
                    && f.mob.m_20182_().m_82546_(f.start).m_165924_() > 3.3) break; }
        h.m_246336_(seen, "Climb animation state never activated");
        h.m_246336_(f.mob.m_20186_() >= f.start.f_82480_ + f.height - .05,
            "Could not climb to top: height=" + f.height + " pos=" + f.mob.m_20182_()
            + " target=" + f.player.m_20182_() + " state=" + f.mob.state() + " climbing=" + f.mob.isClimbing());
        double range = f.mob.m_20182_().m_82546_(f.start).m_165924_();
        h.m_246336_(range > 3.3, "Never pulled over upper lip: " + f.mob.m_20182_()
            + " start=" + f.start + " target=" + f.player.m_20182_() + trace);
        intact(h, f);
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "arena",
        m_177042_ = 100) public static void tall_wall_above_old_target_range_and_ledge(GameTestHelper h) {
        // A 130-block wall gets up to 1000 mob ticks to reach the top and pull over.
        try (Fixture f = wall(h, Direction.SOUTH, 130)) { ascend(h, f, 1000); }
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "arena",
        m_177042_ = 100) public static void all_four_wall_faces_without_griefing(GameTestHelper h) {
        // The rule and the config flag are read before being switched off, so the finally block
        // can restore them even if an assertion fails.
        GameRules.BooleanValue rule = h.m_177100_().m_46469_().m_46170_(GameRules.f_46132_);
        boolean old = rule.m_46223_(), oldBreak = DisruptorConfig.BREAK_BLOCKS.get(); try {
            rule.m_46246_(false, h.m_177100_().m_7654_());
            DisruptorConfig.BREAK_BLOCKS.set(false);
            // Each fixture is closed before the next direction rebuilds the area, so only one mob
            // and one player exist at a time.
            for (Direction d : Direction.Plane.HORIZONTAL) try (Fixture f = wall(h, d, 18)) {
                ascend(h, f, 220); }
        } finally { rule.m_46246_(old, h.m_177100_().m_7654_()); DisruptorConfig.BREAK_BLOCKS.set(oldBreak); }
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "arena",
        m_177042_ = 100) public static void blocked_equal_height_chase_climbs_without_breaking(

        GameTestHelper h) {
        GameRules.BooleanValue rule = h.m_177100_().m_46469_().m_46170_(GameRules.f_46132_);
        boolean old = rule.m_46223_(); try (Fixture f = wall(h, Direction.SOUTH, 18)) {
            rule.m_46246_(false, h.m_177100_().m_7654_());
            f.player.m_146884_(f.start.m_82520_(0, 0, 10)); // same floor, but a wall blocks the path
            // Enclose the target's side with bedrock so the mob has to climb to reach it.
            for (int z = 10; z <= 25; z++) for (int y = 2; y <= 28; y++) for (int x : new int[]{11,13})
                h.m_177245_(new BlockPos(x,y,z), Blocks.f_50752_);
            // Closes the strip's low-z end at z 10, so together with the side columns the player's
            // column x 12 is walled on three sides up to y 28.
            for (int x = 11; x <= 13; x++) for (int y = 2; y <= 28; y++)
                h.m_177245_(new BlockPos(x,y,10), Blocks.f_50752_);
            // The side columns at x 11 and 13 overwrite wall-face blocks with bedrock, so those
            // positions are dropped from the list; otherwise intact() would report them as
            // destroyed.
            f.wall.removeIf(p -> h.m_177100_().m_8055_(p).m_60713_(Blocks.f_50752_));
            ascend(h, f, 300);
        } finally { rule.m_46246_(old, h.m_177100_().m_7654_()); }
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "arena",
        m_177042_ = 100) public static void hunt_only_lost_target_and_no_air_climbing(GameTestHelper h) {
        try (Fixture f = wall(h, Direction.SOUTH, 24)) {
            // Drops all hunting state and moves the mob 2.1 blocks toward the wall, leaving it 0.4
            // blocks from the face, to check that a searching mob does not start climbing.
            f.mob.detected.clear(); f.mob.m_6710_(null); f.mob.state(DisruptorEntity.State.SEARCHING);
            f.mob.m_146884_(f.start.m_82520_(0, 0, 2.1));
            for (int i = 0; i < 50; i++) { f.mob.m_8119_(); h.m_277053_(f.mob.isClimbing(), "Non-hunting monster climbed"); }
            intact(h, f);
            f.mob.m_146884_(f.start); f.mob.detected.add(f.player.m_20148_()); f.mob.m_6710_(f.player);
            f.mob.state(DisruptorEntity.State.CHASING);
            for (int i = 0; i < 80; i++) f.mob.m_8119_();
            h.m_246336_(f.mob.isClimbing() && f.mob.m_20186_() > f.start.f_82480_ + 3, "Hunt did not engage climb");
            // Switching the player to spectator should make it an invalid target, and the mob gets
            // a single tick to stop climbing.
            f.player.m_143403_(GameType.SPECTATOR); f.mob.m_8119_();
            h.m_277053_(f.mob.isClimbing(), "Climb continued after target became invalid");
            f.player.m_143403_(GameType.SURVIVAL); f.mob.m_6710_(f.player);
            // Puts the mob 8 blocks up and 1 block back from the start, 3.5 blocks from the face,
            // with zero velocity, so over 8 ticks it must not climb and must drop more than 0.2.
            f.mob.state(DisruptorEntity.State.CHASING); f.mob.m_146884_(f.start.m_82520_(0, 8, -1));
            f.mob.m_20256_(Vec3.f_82478_); double h0 = f.mob.m_20186_();
            for (int i = 0; i < 8; i++) { f.mob.m_8119_(); h.m_277053_(f.mob.isClimbing(), "Climbing without wall contact"); }
            h.m_246336_(f.mob.m_20186_() < h0 - .2, "Airborne monster hovered without wall");
            intact(h, f);
        }
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "arena",
        m_177042_ = 100) public static void solid_ceiling_collision_and_wall_preservation(GameTestHelper h) {
        try (Fixture f = wall(h, Direction.SOUTH, 24)) {
            List<BlockPos> roof = new ArrayList<>();
            // The roof layer at relative y 10 spans x 10 to 14 and z 12 to 15. It covers the start
            // column and reaches the wall's first row at z 15, where it overwrites face blocks
            // that were already stone.
            for (int x = 10; x <= 14; x++) for (int z = 12; z <= 15; z++) {
                BlockPos p = h.m_177449_(new BlockPos(x, 10, z)); roof.add(p);
                h.m_177100_().m_7731_(p, Blocks.f_50069_.m_49966_(), 2); }
            for (int i = 0; i < 150; i++) f.mob.m_8119_();
            // The mob's top, its y plus its height, must stay at or below the roof's underside,
            // with 0.01 of slack.
            h.m_246336_(f.mob.m_20186_() + f.mob.m_20206_()
                    <= h.m_177449_(new BlockPos(12, 10, 13)).m_123342_() + .01,
                "Climber passed through ceiling");
            h.m_246336_(roof.stream().allMatch(p -> h.m_177100_().m_8055_(p).m_60713_(Blocks.f_50069_)),
                "Climber destroyed ceiling"); intact(h, f);
        }
        h.m_177412_();
    }
}
