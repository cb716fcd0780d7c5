/*
 * GameTest cases for difficulty persistence and for photographing the shy_guy entity forms. The
 * first test round-trips EvidenceDifficulty through its save tag and through create, which must
 * write a SavedData-style file once and refuse a second call. The second test temporarily adds a
 * shy_guy:shy_guy target row and checks each form's size, its objective mapping and the
 * ExposureHistory checks. It then places a corkboard and adds a photo, and its finally block
 * restores the original target list even when an assertion fails.
 */
package com.syranor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Template names "empty" and "arena" are used as given, without a class-name prefix.
 */
@PrefixGameTestTemplate(false)
public final class DifficultyTests {
    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void independent_world_data_and_missing_selection_defaults_to_hard(GameTestHelper h) throws Exception {
        EvidenceDifficulty normal = new EvidenceDifficulty(EvidenceDifficulty.Mode.NORMAL);
        EvidenceDifficulty hard = new EvidenceDifficulty(EvidenceDifficulty.Mode.HARD);
        h.m_246336_(EvidenceDifficulty.load(normal.m_7176_(new CompoundTag())).selected()
                == EvidenceDifficulty.Mode.NORMAL, "Normal did not persist");
        h.m_246336_(EvidenceDifficulty.load(hard.m_7176_(new CompoundTag())).selected()
                == EvidenceDifficulty.Mode.HARD, "Hard did not persist");
        // An empty tag stands for a world saved without a selection and must load as HARD.
        h.m_246336_(EvidenceDifficulty.load(new CompoundTag()).selected()
                == EvidenceDifficulty.Mode.HARD, "Existing world default changed");
        // A fresh temporary directory lets create start with no existing difficulty file.
        Path directory = Files.createTempDirectory(h.m_177100_().m_7654_()
                .m_6237_().toPath(), "phe-difficulty-test-");
        EvidenceDifficulty.create(directory, EvidenceDifficulty.Mode.NORMAL);
        CompoundTag tag = NbtIo.m_128937_(directory.resolve(
                "data/syranor_difficulty.dat").toFile());
        // The file must hold a DataVersion entry beside a data compound that loads as NORMAL.
        h.m_246336_(tag.m_128441_("DataVersion") && EvidenceDifficulty.load(tag.m_128469_("data"))
                .selected() == EvidenceDifficulty.Mode.NORMAL, "SavedData file envelope invalid");
        boolean refused = false;
        // A second create in the same directory must throw IOException and leave the stored NORMAL
        // choice in place.
        try { EvidenceDifficulty.create(directory, EvidenceDifficulty.Mode.HARD); }
        catch (IOException expected) { refused = true; }
        h.m_246336_(refused && EvidenceDifficulty.load(NbtIo.m_128937_(directory.resolve(
                "data/syranor_difficulty.dat").toFile()).m_128469_("data")).selected()
                == EvidenceDifficulty.Mode.NORMAL, "Existing world selection overwritten");
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "arena")
    public static void shy_guy_states_shutter_replacement_and_wall_guards(GameTestHelper h) {
        List<? extends String> original = Settings.TARGETS.get();
        ArrayList<String> rows = new ArrayList<>(original);
        // The row is added only when no row starts with the shy_guy:shy_guy key, so an existing
        // configuration is not duplicated.
        if (rows.stream().noneMatch(r -> r.startsWith("shy_guy:shy_guy|")))
            rows.add("shy_guy:shy_guy|SCP-096|true|48|The Shy Guy");
        Settings.TARGETS.set(rows);
        try {
            var p = IntegrationTests.player(h);
            p.m_146884_(h.m_177227_(new Vec3(12.0, 2.0, 3.0))); p.m_146922_(0.0F); p.m_146926_(0.0F);
            // View with both angles 0, 70 field of view and 16:9 aspect, matching the player's
            // rotation set just above.
            var view = new PhotoGeometry.View(p.m_146892_(), 0.0F, 0.0F, 70.0F,
                    16.0F / 9.0F, 0, PhotoGeometry.standard(0.0F, 0.0F, 70.0, 16.0 / 9.0));
            // Expected width and height per form, compared within 0.001.
            Map<String, double[]> dimensions = Map.of(
                    "shy_guy", new double[] { 0.9, 1.5 },
                    "shy_guy_anger", new double[] { 0.8, 2.8 },
                    "shy_guy_rage", new double[] { 0.8, 2.8 },
                    "shy_guy_bag", new double[] { 0.8, 2.2 });
            for (var form : dimensions.entrySet()) {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(
                        new ResourceLocation("shy_guy", form.getKey()));
                h.m_246336_(type != null && Math.abs(type.m_20678_() - form.getValue()[0]) < 0.001
                        && Math.abs(type.m_20679_() - form.getValue()[1]) < 0.001,
                        "Installed SCP entity dimensions changed: " + form.getKey());
                var entity = type.m_20615_(h.m_177100_());
                // Spawns each form 9 units along z from the player, directly in front of the view.
                entity.m_146884_(p.m_20182_().m_82520_(0.0, 0.0, 9.0));
                if (entity instanceof Mob mob) mob.m_21557_(true);
                h.m_177100_().m_7967_(entity);
                h.m_246336_(Targets.of(entity) != null && Targets.of(entity).id().toString()
                        .equals("shy_guy:shy_guy"), "Variant does not share the SCP objective");
                PhotoGeometry.Candidate candidate = new PhotoGeometry.Candidate(entity.m_19879_(),
                        entity.m_20148_(), entity.m_20182_(), PhotoGeometry.boxSamples(entity.m_20191_()));
                // The exposure is opened before m_146870_ is called on the entity, and take and
                // validate must still accept the shot afterwards.
                var exposure = ExposureHistory.open(p, UUID.randomUUID());
                var shot = new Network.Shot(exposure.request, exposure.ticket,
                        p.f_8924_.m_129783_().m_46467_(), view, List.of(candidate));
                entity.m_146870_();
                var accepted = ExposureHistory.take(p, shot);
                h.m_246336_(accepted != null && ExposureHistory.validate(p, accepted, shot) != null,
                        "SCP changed state after shutter and lost recognition");
                // Same entity number, position and samples but a random UUID; validation must
                // refuse it.
                PhotoGeometry.Candidate forged = new PhotoGeometry.Candidate(candidate.entity(), UUID.randomUUID(),
                        candidate.position(), candidate.samples());
                h.m_246336_(ExposureHistory.validate(p, accepted, new Network.Shot(shot.request(), shot.ticket(),
                        shot.tick(), view, List.of(forged))) == null, "SCP allows forged entity identity");
                // An 11 by 11 wall of f_50069_ at z 8 sits between the player at z 3 and the
                // entity at z 12, so validation must fail.
                for (int x = 7; x < 18; ++x) for (int y = 1; y < 12; ++y)
                    h.m_177245_(new BlockPos(x, y, 8), Blocks.f_50069_);
                h.m_246336_(ExposureHistory.validate(p, accepted, shot) == null,
                        "SCP recognized through a solid wall");
                // The same cells are overwritten with f_50016_ before the view check and the next
                // form.
                for (int x = 7; x < 18; ++x) for (int y = 1; y < 12; ++y)
                    h.m_177245_(new BlockPos(x, y, 8), Blocks.f_50016_);
                // Same origin turned 180 degrees in yaw, leaving the entity behind the camera;
                // checked under the out-of-view message.
                var backwards = new PhotoGeometry.View(view.origin(), 180.0F, 0.0F, 70.0F,
                        16.0F / 9.0F, 0, PhotoGeometry.standard(180.0F, 0.0F, 70.0, 16.0 / 9.0));
                h.m_277053_(PhotoGeometry.evaluate(h.m_177100_(), p, backwards,
                        candidate, 48.0).valid(), "SCP outside FOV counted");
            }
            // The trigger helper type must not be registered as evidence.
            h.m_246336_(Targets.find("shy_guy:shy_guy_trigger") == null,
                    "Invisible SCP spawn helper is evidence");
            // Board placed one block along z from the player's start so addPicture's reach check
            // can pass.
            h.m_177245_(new BlockPos(12, 2, 4), PHE.BOARD.get());
            var b = (CorkboardEntity) h.m_177347_(new BlockPos(12, 2, 4));
            PhotoRecord photo = IntegrationTests.photo(h, p, "shy_guy:shy_guy");
            p.m_150109_().m_6836_(0, photo.stack());
            h.m_246336_(photo.name().equals("Picture-SCP-096"), "SCP photograph name incorrect");
            var lines = new ArrayList<Component>();
            PHE.PICTURE.get().m_7373_(photo.stack(), h.m_177100_(), lines,
                    TooltipFlag.Default.f_256752_);
            // The tooltip must contain the exact required-evidence line in green.
            h.m_246336_(lines.stream().anyMatch(c -> c.getString().equals("✔ Required Evidence")
                    && c.m_7383_().m_131135_().m_131265_() == ChatFormatting.GREEN.m_126665_()),
                    "SCP lacks green evidence tooltip");
            // With only this one photo added, progress must be exactly 1.
            h.m_246336_(b.addPicture(p, 0, photo.id()).equals("Picture added.")
                    && b.progress() == 1, "Board rejected verified SCP photograph");
            h.m_177412_();
        } finally { Settings.TARGETS.set(original); }
    }
}
