// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.Blocks).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.*;

public class Blocks {
    public static final Block f_50016_ = reg("air", new AirBlock(p(0, 0).m_60910_()));
    public static final Block f_50069_ = reg("stone", new Block(p(1.5F, 6)));
    public static final Block f_50440_ = reg("grass_block", new Block(p(0.6F, 0.6F).m_60918_(SoundType.f_56740_)));
    public static final Block f_50493_ = reg("dirt", new Block(p(0.5F, 0.5F).m_60918_(SoundType.f_56740_)));
    public static final Block f_50705_ = reg("oak_planks", new Block(p(2, 3).m_60918_(SoundType.f_56736_)));
    public static final Block f_49999_ = reg("oak_log", new Block(p(2, 2).m_60918_(SoundType.f_56736_)));
    public static final Block f_50050_ = reg("oak_leaves", new Block(p(0.2F, 0.2F).m_60918_(SoundType.f_56740_).m_60955_()));
    public static final Block f_50058_ = reg("glass", new Block(p(0.3F, 0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_49990_ = reg("water", new LiquidBlock(Fluids.f_76193_, p(100, 100).m_60910_()));
    public static final Block f_50028_ = reg("red_bed", new BedBlock(p(0.2F, 0.2F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50083_ = reg("fire", shaped(p(0, 0).m_60910_(), Block.m_49796_(0, 0, 0, 16, 1, 16)));
    public static final Block f_50084_ = reg("soul_fire", shaped(p(0, 0).m_60910_(), Block.m_49796_(0, 0, 0, 16, 1, 16)));
    public static final Block f_50087_ = reg("chest", new ChestBlock(p(2.5F, 2.5F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50128_ = reg("cactus", shaped(p(0.4F, 0.4F), Block.m_49796_(1, 0, 1, 15, 15, 15)));
    /**
     * One fixed post 24 high serves as both outline and collision; the game's fence follows its
     * connections and has a 16-high outline.
     */
    public static final Block f_50132_ = reg("oak_fence", shaped(p(2, 3).m_60918_(SoundType.f_56736_).m_60955_(), Block.m_49796_(6, 0, 6, 10, 24, 10)));
    public static final Block f_50258_ = reg("end_portal_frame", shaped(p(-1, 3600000), Block.m_49796_(0, 0, 0, 16, 13, 16)));
    public static final Block f_50398_ = reg("oak_slab", new SlabBlock(p(2, 3).m_60918_(SoundType.f_56736_)));
    public static final Block f_50404_ = reg("stone_slab", new SlabBlock(p(2, 6)));
    public static final Block f_50450_ = reg("magma_block", new Block(p(0.5F, 0.5F)));
    public static final Block f_50683_ = reg("campfire", new CampfireBlock(p(2, 2).m_60918_(SoundType.f_56736_).m_60955_()));
    public static final Block f_50684_ = reg("soul_campfire", new CampfireBlock(p(2, 2).m_60918_(SoundType.f_56736_).m_60955_()));
    public static final Block f_50685_ = reg("sweet_berry_bush", shaped(p(0, 0).m_60910_().m_60918_(SoundType.f_56740_), Block.m_49796_(3, 0, 3, 13, 8, 13)));
    public static final Block f_50752_ = reg("bedrock", new Block(p(-1, 3600000)));
    public static final Block f_152499_ = reg("powder_snow", shaped(p(0.25F, 0.25F).m_60910_(), Block.m_49796_(0, 0, 0, 16, 16, 16)));
    public static final Block f_220863_ = reg("reinforced_deepslate", new Block(p(55, 1200)));

    private static Properties p(float hardness, float resistance) { return Properties.m_284310_().m_60913_(hardness, resistance); }
    /**
     * Only stores the id on the block; the game also registers each block under its id in the
     * block registry.
     */
    private static <T extends Block> T reg(String id, T block) { block.id = new ResourceLocation(id); return block; }
    // a plain block whose outline (and, unless it has no collision, collision) is the given shape
    private static Block shaped(Properties p, VoxelShape shape) {
        return new Block(p) { @Override public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos pos, CollisionContext c) { return shape; } };
    }
}
