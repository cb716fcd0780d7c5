/*
 * Tests the checks a shot passes through on the server before it becomes a picture. The config
 * requires cow with a range of 16 blocks, and the player stands at (0.5, 64, 0.5) facing yaw 0.
 * The helpers build Candidate and Shot values as a client would send them, including values that
 * do not match the real entity. pending reads PhotoService's private map by reflection to see
 * whether an upload is still waiting. The last test builds its own server with a wider target list
 * to check the advancements.
 */
package com.syranor;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What the server checks of a shot before it becomes a picture (ExposureHistory, PhotoGeometry, PhotoService). */
class PhotoServiceTest {
    @TempDir Path dir;
    MinecraftServer server; ServerLevel level; ServerPlayer player;

    @BeforeEach void world() throws IOException {
        Path config = Files.createDirectories(dir.resolve("config"));
        // The fourth field, 16, is the range the far-cow case is refused for.
        Files.writeString(config.resolve("syranor-server.toml"), "targets = [\"minecraft:cow|Cow|true|16|\"]\n");
        TestMod.serverConfigs(config);
        server = TestMod.server(dir.resolve("world"), false); level = server.m_129783_();
        player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "P"));
        server.m_6846_().m_11262_(new Connection(PacketFlow.SERVERBOUND), player); // the starter kit puts the camera in hand
        player.m_7678_(0.5, 64, 0.5, 0, 0);
    }

    /**
     * Spawns a cow at (0.5, 64, z), which is straight ahead of the player at yaw 0.
     */
    private Entity cow(double z) { Entity e = EntityType.f_20557_.m_20615_(level); e.m_7678_(0.5, 64, z, 0, 0); level.m_7967_(e); return e; }
    /**
     * The samples are taken from the box that is passed in, so a caller can pass a position or box
     * that does not match the entity.
     */
    private static PhotoGeometry.Candidate seen(Entity e, Vec3 at, AABB box) { return new PhotoGeometry.Candidate(e.m_19879_(), e.m_20148_(), at, PhotoGeometry.boxSamples(box)); }
    private static PhotoGeometry.Candidate seen(Entity e) { return seen(e, e.m_20182_(), e.m_20191_()); }
    /**
     * The view is built from the player's eye position with the same angle, field and aspect
     * values as the standard projection passed next to it.
     */
    private Network.Shot shot(UUID request, ExposureHistory.Exposure e, long tick, PhotoGeometry.Candidate... seen) {
        return new Network.Shot(request, e.ticket, tick, new PhotoGeometry.View(player.m_146892_(), 0, 0, 70, 16 / 9F, 0,
                PhotoGeometry.standard(0, 0, 70, 16 / 9F)), List.of(seen));
    }
    /**
     * Opens a new exposure for the request each time and stamps the shot at tick 0.
     */
    private Network.Shot shot(UUID request, PhotoGeometry.Candidate... seen) { return shot(request, ExposureHistory.open(player, request), 0, seen); }
    /**
     * Returns the photo id of this player's pending upload, or null when no entry is waiting.
     */
    private UUID pending() throws ReflectiveOperationException {
        Field all = PhotoService.class.getDeclaredField("PENDING"); all.setAccessible(true);
        Object p = ((Map<?, ?>) all.get(null)).get(player.m_20148_()); if (p == null) return null;
        Field photo = p.getClass().getDeclaredField("photo"); photo.setAccessible(true); return (UUID) photo.get(p);
    }

    @Test void onlyAVerifiedSubjectInRangeCountsAsEvidence() {
        // The near cow is 5.5 blocks away and the far one 19.5, beyond the 16-block range.
        Entity near = cow(6), far = cow(20);
        UUID request = UUID.randomUUID(); ExposureHistory.Exposure exposure = ExposureHistory.open(player, request);
        assertEquals("minecraft:cow", ExposureHistory.validate(player, exposure, shot(request, exposure, 0, seen(near))).id().toString());
        PhotoGeometry.Candidate other = seen(near); // forged: another uuid, a moved body, samples outside the body's envelope
        assertNull(ExposureHistory.validate(player, exposure, shot(request, exposure, 0, new PhotoGeometry.Candidate(other.entity(), UUID.randomUUID(), other.position(), other.samples()))));
        // Position and box are both moved 3 blocks away from the real body.
        assertNull(ExposureHistory.validate(player, exposure, shot(request, exposure, 0, seen(near, near.m_20182_().m_82520_(0, 0, 3), near.m_20191_().m_82386_(0, 0, 3)))));
        // The box is grown by 4 in every direction, so the samples fall outside the body.
        assertNull(ExposureHistory.validate(player, exposure, shot(request, exposure, 0, seen(near, near.m_20182_(), near.m_20191_().m_82400_(4)))));
        assertNull(ExposureHistory.validate(player, exposure, shot(request, exposure, 0, seen(far))), "beyond the target's 16 blocks");
        // No camera frame was recorded at tick 7, so the shot is refused.
        assertNull(ExposureHistory.validate(player, exposure, shot(request, exposure, 7, seen(near))), "no frame of the camera at that tick");
    }

    @Test void anExposureIsTakenOnceWithItsTicketAndExpires() {
        UUID request = UUID.randomUUID(); ExposureHistory.Exposure exposure = ExposureHistory.open(player, request);
        assertNull(ExposureHistory.open(player, UUID.randomUUID()), "one exposure at a time");
        // A shot with the right request but a random ticket is refused.
        assertNull(ExposureHistory.take(player, new Network.Shot(request, UUID.randomUUID(), 0, shot(request, exposure, 0).view(), List.of())));
        // Time is now 17, so a shot stamped at tick 0 is refused as 17 ticks old.
        level.setTime(17, 17);
        assertNull(ExposureHistory.take(player, shot(request, exposure, 0)), "shot 17 ticks ago");
        // Even a shot stamped at the current tick 17 is refused, because the exposure already
        // counts as taken.
        assertNull(ExposureHistory.take(player, shot(request, exposure, 17)), "already taken");
        assertNull(ExposureHistory.open(player, request), "a request id is used once");
        UUID late = UUID.randomUUID(); ExposureHistory.Exposure second = ExposureHistory.open(player, late);
        // The clock is one tick past LIFETIME after the exposure opened at 17, so it has expired.
        level.setTime(17 + ExposureHistory.LIFETIME + 1, 0);
        assertNull(ExposureHistory.take(player, shot(late, second, 17 + ExposureHistory.LIFETIME)), "exposure past its lifetime");
    }

    @Test void anOversizedUploadIsDroppedAndAGoodOneBecomesThePicture() throws Exception {
        Entity subject = cow(6);
        UUID big = UUID.randomUUID(); PhotoService.begin(player, shot(big, seen(subject)));
        UUID photo = pending(); assertNotNull(photo);
        // A single chunk of 192 × 1024 + 1 bytes makes the server drop the whole pending upload.
        PhotoService.upload(player, new Network.Upload(photo, 0, 8, new byte[192 * 1024 + 1]));
        assertNull(pending());
        UUID good = UUID.randomUUID(); PhotoService.begin(player, shot(good, seen(subject)));
        photo = pending();
        // A 128 by 72 JPEG sent as one chunk stays pending until flush commits it.
        PhotoService.upload(player, new Network.Upload(photo, 0, 1, ImageCodec.jpeg(new BufferedImage(128, 72, BufferedImage.TYPE_INT_RGB))));
        PhotoService.flush(server);
        assertNull(pending());
        assertTrue(PhotoStore.get(server).hasImage(photo));
        // The committed picture is expected in inventory slot 2 and marked as required evidence,
        // with the name taken from the target.
        assertTrue(PictureItem.requiredEvidence(player.m_150109_().m_8020_(2)));
        assertEquals("Picture-Cow", PhotoStore.get(server).read(photo).name());
        assertTrue(player.m_36335_().m_41519_(PHE.CAMERA.get()));
    }

    @Test void advancementsCountDistinctRequiredTargetsOfStoredPhotos() throws IOException {
        Files.writeString(dir.resolve("config/syranor-server.toml"), "targets = [\"minecraft:cow|Cow|true\", \"minecraft:pig|Pig|true\", \"minecraft:wolf|Wolf|true\", \"minecraft:zombie|Zombie|false\"]\n");
        TestMod.serverConfigs(dir.resolve("config"));
        // This server is built directly on resources under target/classes so that the mod's
        // advancements are loaded.
        server = new MinecraftServer(dir.resolve("data"), dir.toFile(), new MultiPackResourceManager(PackType.SERVER_DATA, List.of(Path.of("target/classes"))), false);
        player = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.randomUUID(), "Q"));
        server.m_6846_().m_11262_(new Connection(PacketFlow.SERVERBOUND), player);
        byte[] jpeg = ImageCodec.jpeg(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB));
        // Of the five photos, only the cows are stored, valid and required. The zombie is not
        // required, the pig is invalid and the wolf is never written, so one distinct target
        // counts.
        for (String[] photo : new String[][] {{"minecraft:cow", "true"}, {"minecraft:cow", "true"}, {"minecraft:zombie", "true"}, {"minecraft:pig", "false"}, {"minecraft:wolf", "unsaved"}}) {
            // A photo is invalid only when its second field is false, so the unsaved wolf is still
            // valid.
            PhotoRecord r = new PhotoRecord(UUID.randomUUID(), PhotoStore.get(server).nextNumber(), 1, player.m_20148_(), photo[0], "x", !photo[1].equals("false"), 64, 64);
            if (!photo[1].equals("unsaved")) PhotoStore.get(server).write(r, jpeg, 1 << 30);
            EvidenceAdvancements.committedCameraPhoto(server, r);
        }
        assertTrue(done("first_evidence") && !done("three_monsters"));
        // Stored valid pig and wolf photos bring the distinct required targets to three: cow, pig
        // and wolf.
        for (String id : new String[] {"minecraft:pig", "minecraft:wolf"}) {
            PhotoRecord r = new PhotoRecord(UUID.randomUUID(), PhotoStore.get(server).nextNumber(), 1, player.m_20148_(), id, "x", true, 64, 64);
            PhotoStore.get(server).write(r, jpeg, 1 << 30); EvidenceAdvancements.committedCameraPhoto(server, r);
        }
        assertTrue(done("three_monsters"));
    }
    /**
     * Looks up the mod advancement by name and reports whether this player's progress on it is
     * complete.
     */
    private boolean done(String name) { return player.m_8960_().m_135996_(server.m_129889_().m_136041_(PHE.id(name))).m_8193_(); }
}
