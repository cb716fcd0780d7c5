/*
 * Builds a world, fills its mission, radio, Tom, delivery and photo data, then starts a second
 * server over the same world folder and checks what it loads back. Between the two servers the
 * stored .dat files are edited by hand to add legacy-shaped and broken records, so the loaders'
 * migrations and rejections are exercised. The photo test also plants files in the photo folder to
 * check what a reopened store keeps, skips or deletes. The corkboard test round-trips one block
 * entity's tag through a plain file without any server.
 */
package com.syranor;

import static org.junit.jupiter.api.Assertions.*;

import com.syranor.radio.RadioData;
import com.syranor.radio.RadioProgress;
import com.syranor.story.TomData;
import com.syranor.story.TomState;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's world data written to disk and read back by a restarted server. */
class SavedDataTest {
    /**
     * JUnit gives each test its own empty folder, which holds both the config folder and the world
     * folder.
     */
    @TempDir Path dir;
    MinecraftServer server;
    /**
     * New random ids for every test instance, so no record can match one left over from another
     * test.
     */
    final UUID owner = UUID.randomUUID(), mate = UUID.randomUUID(), board = UUID.randomUUID();

    /**
     * Runs before each test, so every test starts with loaded server configs and a fresh,
     * non-dedicated server over dir/world.
     */
    @BeforeEach void world() throws IOException { server = TestMod.defaults(dir); }

    /**
     * A second server over the same world folder, so it sees only what the first one left on disk
     * plus the hand edits.
     */
    private MinecraftServer restart() { return TestMod.server(dir.resolve("world"), false); }

    /**
     * Reads the whole file, hands the compound stored under "data" to change, and writes the root
     * back to the same file; change edits that compound in place, which is why nothing is
     * returned.
     */
    private static void edit(File file, Consumer<CompoundTag> change) throws IOException {
        CompoundTag root = NbtIo.m_128937_(file); change.accept(root.m_128469_("data")); NbtIo.m_128944_(root, file);
    }

    /**
     * Random id, given number and the fixed owner; the boolean is true only for a non-empty
     * entity, so photo(2, "", "") is a record with no target.
     */
    private PhotoRecord photo(long number, String entity, String name) {
        return new PhotoRecord(UUID.randomUUID(), number, 5L, owner, entity, name, !entity.isEmpty(), 128, 96);
    }

    @Test void missionRadioTomAndDeliveriesSurviveARestartAndOldRecordsMigrate() throws IOException {
        MissionData missions = MissionData.get(server);
        MissionData.Mission m = MissionData.Mission.issued(board, owner, "minecraft:overworld", new BlockPos(1, 64, -2));
        // Participant status, recovery time and disruptor are set here so the full tag comparison
        // after loading covers them.
        m.add(mate).status = MissionData.Status.ELIMINATED; m.recovery(mate, 1234L); m.disruptor = UUID.randomUUID();
        missions.missions.put(board, m); missions.m_77762_();
        RadioProgress radio = RadioData.get(server).player(owner);
        // The first begin starts "dialog_start", which is finished; the second leaves
        // "dialog_lenore" begun but unfinished, and it must still come first after loading.
        radio.unlock("dialog_lenore"); radio.finish(radio.begin()); radio.begin(); radio.takeAnnouncements();
        // Unlocked after the announcements were taken, so "dialog_notice" is the only announcement
        // left; 15,000 plus 400 advanced ticks gives the 15,400 active ticks expected after
        // loading.
        radio.unlock("dialog_notice"); radio.initializeTime(15_000, false); radio.advanceTicks(400);
        TomData tom = TomData.get(server); UUID entity = UUID.randomUUID();
        tom.claim(entity); tom.state(TomState.WAITING_FOR_DECISION);
        assertTrue(tom.decide(true, owner, new BlockPos(3, 64, 3), new BlockPos(9, 64, 9)));
        for (int i = 0; i < 3; i++) tom.hit(owner);
        PhotoRecord first = photo(1, "thelenore:lenore", "Lenore"), second = photo(2, "", "");
        // Both pictures go to mate's queue in this order, and the loaded queue must keep that
        // order.
        ServerEvents.queueDelivery(server, mate, first.stack()); ServerEvents.queueDelivery(server, mate, second.stack());
        // The edits below read the .dat files under world/data, so they must exist on disk once
        // this call returns.
        server.m_195514_(false, true, false);

        File data = dir.resolve("world/data").toFile();
        edit(new File(data, "syranor_missions.dat"), root -> {
            // Two records in the old shape, with only Board, Player, Dimension and Remaining;
            // after loading, their ticks must be 150 and MissionData.DURATION.
            for (int remaining : new int[] {100, 1500}) {
                CompoundTag legacy = new CompoundTag(); legacy.m_128362_("Board", UUID.randomUUID()); legacy.m_128362_("Player", mate);
                legacy.m_128359_("Dimension", "minecraft:overworld"); legacy.m_128405_("Remaining", remaining);
                root.m_128437_("Missions", 10).add(legacy);
            }
            // A copy of the live mission under a new board id with an unknown phase: four records
            // are written and three load, so this one is dropped while the others survive.
            CompoundTag broken = m.tag(); broken.m_128362_("Board", UUID.randomUUID()); broken.m_128359_("Phase", "BOGUS");
            root.m_128437_("Missions", 10).add(broken);
        });
        UUID old = UUID.randomUUID();
        // An old-format player record: the state of a fresh progress with a begun lenore dialogue,
        // minus the Heard, Announced and ActiveTicks keys, stored under a new player id.
        edit(new File(data, "syranor_radio.dat"), root -> {
            RadioProgress v1 = new RadioProgress(); v1.unlock("dialog_lenore"); v1.finish(v1.begin()); v1.begin();
            CompoundTag t = RadioData.state(v1);
            for (String key : List.of("Heard", "Announced", "ActiveTicks")) t.m_128473_(key);
            t.m_128362_("Player", old); root.m_128437_("Players", 10).add(t);
        });
        // The Tom file loses its Generated key, gets a SpeechTicks of 5000 and has Hits of its
        // first attack set to 7; after loading, generated() is still true and speechTicks() reads
        // 1200.
        edit(new File(data, TomData.KEY + ".dat"), root -> { root.m_128473_("Generated"); root.m_128405_("SpeechTicks", 5000);
            root.m_128437_("Attacks", 10).m_128728_(0).m_128405_("Hits", 7); });

        MinecraftServer again = restart();
        MissionData loaded = MissionData.get(again);
        assertEquals(3, loaded.missions.size());
        MissionData.Mission back = loaded.missions.get(board);
        // The tag holds phase, participants and their GPS keys, objectives and evidence, so equal
        // tags mean every saved field came back.
        assertEquals(m.tag(), back.tag()); // phase, participants and their GPS keys, objectives, evidence
        assertEquals(Set.of(150, MissionData.DURATION), Set.copyOf(loaded.missions.values().stream().filter(x -> x != back).map(x -> x.ticks).toList()));
        for (MissionData.Mission legacy : loaded.missions.values()) if (legacy != back) {
            // Migrated missions take the legacy objective ids, count all of them as evidence,
            // enter extraction and keep only mate as a participant.
            assertEquals(TargetProfile.legacyIds(), legacy.objectives); assertEquals(legacy.objectives, legacy.evidence);
            assertEquals(MissionData.Phase.EXTRACTION_ACTIVE, legacy.phase); assertEquals(Set.of(mate), legacy.participants.keySet());
        }
        RadioData radios = RadioData.get(again);
        RadioProgress r = radios.player(owner);
        assertEquals(List.of("dialog_start"), r.heard());
        assertEquals(15_400, r.activeTicks());
        assertEquals(List.of("dialog_notice"), r.takeAnnouncements());
        // The dialogue begun before saving stays next; the notice follows only once it is
        // finished.
        assertEquals("dialog_lenore", r.begin());
        r.finish("dialog_lenore");
        assertEquals("dialog_notice", r.begin());
        RadioProgress v1 = radios.player(old);
        assertEquals("dialog_lenore", v1.begin());
        assertEquals(List.of("dialog_start"), v1.heard());
        // Missing keys load as no heard history beyond the start, -1 active ticks and no
        // announcements.
        assertTrue(v1.activeTicks() == -1 && v1.takeAnnouncements().isEmpty());
        TomData t = TomData.get(again);
        assertTrue(t.generated() && t.accepted() && t.state() == TomState.ACCEPTED);
        assertEquals(entity, t.entityId()); assertEquals(owner, t.acceptedPlayer());
        assertEquals(2, t.hits(owner)); assertEquals(1200, t.speechTicks());
        List<UUID> queued = DeliveryData.get(again).queue.get(mate).stream().map(PictureItem::id).toList();
        assertEquals(List.of(first.id(), second.id()), queued);
    }

    @Test void photoStoreKeepsRecordsAndNumberingAcrossRestartsAndRefusesBadWrites() throws IOException {
        PhotoStore store = PhotoStore.get(server);
        // The two numbers come from the store in turn, so the plain record's name carries its
        // number.
        PhotoRecord lenore = photo(store.nextNumber(), "thelenore:lenore", "Lenore"), plain = photo(store.nextNumber(), "", "");
        // The last argument is a byte limit; 1 << 30 is far above the three image bytes.
        for (PhotoRecord r : List.of(lenore, plain)) store.write(r, new byte[] {1, 2, 3}, 1 << 30);
        assertEquals(List.of("Picture-Lenore", "Picture2"), List.of(lenore.name(), plain.name()));
        // A second write under an id already stored is refused.
        assertThrows(IOException.class, () -> store.write(lenore, new byte[] {1}, 1 << 30));
        // Ten image bytes with a limit of 2000 are still refused.
        assertThrows(IOException.class, () -> store.write(photo(3, "", ""), new byte[10], 2000));
        Path photos = dir.resolve("world/syranor/photos");
        PhotoRecord future = photo(4, "", "");
        // A record with Version 2 and its image, written straight into the photo folder; the
        // reopened store returns null for it.
        CompoundTag tag = future.tag(); tag.m_128405_("Version", 2);
        NbtIo.m_128944_(tag, photos.resolve(future.id() + ".dat").toFile());
        Files.write(photos.resolve(future.id() + ".jpg"), new byte[] {1});
        // An image with no record and a .tmp file; both must be gone once the store is reopened.
        Path orphan = Files.write(photos.resolve(UUID.randomUUID() + ".jpg"), new byte[] {1}), tmp = Files.write(photos.resolve("x.tmp"), new byte[] {1});

        PhotoStore reopened = PhotoStore.get(restart());
        assertEquals(lenore, reopened.read(lenore.id()));
        assertArrayEquals(new byte[] {1, 2, 3}, reopened.image(plain.id()));
        assertNull(reopened.read(future.id()));
        assertNull(reopened.read(UUID.randomUUID()));
        assertFalse(Files.exists(orphan) || Files.exists(tmp));
        assertEquals(5, reopened.nextNumber());
        // A limit of 2048 + 10 + 1 is still too small for a ten-byte image.
        assertThrows(IOException.class, () -> reopened.write(photo(6, "", ""), new byte[10], 2048 + 10 + 1));
    }

    @Test void corkboardKeepsItsIdAndAtMost128PinnedPictures() throws IOException {
        BlockPos pos = new BlockPos(4, 65, 4);
        CorkboardEntity pinned = new CorkboardEntity(pos, PHE.BOARD.get().m_49966_());
        // 130 pictures, each keyed by its own target; only the first 128 keys, in insertion order,
        // must come back.
        for (int i = 0; i < 130; i++) pinned.evidence.put("test:t" + i, photo(i + 1, "test:t" + i, "T" + i).stack());
        File file = dir.resolve("board.dat").toFile();
        NbtIo.m_128944_(pinned.m_187480_(), file);
        CorkboardEntity loaded = new CorkboardEntity(pos, PHE.BOARD.get().m_49966_());
        // A fresh entity at the same position is filled from the written tag, so boardId can only
        // match if it was saved and read back.
        loaded.m_142466_(NbtIo.m_128937_(file));
        assertEquals(pinned.boardId, loaded.boardId);
        assertEquals(pinned.evidence.keySet().stream().limit(128).toList(), List.copyOf(loaded.evidence.keySet()));
        loaded.evidence.forEach((target, stack) -> assertEquals(PictureItem.id(pinned.evidence.get(target)), PictureItem.id(stack)));
    }
}
