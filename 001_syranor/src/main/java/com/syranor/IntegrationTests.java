/*
 * Game tests that drive the photo-evidence mission flow in a live test level and check each
 * outcome against a failure message. The `player` helper creates a player with a random profile,
 * and `photo` writes a 128x96 photo record into the level-wide PhotoStore; each test then works on
 * corkboards, the MissionData ledger, item stacks or Recognition directly. Photos, missions and
 * deliveries live in stores reached through the player's server or level, so records must be
 * written there before stacks made from them can be validated. Many tests rebuild a board or
 * ledger from its own saved tag to prove that its state survives a save and reload.
 */
package com.syranor;

import com.mojang.authlib.GameProfile;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.WrittenBookItem;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * With prefixing turned off, each test's structure is resolved from its templateNamespace and
 * template value ("empty" or "arena") alone, without the class name in front.
 */
@PrefixGameTestTemplate(false)
public final class IntegrationTests {
    /**
     * Each call gets a random UUID, so missions, photos and deliveries keyed by player never
     * collide between tests. The player is placed at the helper-derived point for (4,2,4), the
     * same spot where the board tests put their corkboard, so reach checks pass until a test moves
     * the player away.
     */
    static FakePlayer player(GameTestHelper h) {
        FakePlayer p = new FakePlayer(h.m_177100_(), new GameProfile(UUID.randomUUID(), "EvidenceQA"));
        p.m_146884_(h.m_177227_(new Vec3(4,2,4)));
        Update111Tests.openColumn(p);
        return p;
    }

    /**
     * An empty or unknown target makes Targets.find return null, which gives a blank display name
     * and a false validity flag, i.e. a generic, non-evidence photo. The record gets the store's
     * next sequence number, so the durability test can check that the counter keeps rising after a
     * reopen.
     */
    static PhotoRecord photo(GameTestHelper h, FakePlayer p, String target) {
        // Store and image codec calls can throw checked exceptions; they are rethrown unchecked so
        // that a test using this helper fails instead of having to catch them itself.
        try {
            PhotoStore store = PhotoStore.get(h.m_177100_().m_7654_());
            Targets.Target t = Targets.find(target);
            PhotoRecord r = new PhotoRecord(UUID.randomUUID(), store.nextNumber(), System.currentTimeMillis(), p.m_20148_(), target,
                    t == null ? "" : t.name(), t != null, 128, 96);
            BufferedImage image = new BufferedImage(128, 96, BufferedImage.TYPE_INT_RGB);
            image.setRGB(50,50,0x659C75);
            store.write(r, ImageCodec.jpeg(image), 1 << 30);
            return r;
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /**
     * If no inventory slot holds a GPS, only board.start runs and no evacuation is activated. The
     * break ensures that at most one GPS stack is used, even when several are carried.
     */
    private static void startExtraction(CorkboardEntity board, FakePlayer player) {
        board.start(player);
        // Trigger the evacuation with the first GPS found in the inventory.
        for (int slot=0; slot<player.m_150109_().m_6643_(); slot++) if (player.m_150109_().m_8020_(slot).m_150930_(PHE.GPS.get())) { Evacuation.activate(player, player.m_150109_().m_8020_(slot)); break; }
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void registrations_and_recipes(GameTestHelper h) {
        h.m_246336_(PHE.CAMERA.get() != Items.f_41852_ && PHE.PICTURE.get() != Items.f_41852_ && PHE.GUIDE.get() != Items.f_41852_, "Items missing");
        for (String recipe : List.of("camera","corkboard","guide")) h.m_246336_(h.m_177100_().m_7465_().m_44043_(PHE.id(recipe)).isPresent(), "Missing recipe " + recipe);
        h.m_246336_(h.m_177100_().m_7465_().m_44043_(PHE.id("picture")).isEmpty(), "Picture must not be craftable");
        h.m_246336_(Targets.required().size() == TargetProfile.DEFAULTS.size(), "Wrong default target count");
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void durable_photo_and_metadata(GameTestHelper h) {
        FakePlayer p = player(h); PhotoRecord r = photo(h,p,""); PhotoStore store = PhotoStore.get(p.f_8924_);
        h.m_246336_(PhotoRecord.from(r.tag()).equals(r), "Metadata round-trip failed");
        // A decode failure is turned into a test failure carrying the exception text, rather than
        // escaping the test method.
        try { h.m_246336_(ImageCodec.decode(store.image(r.id())).getWidth()==128, "Stored pixels missing"); } catch (Exception e) { h.m_177284_(e.toString()); }
        PhotoStore.close(p.f_8924_); PhotoStore reopened = PhotoStore.get(p.f_8924_);
        h.m_246336_(reopened.read(r.id()).equals(r), "Photo lost after reopening store");
        // The counter must stay above the saved record's number, e.g. record 7 means the next
        // number must be at least 8, so new photos never reuse a number after a restart.
        h.m_246336_(reopened.nextNumber() > r.number(), "Sequence reset after restart");
        ItemStack stack = ItemStack.m_41712_(r.stack().m_41739_(new CompoundTag()));
        h.m_246336_(PictureItem.id(stack).equals(r.id()), "Item NBT persistence failed");
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void board_transfer_duplicates_forgery_and_reload(GameTestHelper h) {
        h.m_177245_(new BlockPos(4,2,4), PHE.BOARD.get()); CorkboardEntity b=(CorkboardEntity) h.m_177347_(new BlockPos(4,2,4));
        FakePlayer p=player(h); PhotoRecord generic=photo(h,p,""); p.m_150109_().m_6836_(0,generic.stack());
        // The forged stack copies the generic record's item but adds a Valid flag and an Entity id
        // in NBT; progress must stay 0, so validity has to come from the stored record, not from
        // item tags.
        ItemStack forged=generic.stack(); forged.m_41784_().m_128379_("Valid",true); forged.m_41784_().m_128359_("Entity","thelenore:lenore"); p.m_150109_().m_6836_(1,forged);
        b.addAll(p); h.m_246336_(b.progress()==0,"Forged metadata granted progress");
        startExtraction(b,p); h.m_246336_(MissionData.get(p.f_8924_).active(p.m_20148_())==null,"Incomplete mission started");
        // Each required target gets two stacks of the same record in adjacent slots: the first
        // target uses slots 2 and 3, the second uses 4 and 5, and so on. This lets the next checks
        // tell whether exactly one copy per target was taken.
        int slot=2; for(Targets.Target t:Targets.required()){PhotoRecord r=photo(h,p,t.id().toString()); p.m_150109_().m_6836_(slot++,r.stack()); p.m_150109_().m_6836_(slot++,r.stack());}
        b.addAll(p); h.m_246336_(b.progress()==Targets.required().size(),"Unique evidence did not fill board");
        h.m_246336_(p.m_150109_().m_8020_(2).m_41619_()&&!p.m_150109_().m_8020_(3).m_41619_(),"Did not transfer exactly one duplicate");
        b.addAll(p); h.m_246336_(b.evidence.size()==Targets.required().size(),"Duplicate created an extra objective");
        // A new entity is built at the same position and state, then loaded from the original's
        // saved tag; a matching boardId and progress show that the save is complete.
        CorkboardEntity restored=new CorkboardEntity(b.m_58899_(),b.m_58900_()); restored.m_142466_(b.m_187480_()); restored.m_142339_(h.m_177100_());
        h.m_246336_(restored.progress()==Targets.required().size()&&restored.boardId.equals(b.boardId),"Board did not persist");
        // 1800 ticks is 90 seconds at the standard 20 ticks per second, matching the "90-second
        // extraction" wording used later.
        startExtraction(b,p); MissionData.Mission mission=MissionData.get(p.f_8924_).active(p.m_20148_()); h.m_246336_(mission!=null&&mission.ticks==1800,"Countdown not 1800 ticks");
        // The mission must be the same object as before, not an equal copy, so a second start may
        // neither reset the countdown nor add a new mission.
        startExtraction(b,p); h.m_246336_(MissionData.get(p.f_8924_).missions.size()>=1&&MissionData.get(p.f_8924_).active(p.m_20148_())==mission,"Repeated start replaced mission");
        MissionData ledger=MissionData.load(MissionData.get(p.f_8924_).m_7176_(new CompoundTag())); h.m_246336_(ledger.active(p.m_20148_()).ticks==1800,"Mission did not persist");
        // Removing the block at the board's position must clear the player's active mission. The
        // final check then expects one picture item per required target within 5.0 of that
        // position, i.e. the pinned evidence comes back as items.
        h.m_177100_().m_7471_(b.m_58899_(),false); h.m_246336_(MissionData.get(p.f_8924_).active(p.m_20148_())==null,"Breaking the board did not cancel extraction");
        h.m_177198_(PHE.PICTURE.get(), new BlockPos(4,2,4), 5.0, Targets.required().size()); h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void full_inventory_and_distance_guard(GameTestHelper h) {
        FakePlayer p=player(h); for(int i=0;i<36;i++) p.m_150109_().m_6836_(i,new ItemStack(Items.f_42594_,64));
        PhotoService.give(p,photo(h,p,"").stack()); h.m_177194_(PHE.PICTURE.get(),new BlockPos(4,2,4),3.0);
        // Moving the player 20 blocks along x puts the board out of reach, so accessible must
        // return false.
        h.m_177245_(new BlockPos(4,2,4),PHE.BOARD.get()); CorkboardEntity b=(CorkboardEntity)h.m_177347_(new BlockPos(4,2,4)); p.m_146884_(p.m_20182_().m_82520_(20,0,0));
        h.m_277053_(b.accessible(p),"Far-away board access allowed"); h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void completed_records_stay_completed_when_registry_expands(GameTestHelper h) {
        h.m_177245_(new BlockPos(4,2,4),PHE.BOARD.get()); CorkboardEntity b=(CorkboardEntity)h.m_177347_(new BlockPos(4,2,4));
        FakePlayer p=player(h); HashSet<String> prior=new HashSet<>(TargetProfile.legacyIds()); prior.add("hummingwoman:humming_woman");
        for(String id:prior)p.m_150109_().m_36054_(photo(h,p,id).stack()); b.addAll(p);
        h.m_246336_(b.progress()==4&&!b.complete(),"Four historical photos unlocked a new mission");
        MissionData ledger=MissionData.get(p.f_8924_); MissionData.Mission old=new MissionData.Mission(b.boardId,p.m_20148_(),"minecraft:overworld",b.m_58899_(),0,true);
        old.objectives=Set.copyOf(prior); old.evidence=Set.copyOf(prior); CompoundTag original=old.tag(); ledger.missions.put(b.boardId,old);
        ledger.reconcile(p.f_8924_); ledger.reconcile(p.f_8924_);
        h.m_246336_(ledger.missions.get(b.boardId).tag().equals(original),"Completed mission record was changed by new objectives");
        h.m_246336_(b.progress()==4,"Migration lost original photographs");
        MissionData restored=MissionData.load(ledger.m_7176_(new CompoundTag())); restored.reconcile(p.f_8924_);
        h.m_246336_(restored.missions.get(b.boardId).tag().equals(original),"Completed record changed after restart");
        // A tag without Objectives and Evidence stands for a record saved before those lists
        // existed. Mission.from must fill evidence with the legacy ids, treating such a completed
        // record as full proof.
        CompoundTag legacyTag=old.tag(); legacyTag.m_128473_("Objectives"); legacyTag.m_128473_("Evidence");
        h.m_246336_(MissionData.Mission.from(legacyTag).evidence.equals(TargetProfile.legacyIds()),"Legacy full-evidence proof not restored");
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void expanded_pending_mission_preserves_evidence_and_reopens_board(GameTestHelper h) {
        h.m_177245_(new BlockPos(4,2,4),PHE.BOARD.get()); CorkboardEntity b=(CorkboardEntity)h.m_177347_(new BlockPos(4,2,4));
        // Only the text before the first '|' of each default row is kept as the target id; for
        // example, a row beginning "x:y|" yields "x:y". The -1 limit keeps empty trailing fields,
        // so rows split consistently.
        FakePlayer p=player(h); Set<String> prior=TargetProfile.DEFAULTS.subList(0,9).stream().map(row->row.split("\\|",-1)[0]).collect(Collectors.toSet());
        for(String id:prior)p.m_150109_().m_36054_(photo(h,p,id).stack()); b.addAll(p);
        h.m_246336_(b.progress()==9&&!b.complete(),"Old incomplete registry unlocked Hard");
        MissionData ledger=MissionData.get(p.f_8924_); MissionData.Mission old=MissionData.Mission.issued(b.boardId,p.m_20148_(),"minecraft:overworld",b.m_58899_());
        old.objectives=prior; old.evidence=prior; ledger.missions.put(b.boardId,old);
        // The history size is sampled after the first reconcile, so the check covers only whether
        // the second, repeated reconcile archives anything again.
        ledger.reconcile(p.f_8924_); int archived=ledger.history.size(); ledger.reconcile(p.f_8924_);
        h.m_246336_(ledger.history.size()==archived&&ledger.missions.get(b.boardId)==old&&b.progress()==9,"Pending migration lost photos or duplicated history");
        for(Targets.Target target:Targets.required()) if(!prior.contains(target.id().toString())) {
            // The same record goes into slots 0 and 1: slot 0 is attached by hand and then addAll
            // runs, so progress must rise by exactly one and slot 1 must keep its duplicate.
            PhotoRecord record=photo(h,p,target.id().toString()); p.m_150109_().m_6836_(0,record.stack()); p.m_150109_().m_6836_(1,record.stack());
            int before=b.progress(); b.addPicture(p,0,record.id()); b.addAll(p);
            h.m_246336_(b.progress()==before+1&&!p.m_150109_().m_8020_(1).m_41619_(),"New objective/duplicate handling failed");
            // While any required target is still missing, start must not create an active mission,
            // even though the board holds more evidence than before.
            if(b.progress()<Targets.required().size()){ b.start(p); h.m_246336_(ledger.active(p.m_20148_())==null,"Hard unlocked before the entire registry"); }
        }
        h.m_246336_(b.complete()&&b.progress()==Targets.required().size(),"All current evidence failed to complete Hard");
        // Setting recoverAfter to 0 makes the recovery delay already expired, so
        // Evacuation.recover can reopen the board before the final extraction start.
        old.recoverAfter=0L; Evacuation.recover(b,p); startExtraction(b,p);
        h.m_246336_(ledger.active(p.m_20148_())!=null&&ledger.active(p.m_20148_()).ticks==1800,"Hard did not unlock unchanged 90-second extraction");
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void retired_objective_preserves_completed_and_active_missions(GameTestHelper h) {
        FakePlayer p=player(h); MissionData ledger=MissionData.get(p.f_8924_); HashSet<String> prior=new HashSet<>(MissionData.currentObjectives()); prior.add("growling_man:growling_man");
        MissionData.Mission completed=new MissionData.Mission(UUID.randomUUID(),p.m_20148_(),"minecraft:overworld",BlockPos.f_121853_,0,true);
        completed.objectives=Set.copyOf(prior); completed.evidence=Set.copyOf(prior);
        MissionData.Mission active=new MissionData.Mission(UUID.randomUUID(),p.m_20148_(),"minecraft:overworld",BlockPos.f_121853_,731,false);
        active.objectives=Set.copyOf(prior); active.evidence=Set.copyOf(prior);
        ledger.missions.put(completed.board,completed); ledger.missions.put(active.board,active);
        ledger.reconcile(p.f_8924_); int history=ledger.history.size(); ledger.reconcile(p.f_8924_);
        h.m_246336_(ledger.missions.get(completed.board)==completed&&completed.complete&&completed.objectives.equals(prior),"Removing retired goal reset completed mission");
        h.m_246336_(ledger.missions.get(active.board)==active&&!active.complete&&active.ticks==731&&active.objectives.equals(MissionData.currentObjectives()),"Removing retired goal reset active countdown");
        h.m_246336_(ledger.history.size()==history,"Removal migration duplicated history");
        // The archived entry is found by matching board UUID and an Objectives list the size of
        // the old set, i.e. the record as it stood before trimming.
        h.m_246336_(ledger.history.stream().filter(t->t.m_128342_("Board").equals(active.board)&&t.m_128437_("Objectives",Tag.TAG_STRING).size()==prior.size()).count()==1,"Original active objective record not archived once");
        MissionData reloaded=MissionData.load(ledger.m_7176_(new CompoundTag())); reloaded.reconcile(p.f_8924_);
        h.m_246336_(reloaded.missions.get(completed.board).complete&&reloaded.missions.get(active.board).ticks==731,"Migrated mission state lost on save/reload");
        // Retired pinned photographs remain physical evidence but cannot progress or be consumed.
        h.m_177245_(new BlockPos(4,2,4),PHE.BOARD.get()); CorkboardEntity board=(CorkboardEntity)h.m_177347_(new BlockPos(4,2,4));
        // Store writes and JPEG encoding can throw checked exceptions, which are rethrown so the
        // test fails.
        try {
            PhotoStore store=PhotoStore.get(p.f_8924_);
            // The record's validity flag is true, but its target is the retired id, so the checks
            // show that current required status, not the stored flag, decides whether a photo is
            // evidence.
            PhotoRecord old=new PhotoRecord(UUID.randomUUID(),store.nextNumber(),System.currentTimeMillis(),p.m_20148_(),"growling_man:growling_man","Growling Man",true,128,96);
            byte[] pixels=ImageCodec.jpeg(new BufferedImage(128,96,BufferedImage.TYPE_INT_RGB)); store.write(old,pixels,1<<30);
            p.m_150109_().m_6836_(0,old.stack()); h.m_277053_(PictureItem.requiredEvidence(old.stack()),"Retired photo still has required-evidence mark");
            h.m_246336_(board.addPicture(p,0,old.id()).equals("This picture is not required for the mission."),"Retired photo still counts toward mission");
            h.m_246336_(!p.m_150109_().m_8020_(0).m_41619_()&&Arrays.equals(store.image(old.id()),pixels),"Retired photograph was consumed or deleted");
            // The retired photo is pinned straight into the evidence map, bypassing addPicture, to
            // check that a reload keeps the entry without counting it as progress.
            board.evidence.put("growling_man:growling_man",old.stack());
            CorkboardEntity restored=new CorkboardEntity(board.m_58899_(),board.m_58900_()); restored.m_142466_(board.m_187480_()); restored.m_142339_(h.m_177100_());
            h.m_246336_(restored.evidence.containsKey("growling_man:growling_man")&&restored.progress()==0,"Old pinned photo lost or still counted after reload");
        } catch (Exception e) { throw new RuntimeException(e); }
        // The active mission was inserted into the shared ledger by hand, so it is removed before
        // the test succeeds.
        ledger.missions.remove(active.board); h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void invalid_upload_is_harmless(GameTestHelper h) {
        // The upload carries a fresh random UUID and ten zero bytes; the player's inventory must
        // still be empty afterwards.
        FakePlayer p=player(h); PhotoService.upload(p,new Network.Upload(UUID.randomUUID(),0,999,new byte[10]));
        h.m_246336_(p.m_150109_().m_7983_(),"Unauthorized upload created an item"); h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void manual_selection_validation_and_persistence(GameTestHelper h) {
        h.m_177245_(new BlockPos(4,2,4),PHE.BOARD.get()); CorkboardEntity b=(CorkboardEntity) h.m_177347_(new BlockPos(4,2,4));
        FakePlayer p=player(h); PhotoRecord generic=photo(h,p,""), lenore=photo(h,p,"thelenore:lenore");
        p.m_150109_().m_6836_(0,generic.stack()); p.m_150109_().m_6836_(1,lenore.stack()); p.m_150109_().m_6836_(2,lenore.stack());
        h.m_246336_(b.addPicture(p,0,generic.id()).equals("This picture is not required for the mission."),"Normal photo accepted");
        // The forged stack reuses the generic record's id, so the slot and id match and the
        // rejection must come from the stored record, not from the custom name or NBT flags.
        ItemStack forged=generic.stack(); forged.m_41714_(Component.m_237113_("Picture-Lenore")); forged.m_41784_().m_128379_("Valid",true); forged.m_41784_().m_128359_("Entity","thelenore:lenore"); p.m_150109_().m_6836_(0,forged);
        h.m_246336_(b.addPicture(p,0,generic.id()).equals("This picture is not required for the mission."),"Forged NBT accepted");
        // "no longer" covers a slot whose stack has a different id, a negative slot and a slot
        // past the inventory's end; none of these may consume the lenore stack in slot 1.
        h.m_246336_(b.addPicture(p,1,UUID.randomUUID()).contains("no longer"),"Stale slot accepted"); h.m_246336_(b.addPicture(p,-1,lenore.id()).contains("no longer"),"Negative slot accepted");
        h.m_246336_(b.addPicture(p,999,lenore.id()).contains("no longer"),"Oversized slot accepted"); h.m_246336_(b.progress()==0&&!p.m_150109_().m_8020_(1).m_41619_(),"Rejected transfer mutated inventory/progress");
        // Slots 1 and 2 hold the same lenore record: the first is consumed, and the second must
        // get "Evidence already collected." and stay in the inventory.
        h.m_246336_(b.addPicture(p,1,lenore.id()).equals("Picture added."),"Valid selection rejected"); h.m_246336_(b.progress()==1&&p.m_150109_().m_8020_(1).m_41619_(),"Valid selection not transferred exactly once");
        h.m_246336_(b.addPicture(p,2,lenore.id()).equals("Evidence already collected."),"Duplicate not rejected"); h.m_246336_(!p.m_150109_().m_8020_(2).m_41619_()&&b.progress()==1,"Duplicate consumed or increased progress");
        CorkboardEntity restored=new CorkboardEntity(b.m_58899_(),b.m_58900_()); restored.m_142466_(b.m_187480_()); restored.m_142339_(h.m_177100_());
        h.m_246336_(restored.progress()==1&&restored.valid("thelenore:lenore"),"Manual evidence lost on reload");
        for(Targets.Target target:Targets.required()) if(!target.id().toString().equals("thelenore:lenore")) p.m_150109_().m_36054_(photo(h,p,target.id().toString()).stack());
        b.addAll(p); h.m_246336_(b.progress()==Targets.required().size(),"Automatic collection broken after manual attachment");
        // After extraction starts, the board is locked and further attachments report "locked".
        // Moving 20 blocks away must then report "out of reach".
        startExtraction(b,p); h.m_246336_(b.addPicture(p,2,lenore.id()).contains("locked"),"Locked mission board accepted a mutation");
        p.m_146884_(p.m_20182_().m_82520_(20,0,0)); h.m_246336_(b.addPicture(p,2,lenore.id()).contains("out of reach"),"Distance check bypassed"); h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void written_guide_and_evidence_tooltips(GameTestHelper h) {
        ItemStack guide=new ItemStack(PHE.GUIDE.get()); GuideContent.prepare(guide); h.m_246336_(WrittenBookItem.m_43471_(guide.m_41783_()),"Guide does not contain valid vanilla written-book data");
        h.m_246336_(WrittenBookItem.m_43477_(guide)==GuideContent.PAGES.length,"Guide pages lost"); ItemStack normalBook=new ItemStack(Items.f_42615_); h.m_277053_(normalBook.m_41782_(),"Ordinary books were modified");
        FakePlayer p=player(h); PhotoRecord valid=photo(h,p,"thelenore:lenore"), normal=photo(h,p,""); ItemStack saved=ItemStack.m_41712_(valid.stack().m_41739_(new CompoundTag()));
        ArrayList<Component> lines=new ArrayList<>(); PHE.PICTURE.get().m_7373_(saved,h.m_177100_(),lines,TooltipFlag.Default.f_256752_);
        // The match needs the exact "✔ Required Evidence" text and a colour value equal to
        // green's, so a mark with different text or colour fails.
        h.m_246336_(lines.stream().anyMatch(c->c.getString().equals("\u2714 Required Evidence")&&c.m_7383_().m_131135_().m_131265_()==ChatFormatting.GREEN.m_126665_()),"Saved evidence lost green tooltip");
        ItemStack renamed=normal.stack(); renamed.m_41714_(Component.m_237113_("Picture-Lenore")); h.m_277053_(PictureItem.requiredEvidence(renamed),"Item name granted evidence tooltip");
        // Removing Author or changing Entity to an unsupported mob must both remove required
        // status, so each metadata field takes part in the check.
        ItemStack malformed=valid.stack(); malformed.m_41784_().m_128473_("Author"); h.m_277053_(PictureItem.requiredEvidence(malformed),"Malformed metadata accepted");
        malformed=valid.stack(); malformed.m_41784_().m_128359_("Entity","minecraft:cow"); h.m_277053_(PictureItem.requiredEvidence(malformed),"Unsupported target got checkmark");
        lines.clear(); PHE.PICTURE.get().m_7373_(normal.stack(),h.m_177100_(),lines,TooltipFlag.Default.f_256752_); h.m_246336_(lines.stream().noneMatch(c->c.getString().contains("Required Evidence")),"Generic picture got checkmark");
        h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "empty")
    public static void death_cancels_and_delivery_survives(GameTestHelper h) {
        FakePlayer p=player(h); MissionData d=MissionData.get(p.f_8924_); UUID board=UUID.randomUUID();
        d.missions.put(board,new MissionData.Mission(board,p.m_20148_(),"minecraft:overworld",p.m_20183_(),720,false));
        ServerEvents.death(new LivingDeathEvent(p,p.m_269291_().m_269264_())); h.m_246336_(d.active(p.m_20148_())==null,"Death left an active extraction");
        PhotoRecord r=photo(h,p,""); ServerEvents.queueDelivery(p.f_8924_,p.m_20148_(),r.stack());
        DeliveryData copy=DeliveryData.load(DeliveryData.get(p.f_8924_).m_7176_(new CompoundTag())); h.m_246336_(PictureItem.id(copy.queue.get(p.m_20148_()).get(0)).equals(r.id()),"Deferred photo delivery did not persist");
        // After 35 ticks the camera must still be cooling down, and after the 36th it must not be;
        // a 36-tick cooldown ends on exactly its 36th tick.
        p.m_36335_().m_41524_(PHE.CAMERA.get(),36); for(int i=0;i<35;i++) p.m_36335_().m_41518_(); h.m_246336_(p.m_36335_().m_41519_(PHE.CAMERA.get()),"Cooldown ended before tick 36");
        p.m_36335_().m_41518_(); h.m_277053_(p.m_36335_().m_41519_(PHE.CAMERA.get()),"Cooldown exceeded tick 36"); h.m_177412_();
    }

    @GameTest(templateNamespace = "syranor", m_177046_ = "arena")
    public static void real_monster_visibility(GameTestHelper h) {
        boolean installed=Targets.required().stream().allMatch(Targets.Target::installed); if(!installed){h.m_246336_(Targets.required().size()==TargetProfile.DEFAULTS.size(),"Missing mods silently removed objectives");h.m_177412_();return;}
        FakePlayer p=player(h); p.m_146884_(h.m_177227_(new Vec3(12,2,3))); p.m_146922_(0);p.m_146926_(0);
        // Each target is spawned at (12,2,12), 9 blocks along z from the player at (12,2,3).
        // Detection uses the player's rotation as its second argument: 0 with the target ahead,
        // 180 with it behind.
        for(Targets.Target t:Targets.required()){Entity e=ForgeRegistries.ENTITY_TYPES.getValue(t.id()).m_20615_(h.m_177100_());e.m_146884_(h.m_177227_(new Vec3(12,2,12)));if(e instanceof Mob m)m.m_21557_(true);h.m_177100_().m_7967_(e);
            h.m_246336_(Recognition.detect(p,0,0,70,16/9.0,new int[]{e.m_19879_()})!=null,"Visible target not detected: "+t.id()); p.m_146922_(180); h.m_246336_(Recognition.detect(p,180,0,70,16/9.0,new int[]{e.m_19879_()})==null,"Target behind camera counted"); p.m_146922_(0);
            // A stone wall spanning x 7–17 and y 1–15 at z=8 stands between player and target; it
            // is placed to block line of sight and then replaced with air, so the next target
            // starts with a clear view.
            for(int x=7;x<=17;x++)for(int y=1;y<16;y++)h.m_177245_(new BlockPos(x,y,8),Blocks.f_50069_); h.m_246336_(Recognition.detect(p,0,0,70,16/9.0,new int[]{e.m_19879_()})==null,"Target behind wall counted: "+t.id()); for(int x=7;x<=17;x++)for(int y=1;y<16;y++)h.m_177245_(new BlockPos(x,y,8),Blocks.f_50016_);
            // The target is moved 50 blocks further along z from the player and must then go
            // undetected; it is removed so the next target is tested alone.
            e.m_146884_(p.m_20182_().m_82520_(0,0,50)); h.m_246336_(Recognition.detect(p,0,0,70,16/9.0,new int[]{e.m_19879_()})==null,"Distant target counted"); e.m_146870_();
        }
        // A cow at the same spot is not a supported target, so detection must return null even
        // with a clear view.
        Cow cow=h.m_177176_(EntityType.f_20557_,new BlockPos(12,2,12)); h.m_246336_(Recognition.detect(p,0,0,70,16/9.0,new int[]{cow.m_19879_()})==null,"Unsupported mob counted"); cow.m_146870_(); h.m_177412_();
    }
}
