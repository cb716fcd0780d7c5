/*
 * Registers the mod's entities, particle, items, corkboard block and block entity, sounds and
 * creative tab through deferred registers, then wires them in from the constructor. The static
 * fields only declare suppliers; nothing is created until the constructor attaches each register
 * to the mod event bus. The constructor also adds sound events for soundtrack, Tom and
 * radio-dialogue catalogs, registers four config files, supplies entity attributes, and subscribes
 * the mod's event-handler classes to the Forge bus. Game tests are registered only when the
 * phe.tests system property is set, with further properties narrowing the set.
 */
package com.syranor;

import com.mojang.logging.LogUtils;
import com.syranor.audio.SoundtrackCatalog;
import com.syranor.audio.SoundtrackConfig;
import com.syranor.radio.RadioCatalog;
import com.syranor.radio.RadioService;
import com.syranor.story.TomEntity;
import com.syranor.story.TomGameTests;
import com.syranor.story.TomLines;
import com.syranor.story.TomService;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterGameTestsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod("syranor")
public final class PHE {
    public static final String ID = "syranor";
    public static final String NAME = "PHE-core";
    public static final Logger LOG = LogUtils.getLogger();
    /**
     * Each DeferredRegister only collects name-to-supplier pairs; the suppliers run when the
     * register's events fire on the mod bus after register(bus) in the constructor, so
     * RegistryObject.get() is only usable after that point.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ID);
    public static final DeferredRegister<BlockEntityType<?>> BES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, ID);
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, ID);
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, ID);
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ID);
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, ID);
    public static final RegistryObject<EntityType<TomEntity>> TOM = ENTITIES.register("tom", () -> EntityType.Builder.m_20704_(TomEntity::new, MobCategory.CREATURE).m_20699_(0.6f, 1.8f).m_20702_(10).m_20717_(3).m_20712_(ID + ":tom"));
    public static final RegistryObject<EntityType<DisruptorEntity>> DISRUPTOR = ENTITIES.register("the_disruptor", () -> EntityType.Builder.m_20704_(DisruptorEntity::new, MobCategory.MONSTER).m_20699_(0.8f, 3.5f).m_20702_(10).m_20717_(1).m_20712_(ID + ":the_disruptor"));
    public static final RegistryObject<SimpleParticleType> DISRUPTOR_PARTICLE = PARTICLES.register("disruptor_mote", () -> new SimpleParticleType(false));

    /**
     * The spawn egg refers to the DISRUPTOR RegistryObject rather than a resolved type, so the egg
     * supplier does not need the entity type to exist yet; the two integers are the egg's colours.
     */
    public static final RegistryObject<Item> DISRUPTOR_EGG = ITEMS.register("the_disruptor_spawn_egg", () -> new ForgeSpawnEggItem(DISRUPTOR, 724238, 14935775, new Item.Properties()));

    public static final RegistryObject<Item> CAMERA = ITEMS.register("camera", () -> new CameraItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> RADIO = ITEMS.register("mission_radio", () -> new Item(new Item.Properties().m_41487_(1).m_41486_()));
    public static final RegistryObject<Item> GPS = ITEMS.register("gps_signal_device", () -> new GpsItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> PICTURE = ITEMS.register("picture", () -> new PictureItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> GUIDE = ITEMS.register("guide", () -> new GuideItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Block> BOARD = BLOCKS.register("corkboard", CorkboardBlock::new);
    /**
     * BOARD.get() runs inside the supplier, so the block is looked up during item registration
     * rather than when this class is loaded.
     */
    public static final RegistryObject<Item> BOARD_ITEM = ITEMS.register("corkboard", () -> new BlockItem(BOARD.get(), new Item.Properties()));
    /**
     * The block entity type is bound to the corkboard block only, so CorkboardEntity instances are
     * valid just for that block.
     */
    public static final RegistryObject<BlockEntityType<CorkboardEntity>> BOARD_BE = BES.register("corkboard", () -> BlockEntityType.Builder.m_155273_(CorkboardEntity::new, BOARD.get()).m_58966_(null));

    public static final RegistryObject<SoundEvent> DISRUPTOR_AMBIENT_1 = SOUNDS.register("monster_sound_1", () -> SoundEvent.m_262824_(id("monster_sound_1")));
    public static final RegistryObject<SoundEvent> DISRUPTOR_AMBIENT_2 = SOUNDS.register("monster_sound_2", () -> SoundEvent.m_262824_(id("monster_sound_2")));
    public static final RegistryObject<SoundEvent> DISRUPTOR_ATTACK = SOUNDS.register("disruptor_attack", () -> SoundEvent.m_262824_(id("disruptor_attack")));
    /**
     * Unlike the other sounds, the spawn sound is built with a different factory that also takes
     * 64f, so it does not share their default settings.
     */
    public static final RegistryObject<SoundEvent> DISRUPTOR_SPAWN = SOUNDS.register("disruptor_spawn", () -> SoundEvent.m_262856_(id("disruptor_spawn"), 64f));
    public static final RegistryObject<SoundEvent> DISRUPTOR_STEP = SOUNDS.register("disruptor_step", () -> SoundEvent.m_262824_(id("disruptor_step")));
    public static final RegistryObject<SoundEvent> DISRUPTOR_EXPOSED = SOUNDS.register("disruptor_exposed", () -> SoundEvent.m_262824_(id("disruptor_exposed")));
    public static final RegistryObject<SoundEvent> DISRUPTOR_DEATH = SOUNDS.register("disruptor_death", () -> SoundEvent.m_262824_(id("disruptor_death")));
    public static final RegistryObject<SoundEvent> DISRUPTOR_EFFECT_1 = SOUNDS.register("disruptor_effect_1", () -> SoundEvent.m_262824_(id("disruptor_effect_1")));
    public static final RegistryObject<SoundEvent> DISRUPTOR_EFFECT_2 = SOUNDS.register("disruptor_effect_2", () -> SoundEvent.m_262824_(id("disruptor_effect_2")));
    public static final RegistryObject<SoundEvent> DISRUPTOR_EFFECT_3 = SOUNDS.register("disruptor_effect_3", () -> SoundEvent.m_262824_(id("disruptor_effect_3")));
    public static final RegistryObject<SoundEvent> GPS_SOUND = SOUNDS.register("gps_geraet_sound", () -> SoundEvent.m_262824_(id("gps_geraet_sound")));
    public static final RegistryObject<SoundEvent> HELI = SOUNDS.register("heli", () -> SoundEvent.m_262824_(id("heli")));
    public static final RegistryObject<SoundEvent> RADIO_NOTIFICATION = SOUNDS.register("radio_notification", () -> SoundEvent.m_262824_(id("radio_notification")));
    public static final RegistryObject<SoundEvent> SHUTTER = SOUNDS.register("shutter", () -> SoundEvent.m_262824_(id("shutter")));
    public static final RegistryObject<SoundEvent> MENU_MUSIC = SOUNDS.register("menu_music", () -> SoundEvent.m_262824_(id("menu_music")));
    public static final RegistryObject<SoundEvent> MENU_CLICK = SOUNDS.register("menu_click", () -> SoundEvent.m_262824_(id("menu_click")));
    /**
     * The tab is titled with NAME, uses the camera as its icon and lists five items in this order;
     * RADIO and PICTURE are registered but not added here.
     */
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("equipment", () -> CreativeModeTab.builder().m_257941_(Component.m_237113_(NAME)).m_257737_(() -> new ItemStack(CAMERA.get())).m_257501_((params, out) -> {
        out.m_246326_(CAMERA.get());
        out.m_246326_(BOARD_ITEM.get());
        out.m_246326_(GUIDE.get());
        out.m_246326_(GPS.get());
        out.m_246326_(DISRUPTOR_EGG.get());
    }).m_257652_());

    /**
     * All sound names must be added to SOUNDS before its registration event fires, which is why
     * the catalog loops come before SOUNDS.register(bus); two entries with the same name in one
     * register would be rejected as duplicates.
     */
    public PHE() {
        // Each pass of the enhanced for loop has its own track variable, so every supplier
        // captures its own name rather than the last one.
        for (String track : SoundtrackCatalog.TRACKS)
            SOUNDS.register(track, () -> SoundEvent.m_262824_(id(track)));
        for (TomLines.Line line : TomLines.all())
            SOUNDS.register(line.id(), () -> SoundEvent.m_262824_(id(line.id())));
        for (RadioCatalog.Dialogue dialogue : RadioCatalog.all()) {
            // The dialogue's sound string is parsed as a full resource location, so its namespace
            // may differ from ID; a string with no namespace falls back to the minecraft
            // namespace.
            ResourceLocation sound = new ResourceLocation(dialogue.sound());
            // Only the path becomes the registry name under this mod's namespace, while the
            // SoundEvent keeps the parsed location, so two dialogues whose sounds share a path
            // would collide.
            SOUNDS.register(sound.m_135815_(), () -> SoundEvent.m_262824_(sound));
        }
        var bus = FMLJavaModLoadingContext.get().getModEventBus();
        ENTITIES.register(bus);PARTICLES.register(bus);ITEMS.register(bus);BLOCKS.register(bus);BES.register(bus);SOUNDS.register(bus);TABS.register(bus);
        // The first server config uses the default file name; the other three are given explicit
        // file names so they do not clash.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, Settings.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, DisruptorConfig.SERVER, "syranor-disruptor-server.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, DisruptorConfig.CLIENT, "syranor-effects-client.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, SoundtrackConfig.SPEC, "syranor-music-client.toml");
        // Attributes must be supplied for each custom living entity type, so DISRUPTOR and TOM
        // each get a listener that builds their attribute set.
        bus.addListener((EntityAttributeCreationEvent event) -> event.put(DISRUPTOR.get(), DisruptorEntity.attributes().m_22265_()));
        bus.addListener((EntityAttributeCreationEvent event) -> event.put(TOM.get(), TomEntity.attributes().m_22265_()));
        // Migrates the server settings config.
        bus.addListener(Settings::migrate);
        Network.init();
        MinecraftForge.EVENT_BUS.register(RadioService.class);
        MinecraftForge.EVENT_BUS.register(TomService.class);
        // Game tests are registered only when the phe.tests system property is set.
        bus.addListener((RegisterGameTestsEvent event) -> { if (Boolean.getBoolean("phe.tests")) event.register(TomGameTests.class); });
        MinecraftForge.EVENT_BUS.register(ServerEvents.class);
        MinecraftForge.EVENT_BUS.register(DisruptorManager.class);
        MinecraftForge.EVENT_BUS.register(EvidenceCommands.class);
        // phe.climb114Only limits the run to the climbing tests; phe.update111Only
        // adds only Update111Tests to them.
        bus.addListener((RegisterGameTestsEvent event) -> { if (Boolean.getBoolean("phe.tests")) {
            event.register(ClimbingTests.class);
            // With climb114Only set, only ClimbingTests is registered; with only update111Only
            // set, ClimbingTests and Update111Tests; with neither, ClimbingTests, the ten classes
            // below and Update111Tests.
            if (!Boolean.getBoolean("phe.climb114Only")) {
            if (!Boolean.getBoolean("phe.update111Only")) {
                event.register(RadioGameTests.class);
                event.register(SharedMissionTests.class);
                event.register(Update100Tests.class);
                event.register(Update118Tests.class);
                event.register(IntegrationTests.class);
                event.register(PhotographyTests.class);
                event.register(EvacuationTests.class);
                event.register(DisruptorTests.class);
                event.register(EvidenceCommandTests.class);
                event.register(DifficultyTests.class);
            }
            event.register(Update111Tests.class);
            }
        } });
    }

    /**
     * Builds a location in this mod's namespace; with path "heli" it gives syranor:heli, which the
     * sound suppliers above use.
     */
    public static ResourceLocation id(String path) {
        return new ResourceLocation(ID, path);
    }
}
