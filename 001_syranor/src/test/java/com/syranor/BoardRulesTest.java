/*
 * Tests the corkboard against a fresh server whose config names cow and pig as required targets
 * and sheep as not required. Each test puts a board at (2, 64, 0). The pin helper stores a photo
 * record, hands its stack to the player and pins it from whichever slot it landed in, returning
 * the board's reply so the tests can compare messages. One test walks through each refusal and the
 * single mission a board may start. The other drops the delivered GPS and checks when
 * Evacuation.recover hands out a new one.
 */
package com.syranor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What a board refuses (far player, non-evidence, duplicate, locked board), one mission per board, and when a lost GPS comes back. */
class BoardRulesTest {
    /**
     * JUnit gives each test a new directory, so no config, world or photo store carries over from
     * an earlier test.
     */
    @TempDir Path dir;
    MinecraftServer server; ServerLevel level; ServerPlayer player; CorkboardEntity board;

    @BeforeEach void world() throws IOException {
        Path config = Files.createDirectories(dir.resolve("config"));
        // Each entry is id|Name|flag; the sheep entry ends in false, and pinning a sheep photo is
        // refused as not required.
        Files.writeString(config.resolve("syranor-server.toml"), "targets = [\"minecraft:cow|Cow|true\", \"minecraft:pig|Pig|true\", \"minecraft:sheep|Sheep|false\"]\n");
        TestMod.serverConfigs(config);
        // No difficulty file is written into this world, so the board needs both required targets;
        // the HARD remark in the first test relies on this.
        server = TestMod.server(dir.resolve("world"), false); level = server.m_129783_(); player = TestMod.login(server, "P");
        // The block is set first and its block entity is read back from the same position, so the
        // cast holds only if the board block creates a CorkboardEntity.
        level.m_7731_(new BlockPos(2, 64, 0), PHE.BOARD.get().m_49966_(), 3); board = (CorkboardEntity) level.m_7702_(new BlockPos(2, 64, 0));
    }

    /**
     * Returns whatever addPicture answers for this player. The record takes the store's next
     * number and a one-byte image, written with a limit of 1 << 20 bytes. The inventory is scanned
     * for the stack whose picture id matches, because the slot it lands in is not known in
     * advance.
     */
    private String pin(String target, boolean valid) throws IOException {
        PhotoStore store = PhotoStore.get(server);
        PhotoRecord r = new PhotoRecord(UUID.randomUUID(), store.nextNumber(), 0, player.m_20148_(), target, target, valid, 64, 64);
        store.write(r, new byte[] {1}, 1 << 20); player.m_150109_().m_36054_(r.stack());
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) if (r.id().equals(PictureItem.id(player.m_150109_().m_8020_(i)))) return board.addPicture(player, i, r.id());
        throw new AssertionError("picture not given");
    }
    private int gps() { return player.m_150109_().m_18947_(PHE.GPS.get()); }

    /**
     * The player starts at x 12.5, about 10.5 blocks from the board at x 2, and is refused as out
     * of reach; at x 0.5 it is in reach. The checks then run in order: the unrequired sheep, an
     * invalid cow, the first valid cow, and the same cow a second time.
     */
    @Test void theBoardTakesEachRequiredTargetOnceFromANearPlayerAndLocksOnceItsMissionStarts() throws IOException {
        player.m_6021_(12.5, 64, 0.5);
        assertEquals("This corkboard is out of reach.", pin("minecraft:cow", true));
        player.m_6021_(0.5, 64, 0.5);
        assertEquals("This picture is not required for the mission.", pin("minecraft:sheep", true));
        assertEquals("This picture is not required for the mission.", pin("minecraft:cow", false));
        assertEquals("Picture added.", pin("minecraft:cow", true));
        assertEquals("Evidence already collected.", pin("minecraft:cow", true));
        // With only the cow pinned, start creates no mission and does not complete the board.
        board.start(player);
        assertFalse(board.complete() || MissionData.get(server).missions.containsKey(board.boardId), "HARD needs both targets");
        assertEquals("Picture added.", pin("minecraft:pig", true));
        // Calling start twice after both targets are pinned still leaves one GPS and one mission.
        board.start(player); board.start(player);
        assertEquals(1, gps());
        assertEquals(1, MissionData.get(server).missions.size());
        // The pig is already pinned, yet the reply is the lock message, so the lock is checked
        // before the duplicate.
        assertEquals("This board is locked for extraction.", pin("minecraft:pig", true));
    }

    /**
     * Takes the first GPS stack out of its slot and spawns it as an item entity at (0.5, 64, 3.5),
     * so the device now lies in the world and not in the inventory.
     */
    private ItemEntity drop() {
        int slot = 0; while (!player.m_150109_().m_8020_(slot).m_150930_(PHE.GPS.get())) slot++;
        ItemEntity dropped = new ItemEntity(level, 0.5, 64, 3.5, player.m_150109_().m_8016_(slot)); level.m_7967_(dropped); return dropped;
    }

    @Test void aLostGpsComesBackAMinuteAfterItsDeliveryOnlyOnceTheDroppedOneIsGone() throws IOException {
        pin("minecraft:cow", true); pin("minecraft:pig", true); board.start(player);
        ItemEntity dropped = drop();
        // A full RECOVERY_DELAY has passed since delivery, but no GPS is given back while the
        // dropped entity still exists.
        level.setTime(level.m_46467_() + Evacuation.RECOVERY_DELAY, 0);
        Evacuation.recover(board, player);
        assertEquals(0, gps(), "the old device still lies in the world");
        // Once the dropped entity is removed, recovery succeeds, and the old stack no longer
        // matches the mission.
        dropped.m_146870_();
        Evacuation.recover(board, player);
        assertEquals(1, gps());
        assertFalse(Evacuation.matches(dropped.m_32055_(), MissionData.get(server).missions.get(board.boardId)), "the lost device no longer signals");
        drop().m_146870_();
        // The second delivered GPS is dropped and removed at once, and time moves to one tick
        // short of RECOVERY_DELAY after that delivery, so recovery still gives nothing.
        level.setTime(level.m_46467_() + Evacuation.RECOVERY_DELAY - 1, 0);
        Evacuation.recover(board, player);
        assertEquals(0, gps(), "within a minute of the last delivery");
    }
}
