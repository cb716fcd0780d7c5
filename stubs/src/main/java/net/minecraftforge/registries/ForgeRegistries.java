// Stand-in for Forge 47 (net.minecraftforge.registries.ForgeRegistries): the registries, in the vanilla order the host fires RegisterEvent.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ForgeRegistries {
    private static final List<IForgeRegistry<?>> ALL = new ArrayList<>();
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event", SoundEvent.class, "net.minecraft.sounds.SoundEvents");
    public static final IForgeRegistry<Block> BLOCKS = make("block", Block.class, "net.minecraft.world.level.block.Blocks");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type", EntityType.class, "net.minecraft.world.entity.EntityType");
    public static final IForgeRegistry<Item> ITEMS = make("item", Item.class, "net.minecraft.world.item.Items");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = make("particle_type", ParticleType.class, null);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make("block_entity_type", BlockEntityType.class, null);
    static { make("creative_mode_tab", CreativeModeTab.class, null); }

    private static synchronized <V> IForgeRegistry<V> make(String path, Class<?> type, String vanillaHolder) {
        IForgeRegistry<V> registry = new ForgeRegistry<>(new ResourceLocation("minecraft", path), type, vanillaHolder);
        ALL.add(registry);
        return registry;
    }
    /** The registry with that name; one is added (at the end of the order) for a registry key that has none. */
    @SuppressWarnings("unchecked")
    public static synchronized <V> IForgeRegistry<V> get(ResourceLocation name) {
        for (IForgeRegistry<?> r : ALL) if (r.getRegistryName().equals(name)) return (IForgeRegistry<V>) r;
        IForgeRegistry<V> registry = new ForgeRegistry<>(name, Object.class, null);
        ALL.add(registry);
        return registry;
    }
    /** Every registry in firing order: sounds, blocks, entity types, items, particles, block entities, creative tabs, then any others. */
    public static synchronized List<IForgeRegistry<?>> all() { return List.copyOf(ALL); }
}
