// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.ChestBlock).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.*;

public class ChestBlock extends BaseEntityBlock {
    private static final VoxelShape SHAPE = m_49796_(1, 0, 1, 15, 14, 15);
    /**
     * No facing, chest-type or waterlogged state here; the game's chest has all three and pairs
     * with a neighbouring chest.
     */
    public ChestBlock(Properties properties) { super(properties); }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return SHAPE; }
    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_ && level.m_7702_(pos) instanceof ChestBlockEntity chest)
            for (int i = 0; i < chest.m_6643_(); i++) Containers.m_18992_(level, pos.m_123341_() + .5, pos.m_123342_() + .5, pos.m_123343_() + .5, chest.m_8020_(i));
        super.m_6810_(state, level, pos, newState, moved);
    }
}
