package com.syranor.story;

import static org.junit.jupiter.api.Assertions.*;

import com.syranor.PHE;
import com.syranor.TestMod;
import java.io.IOException;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraftforge.event.ServerChatEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The daily attempt (window, once a day, a player whose respawn point is an intact bed), the approach, the hunt, the decision. */
class TomServiceTest {
    @TempDir Path dir;
    MinecraftServer server; ServerLevel level; ServerPlayer player; TomData data;

    @BeforeEach void world() throws IOException {
        server = TestMod.defaults(dir); level = server.m_129783_(); player = TestMod.login(server, "Sleeper"); data = TomData.get(server);
    }

    private void bed(Direction headFacing) {
        BlockPos foot = new BlockPos(2, 64, 0), head = foot.m_122012_(); // north of the foot
        level.m_46597_(foot, Blocks.f_50028_.m_49966_().m_61124_(BedBlock.f_54117_, Direction.NORTH).m_61124_(BedBlock.f_49440_, BedPart.FOOT));
        level.m_46597_(head, Blocks.f_50028_.m_49966_().m_61124_(BedBlock.f_54117_, headFacing).m_61124_(BedBlock.f_49440_, BedPart.HEAD));
        player.m_9158_(Level.f_46428_, head, 0, false, false);
    }

    private boolean say(String text) { ServerChatEvent e = new ServerChatEvent(player, text); TomService.chat(e); return e.isCanceled(); }

    @Test void onceADayAPlayerWithABedMeetsTomWhoWalksOverAndIsHuntedAndLeavesWhenTurnedAway() {
        level.m_8615_(2_500);
        assertFalse(TomService.attemptSpawn(level), "never on the first day");
        level.m_8615_(26_500);
        assertFalse(TomService.attemptSpawn(level), "no bed");
        bed(Direction.NORTH);
        assertFalse(TomService.attemptSpawn(level), "the day's attempt is spent");
        level.m_8615_(50_399);
        assertFalse(TomService.attemptSpawn(level), "before the window");
        level.m_8615_(50_400);
        assertTrue(TomService.attemptSpawn(level));
        TomEntity tom = TomService.active(server);
        double d = Math.hypot(tom.m_20185_() - player.m_20185_(), tom.m_20189_() - player.m_20189_());
        assertTrue(d >= 20 && d <= 35, "spawned " + d + " blocks away");
        assertEquals(TomState.APPROACHING_PLAYER, data.state());
        for (int i = 0; i < 600 && data.state() == TomState.APPROACHING_PLAYER; i++) tom.m_8119_();
        assertEquals(TomState.WAITING_FOR_INTERACTION, data.state());
        assertTrue(tom.m_20280_(player) <= 9);
        level.m_8615_(74_400);
        assertFalse(TomService.attemptSpawn(level), "one Tom per world");

        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_7678_(tom.m_20185_() + 4, 64, tom.m_20189_(), 0, 0);
        assertTrue(level.m_7967_(zombie));
        player.m_143403_(net.minecraft.world.level.GameType.CREATIVE);
        for (int i = 0; i < 200 && zombie.m_5448_() == null; i++) zombie.m_8119_();
        assertSame(tom, zombie.m_5448_(), "vanilla hostiles hunt Tom");
        TomEntity second = PHE.TOM.get().m_20615_(level);
        assertFalse(level.m_7967_(second), "a second Tom is refused");

        assertFalse(say("no"), "no question asked yet");
        data.state(TomState.WAITING_FOR_DECISION);
        assertTrue(say(" NO "));
        assertEquals(TomState.REJECTED, data.state());
        assertEquals("tom.syranor.rejected", server.m_6846_().messages.get(server.m_6846_().messages.size() - 1).getString());
        for (int i = 0; i < 3000 && !tom.m_213877_(); i++) tom.m_8119_();
        assertTrue(tom.m_213877_() && data.state() == TomState.DEPARTED);
    }

    @Test void yesNeedsAnIntactBedOfTheAnsweringPlayer() {
        level.m_8615_(26_400);
        bed(Direction.EAST);
        assertFalse(TomService.attemptSpawn(level), "a bed whose halves do not match is no bed");
        player.m_9158_(Level.f_46428_, null, 0, false, false);
        TomEntity tom = PHE.TOM.get().m_20615_(level);
        tom.m_7678_(3.5, 64, 3.5, 0, 0);
        assertTrue(level.m_7967_(tom));
        assertEquals(tom, TomService.active(server));
        data.state(TomState.WAITING_FOR_DECISION);
        assertFalse(say("yes please"));
        assertTrue(say("yes"));
        assertEquals("tom.syranor.need_bed", player.messages.get(player.messages.size() - 1).getString());
        assertEquals(TomState.WAITING_FOR_DECISION, data.state());
        bed(Direction.NORTH);
        assertTrue(say("Yes"));
        assertEquals(TomState.ACCEPTED, data.state());
        assertTrue(data.accepted() && player.m_20148_().equals(data.acceptedPlayer()));
        assertEquals("tom_yes", data.speech());
        assertFalse(TomService.answer(player, false), "decided once");
    }
}
