// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.BedBlock).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.shapes.*;

public class BedBlock extends HorizontalDirectionalBlock {
    public static final EnumProperty<BedPart> f_49440_ = BlockStateProperties.f_61391_;
    private static final VoxelShape SHAPE = m_49796_(0, 0, 0, 16, 9, 16);
    public BedBlock(Properties properties) { super(properties); m_49959_(f_49792_.m_61090_().m_61124_(f_49440_, BedPart.FOOT)); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_54117_, f_49440_); }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return SHAPE; }
}
