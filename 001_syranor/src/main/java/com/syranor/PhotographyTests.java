/*
 * Game tests for the photo evidence pipeline: each test places a fake player and spawned monsters
 * in an arena, describes the camera's frame as PhotoGeometry views and candidates, and checks the
 * verdicts of PhotoGeometry.evaluate, Recognition.detect and ExposureHistory. The exposure calls
 * go in a fixed order: ExposureHistory.open yields a request and ticket, a Network.Shot carries
 * them with a tick, a view and candidates, take consumes the ticket, and validate returns the
 * matched target or null. Cases cover rotated and reshaped bodies, blocks in the line of sight,
 * altered candidate fields, stale ticks, a wire round trip and malformed views.
 */
package com.syranor;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;

/**
 * The false flag keeps the class name off the template lookup, so every test loads the "arena"
 * structure from the syranor namespace as written.
 */
@PrefixGameTestTemplate(false)
public final class PhotographyTests {
    /**
     * Builds a fake player with a random profile UUID at test position (12, 2, 3) with both angles
     * zeroed, which matches the yaw 0 and pitch 0 views the tests build.
     */
    private static FakePlayer player(GameTestHelper h) {
        FakePlayer p = new FakePlayer(h.m_177100_(), new GameProfile(UUID.randomUUID(), "PhotoGeometryQA"));
        p.m_146884_(h.m_177227_(new Vec3(12.0, 2.0, 3.0)));
        p.m_146922_(0.0f);
        p.m_146926_(0.0f);
        return p;
    }

    /**
     * Creates the entity from its registry id, places it at an absolute position and adds it to
     * the level; mobs have their AI turned off so they stay where they were put while the
     * assertions run.
     */
    private static Entity spawn(GameTestHelper h, String id, Vec3 pos) {
        Entity e = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id)).m_20615_(h.m_177100_());
        e.m_146884_(pos);
        if (e instanceof Mob m) m.m_21557_(true);
        h.m_177100_().m_7967_(e);
        return e;
    }

    /**
     * Builds a view from the player's eye position; the projection matrix comes from
     * PhotoGeometry.standard with the same yaw, pitch, fov and aspect, so the view agrees with
     * itself unless a test replaces the matrix.
     */
    private static PhotoGeometry.View view(FakePlayer p, float yaw, float pitch, float fov, float aspect) {
        return new PhotoGeometry.View(p.m_146892_(), yaw, pitch, fov, aspect,
                0, PhotoGeometry.standard(yaw, pitch, fov, aspect));
    }

    /**
     * Wraps an entity's id, UUID, position and the samples of its current bounding box, so a later
     * change to the box is reflected only if this is called again.
     */
    private static PhotoGeometry.Candidate candidate(Entity e) {
        return new PhotoGeometry.Candidate(e.m_19879_(), e.m_20148_(), e.m_20182_(), PhotoGeometry.boxSamples(e.m_20191_()));
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "arena")
    public static void animated_hands_remain_valid_evidence(GameTestHelper h) {
        FakePlayer p = player(h);
        Map<String, List<Vec3>> hands = Map.of(
                "nyctovore:the_nyctovore", List.of(new Vec3(-0.32023110985755920, 1.7220847606659, 1.9721791932212730), new Vec3(-0.22175718396902083, 1.7314761383459, 2.2379357451426400), new Vec3(-0.12104595676064490, 1.7624991754070, 2.1579399945067800)),
                "born_in_chaos_v1:decrepit_skeleton", List.of(new Vec3(-0.31206588149070740, 1.3414214078337, 0.9040497345636450), new Vec3(-0.19998806267976760, 1.2865976925939400, 0.7774221939752650), new Vec3(-0.22543952465057370, 1.3535897750407500, 0.9020350017478040)),
                "man:manfromthefogback", List.of(new Vec3(-0.71760006546974180, -1.2109462738037000, 1.6280051708221440), new Vec3(-0.62351296991109850, -1.2387668609619000, 1.5105998039245610), new Vec3(0.3867164224386215, -1.3182868838310400, 0.0991775989532470), new Vec3(0.3, 0.8, 2.5652173042297360)),
                "cave_dweller:cave_dweller", List.of(new Vec3(-0.49485625997185710, 1.6764448760543, 2.5400900840759280), new Vec3(0.1018583074212074, 0.6485905736684900, 2.8012274742126470), new Vec3(0.1295454129576683, 0.6585794985294300, 2.7470545768737790), new Vec3(0.0530262187123298, 0.7574951052665700, 2.8120783805847170), new Vec3(1.6944256424903870, -0.7029524922371000, 1.5972095489501950)));
        for (var row : hands.entrySet()) {
            Entity entity = spawn(h, row.getKey(), p.m_20182_().m_82520_(0.0, 0.0, 8.0));
            // Angles in radians: 0, 45, 90, 180 and 270 degrees, so the offsets are swung to every
            // side of the entity.
            for (double angle : new double[] { 0.0, Math.PI / 4.0, Math.PI / 2.0, Math.PI, 3.0 * Math.PI / 2.0 }) {
                ArrayList<Vec3> samples = new ArrayList<>(PhotoGeometry.boxSamples(entity.m_20191_()));
                // Add the hand offsets, rotated around the entity, to its box samples.
                for (Vec3 offset : row.getValue()) samples.add(entity.m_20182_().m_82549_(offset.m_82524_((float) angle)));
                // The samples list is copied so the candidate keeps a fixed snapshot.
                PhotoGeometry.Candidate subject = new PhotoGeometry.Candidate(entity.m_19879_(), entity.m_20148_(), entity.m_20182_(), List.copyOf(samples));
                // A fresh random request per rotation, cancelled at the end of the loop body, so
                // exposures do not pile up across the twenty-odd iterations.
                ExposureHistory.Exposure exposure = ExposureHistory.open(p, UUID.randomUUID());
                Network.Shot shot = new Network.Shot(exposure.request, exposure.ticket, p.f_8924_.m_129783_().m_46467_(), view(p, 0.0f, 0.0f, 70.0f, 16.0f / 9.0f), List.of(subject));
                Targets.Target result = ExposureHistory.validate(p, exposure, shot);
                h.m_246336_(result != null && result.id().toString().equals(MonsterCompatibility.canonical(row.getKey())), "Animated body rejected: " + row.getKey() + " rotation=" + angle);
                // Same entity, UUID and position, but every sample moved 8 blocks along x;
                // validate must refuse samples that do not lie on the entity.
                PhotoGeometry.Candidate invented = new PhotoGeometry.Candidate(subject.entity(), subject.uuid(), subject.position(), samples.stream().map(point -> point.m_82520_(8.0, 0.0, 0.0)).toList());
                h.m_246336_(ExposureHistory.validate(p, exposure, new Network.Shot(exposure.request, exposure.ticket, shot.tick(), shot.view(), List.of(invented))) == null, "Remote geometry accepted: " + row.getKey());
                ExposureHistory.cancel(p, exposure.request);
            }
            // Removed before the next monster spawns at the same spot, so each exposure sees only
            // one entity there.
            entity.m_146870_();
        }
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "arena")
    public static void every_registered_variant_and_helper_exclusions(GameTestHelper h) {
        FakePlayer p = player(h);
        int checked = 0;
        for (Map.Entry<String, String> alias : MonsterCompatibility.ALIASES.entrySet()) {
            h.m_246336_(ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation(alias.getKey())), "Unregistered variant " + alias.getKey());
            Entity e = spawn(h, alias.getKey(), p.m_20182_().m_82520_(0.0, 0.0, 10.0));
            h.m_246336_(Targets.of(e) != null && Targets.of(e).id().toString().equals(alias.getValue()), "Variant objective mismatch " + alias.getKey());
            e.m_6842_(true);
            h.m_277053_(MonsterCompatibility.visible(e), "Invisible entity eligible " + alias.getKey());
            e.m_146870_();
            checked++;
        }
        // These ids must produce no target from Targets.find.
        for (String helper : List.of("born_in_chaos_v1:spirit_guide", "cryptid_vx:cryptid_steps", "cryptid_vx:cryptid_arm", "cryptid_vx:reg_steps", "cryptid_vx:cryptid_destroy_tex", "nether_stalker:nether_stalker", "growling_man:growling_man")) {
            h.m_246336_(Targets.find(helper) == null, "Helper entity grants evidence: " + helper);
        }
        // The count equals the number of alias entries, since each loop pass either fails an
        // assertion or increments it once.
        PHE.LOG.info("PHOTO QA aliases verified: {}", checked);
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "arena")
    public static void directions_fov_partial_shapes_and_occlusion(GameTestHelper h) {
        // The player is moved to (12, 2, 12) and turned to each yaw, and the entity is put 9
        // blocks away along that yaw's direction, so each direction should find it centred.
        FakePlayer p = player(h);
        Entity e = spawn(h, "thelenore:lenore", p.m_20182_().m_82520_(0.0, 0.0, 9.0));
        p.m_146884_(h.m_177227_(new Vec3(12.0, 2.0, 12.0)));
        for (float yaw : new float[] { 0.0f, 37.0f, 90.0f, 180.0f, 270.0f }) {
            p.m_146922_(yaw);
            e.m_146884_(p.m_20182_().m_82549_(Vec3.m_82498_(0.0f, yaw).m_82490_(9.0)));
            h.m_246336_(Recognition.detect(p, yaw, 0.0f, 70.0, 16.0 / 9.0, new int[] { e.m_19879_() }) != null, "Cardinal/diagonal missed " + yaw);
        }

        p.m_146884_(h.m_177227_(new Vec3(12.0, 2.0, 3.0)));
        p.m_146922_(0.0f);
        // 7 blocks sideways at 9 blocks ahead lies about 38 degrees off the view axis (atan of
        // 7/9); the check expects a hit at 70 degrees of fov and a miss at 30.
        e.m_146884_(p.m_20182_().m_82520_(7.0, 0.0, 9.0));
        h.m_246336_(Recognition.detect(p, 0.0f, 0.0f, 70.0, 16.0 / 9.0, new int[] { e.m_19879_() }) != null, "Off-center visible target missed");
        h.m_246336_(Recognition.detect(p, 0.0f, 0.0f, 30.0, 16.0 / 9.0, new int[] { e.m_19879_() }) == null, "Narrow FOV accepted offscreen target");
        e.m_146884_(p.m_20182_().m_82520_(0.0, 0.0, 9.0));
        // A box from 10.8 to 13 blocks sideways and 9 to 10 ahead; its nearest corner is about 47
        // degrees off axis (atan of 10.8/10), so only the box's inner edge is near the frame yet
        // it must still be valid.
        PhotoGeometry.Candidate partial = new PhotoGeometry.Candidate(e.m_19879_(), e.m_20148_(), e.m_20182_(), PhotoGeometry.boxSamples(new AABB(p.m_20185_() + 10.8, p.m_20186_(), p.m_20189_() + 9.0, p.m_20185_() + 13.0, p.m_20186_() + 3.0, p.m_20189_() + 10.0)));
        h.m_246336_(PhotoGeometry.evaluate(h.m_177100_(), p, view(p, 0.0f, 0.0f, 70.0f, 16.0f / 9.0f), partial, 48.0).valid(), "Screen-edge body rejected");

        // Two blocks at (12, 2..3, 8) sit on the line from the player at z 3 to the entity at z
        // 12; the entity's box is then widened to 3 by 4 so parts of it stick out around them.
        for (int y = 2; y <= 3; y++) h.m_177245_(new BlockPos(12, y, 8), Blocks.f_49999_);
        e.m_20011_(new AABB(e.m_20185_() - 1.5, e.m_20186_(), e.m_20189_() - 0.5, e.m_20185_() + 1.5, e.m_20186_() + 4.0, e.m_20189_() + 0.5));
        h.m_246336_(PhotoGeometry.evaluate(h.m_177100_(), p, view(p, 0.0f, 0.0f, 70.0f, 16.0f / 9.0f), candidate(e), 48.0).valid(), "Recognizable part behind tree rejected");
        // Fills x 7 to 17 and y 1 to 15 in the z 8 plane, covering the whole body, then refills
        // the same cells with another block so later checks see a clear line again.
        for (int x = 7; x < 18; x++) for (int y = 1; y < 16; y++) h.m_177245_(new BlockPos(x, y, 8), Blocks.f_50069_);
        h.m_277053_(PhotoGeometry.evaluate(h.m_177100_(), p, view(p, 0.0f, 0.0f, 70.0f, 16.0f / 9.0f), candidate(e), 48.0).valid(), "Complete wall accepted");
        for (int x = 7; x < 18; x++) for (int y = 1; y < 16; y++) h.m_177245_(new BlockPos(x, y, 8), Blocks.f_50016_);

        // A low box, 2 wide, 0.65 high and 2 deep, and then a thin one, 0.7 wide and 9 high; both
        // must still count as recognizable.
        e.m_20011_(new AABB(e.m_20185_() - 1.0, e.m_20186_(), e.m_20189_() - 0.5, e.m_20185_() + 1.0, e.m_20186_() + 0.65, e.m_20189_() + 1.5));
        h.m_246336_(PhotoGeometry.evaluate(h.m_177100_(), p, view(p, 0.0f, 0.0f, 70.0f, 16.0f / 9.0f), candidate(e), 48.0).valid(), "Crawling shape rejected");
        e.m_20011_(new AABB(e.m_20185_() - 0.35, e.m_20186_(), e.m_20189_() - 0.35, e.m_20185_() + 0.35, e.m_20186_() + 9.0, e.m_20189_() + 0.35));
        h.m_246336_(PhotoGeometry.evaluate(h.m_177100_(), p, view(p, 0.0f, 0.0f, 70.0f, 16.0f / 9.0f), candidate(e), 48.0).valid(), "Tall partial shape rejected");
        // A 0.02 by 0.04 by 0.02 box 40 blocks ahead spans roughly 0.04/40, about 0.06 degrees, so
        // evaluate must reject it.
        PhotoGeometry.Candidate tiny = new PhotoGeometry.Candidate(e.m_19879_(), e.m_20148_(), p.m_20182_().m_82520_(0.0, 0.0, 40.0),
                PhotoGeometry.boxSamples(new AABB(p.m_20185_(), p.m_20188_(), p.m_20189_() + 40.0, p.m_20185_() + 0.02, p.m_20188_() + 0.04, p.m_20189_() + 40.02)));
        h.m_277053_(PhotoGeometry.evaluate(h.m_177100_(), p, view(p, 0.0f, 0.0f, 70.0f, 16.0f / 9.0f), tiny, 48.0).valid(), "Unrecognizably tiny target accepted");
        e.m_146870_();
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "arena")
    public static void historical_shutter_despawn_and_spoof_rejection(GameTestHelper h) {
        FakePlayer p = player(h);
        Entity e = spawn(h, "thelenore:lenore", p.m_20182_().m_82520_(0.0, 0.0, 9.0));
        PhotoGeometry.Candidate c = candidate(e);
        PhotoGeometry.View camera = view(p, 0.0f, 0.0f, 70.0f, 16.0f / 9.0f);
        UUID request = UUID.randomUUID();
        ExposureHistory.Exposure exposure = ExposureHistory.open(p, request);
        long now = p.f_8924_.m_129783_().m_46467_();
        Network.Shot shot = new Network.Shot(request, exposure.ticket, now, camera, List.of(c));
        e.m_146884_(p.m_20182_().m_82520_(50.0, 0.0, 0.0));
        e.m_146870_();

        ExposureHistory.Exposure consumed = ExposureHistory.take(p, shot);
        h.m_246336_(consumed != null, "Legitimate ticket rejected");
        h.m_246336_(ExposureHistory.validate(p, consumed, shot) != null, "Entity visible at shutter was lost after teleport/despawn");
        // A second take of the same shot must fail because the first take consumed the ticket, and
        // opening the same request id again must also fail.
        h.m_246336_(ExposureHistory.take(p, shot) == null, "Repeated packet reused ticket");
        h.m_246336_(ExposureHistory.open(p, request) == null, "Repeated request reopened exposure");

        // Each variant changes one field of the accepted candidate: a random UUID, a position 12
        // blocks off, or samples moved 8 blocks; each must fail validation.
        PhotoGeometry.Candidate forged = new PhotoGeometry.Candidate(c.entity(), UUID.randomUUID(), c.position(), c.samples());
        h.m_246336_(ExposureHistory.validate(p, consumed, new Network.Shot(request, exposure.ticket, now, camera, List.of(forged))) == null, "Forged entity UUID accepted");
        PhotoGeometry.Candidate remote = new PhotoGeometry.Candidate(c.entity(), c.uuid(), c.position().m_82520_(12.0, 0.0, 0.0), c.samples());
        h.m_246336_(ExposureHistory.validate(p, consumed, new Network.Shot(request, exposure.ticket, now, camera, List.of(remote))) == null, "Forged entity position accepted");
        PhotoGeometry.Candidate invented = new PhotoGeometry.Candidate(c.entity(), c.uuid(), c.position(), c.samples().stream().map(point -> point.m_82520_(8.0, 0.0, 0.0)).toList());
        h.m_246336_(ExposureHistory.validate(p, consumed, new Network.Shot(request, exposure.ticket, now, camera, List.of(invented))) == null, "Invented geometry accepted");
        ExposureHistory.Exposure stale = ExposureHistory.open(p, UUID.randomUUID());
        // The tick is 20 before the current game time, and take must refuse it even though the
        // ticket is new.
        Network.Shot staleShot = new Network.Shot(stale.request, stale.ticket, now - 20L, camera, List.of(c));
        h.m_246336_(ExposureHistory.take(p, staleShot) == null, "Stale timestamp accepted");

        // The first exposure is opened before the body exists and is cancelled; the second is
        // opened after the spawn, so that exposure starts with the body in the world.
        ExposureHistory.Exposure wallExposure = ExposureHistory.open(p, UUID.randomUUID());
        Entity body = spawn(h, "thelenore:lenore", p.m_20182_().m_82520_(0.0, 0.0, 9.0));
        ExposureHistory.cancel(p, wallExposure.request);
        wallExposure = ExposureHistory.open(p, UUID.randomUUID());
        Network.Shot wallShot = new Network.Shot(wallExposure.request, wallExposure.ticket, now, camera, List.of(candidate(body)));
        // The wall is placed after the shot was built but before validation, and the shot's
        // candidate claims a clear view; validate must still return null.
        for (int x = 7; x < 18; x++) for (int y = 1; y < 16; y++) h.m_177245_(new BlockPos(x, y, 8), Blocks.f_50069_);
        h.m_246336_(ExposureHistory.validate(p, wallExposure, wallShot) == null, "Forged visible claim bypassed authoritative wall");
        body.m_146870_();
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "arena")
    public static void cryptid_disappear_and_authoritative_history(GameTestHelper h) {
        FakePlayer p = player(h);
        PhotoGeometry.View camera = view(p, 0.0f, 0.0f, 70.0f, 16.0f / 9.0f);
        for (String id : List.of("cryptid_vx:cryptid")) {
            Entity entity = spawn(h, id, p.m_20182_().m_82520_(0.0, 0.0, 10.0));
            h.m_246336_(Targets.of(entity) != null && MonsterCompatibility.visible(entity), "New real monster is not a visible target: " + id);
            PhotoGeometry.Candidate c = candidate(entity);
            ExposureHistory.Exposure exposure = ExposureHistory.open(p, UUID.randomUUID());
            long now = p.f_8924_.m_129783_().m_46467_();
            Network.Shot shot = new Network.Shot(exposure.request, exposure.ticket, now, camera, List.of(c));
            entity.m_146884_(p.m_20182_().m_82520_(60.0, 0.0, 0.0));
            entity.m_146870_();
            ExposureHistory.Exposure accepted = ExposureHistory.take(p, shot);
            h.m_246336_(accepted != null, "Legitimate exposure ticket rejected");
            Targets.Target result = ExposureHistory.validate(p, accepted, shot);
            h.m_246336_(result != null && result.id().toString().equals(id), "New monster was lost after shutter-time disappearance: " + id);
            PhotoGeometry.Candidate forged = new PhotoGeometry.Candidate(c.entity(), UUID.randomUUID(), c.position(), c.samples());
            h.m_246336_(ExposureHistory.validate(p, accepted, new Network.Shot(exposure.request, exposure.ticket, now, camera, List.of(forged))) == null, "New integration bypassed authoritative UUID validation");
        }
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "arena")
    public static void selection_prefers_clear_body_and_wire_roundtrip(GameTestHelper h) {
        FakePlayer p = player(h);
        Entity near = spawn(h, "thelenore:lenore", p.m_20182_().m_82520_(2.0, 0.0, 6.0));
        Entity far = spawn(h, "nyctovore:the_nyctovore", p.m_20182_().m_82520_(-1.0, 0.0, 11.0));
        PhotoGeometry.View camera = view(p, 0.0f, 0.0f, 70.0f, 16.0f / 9.0f);
        PhotoGeometry.Candidate a = candidate(near);
        PhotoGeometry.Candidate b = candidate(far);
        // Blocks at x 13 to 16 in the z 6 plane stand between the player and the near entity at x
        // 14; the line to the far entity crosses z 6 at about x 11.7, outside them, so the far,
        // clear one must win.
        for (int x = 13; x <= 16; x++) for (int y = 1; y < 8; y++) h.m_177245_(new BlockPos(x, y, 6), Blocks.f_50069_);
        ExposureHistory.Exposure exposure = ExposureHistory.open(p, UUID.randomUUID());
        Network.Shot shot = new Network.Shot(exposure.request, exposure.ticket, p.f_8924_.m_129783_().m_46467_(), camera, List.of(a, b));
        Targets.Target target = ExposureHistory.validate(p, exposure, shot);
        h.m_246336_(target != null && target.id().toString().equals("nyctovore:the_nyctovore"), "Closest hidden target beat clear subject");

        // The buffer is released in finally so the test frees it even when the assertion or
        // decoding throws.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        try {
            Network.writeShot(shot, buf);
            Network.Shot decoded = Network.readShot(buf);
            // Candidate lists are compared with equals and the decoded matrix against the original
            // view's matrix, so any field lost or rounded on the wire fails the check.
            h.m_246336_(decoded.candidates().equals(shot.candidates()) && decoded.view().matrix().equals(camera.matrix()), "Capture metadata wire roundtrip failed");
        } finally {
            buf.release();
        }
        // A NaN fov with an otherwise valid matrix, then a valid fov with an all-zero matrix;
        // validView must reject both.
        PhotoGeometry.View invalid = new PhotoGeometry.View(camera.origin(), 0.0f, 0.0f, Float.NaN, 16.0f / 9.0f, 0, camera.matrix());
        h.m_277053_(PhotoGeometry.validView(invalid), "NaN FOV accepted");
        invalid = new PhotoGeometry.View(camera.origin(), 0.0f, 0.0f, 70.0f, 16.0f / 9.0f, 0, new Matrix4f().zero());
        h.m_277053_(PhotoGeometry.validView(invalid), "Forged projection accepted");
        // Both entities are discarded before succeeding so nothing spawned here remains in the
        // arena.
        near.m_146870_();
        far.m_146870_();
        h.m_177412_();
    }
}
