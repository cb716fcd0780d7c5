// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.CampfireBlock).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.*;

public class CampfireBlock extends Block {
    private static final VoxelShape SHAPE = m_49796_(0, 0, 0, 16, 7, 16);
    /**
     * No lit state, fire damage or cooking here, unlike the game's campfire.
     */
    public CampfireBlock(Properties properties) { super(properties); }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return SHAPE; }
}
