// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.SlabBlock).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.shapes.*;

public class SlabBlock extends Block {
    public static final EnumProperty<SlabType> f_56353_ = BlockStateProperties.f_61397_;
    private static final VoxelShape BOTTOM = m_49796_(0, 0, 0, 16, 8, 16), TOP = m_49796_(0, 8, 0, 16, 16, 16);
    public SlabBlock(Properties properties) { super(properties); m_49959_(f_49792_.m_61090_().m_61124_(f_56353_, SlabType.BOTTOM)); }
    /**
     * Registers only type; vanilla slabs also have waterlogged and place into double slabs.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_56353_); }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return switch (state.m_61143_(f_56353_)) { case TOP -> TOP; case BOTTOM -> BOTTOM; default -> Shapes.m_83144_(); };
    }
}
