// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.BedBlock).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.shapes.*;

public class BedBlock extends HorizontalDirectionalBlock {
    public static final EnumProperty<BedPart> f_49440_ = BlockStateProperties.f_61391_;
    private static final VoxelShape SHAPE = m_49796_(0, 0, 0, 16, 9, 16);
    public BedBlock(Properties properties) { super(properties); m_49959_(f_49792_.m_61090_().m_61124_(f_49440_, BedPart.FOOT)); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_54117_, f_49440_); }
    /** Right-click (vanilla use -> startSleepInBed): the head half becomes the player's respawn point; sleeping itself is not modelled. */
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.CONSUME;
        if (state.m_61143_(f_49440_) != BedPart.HEAD && !level.m_8055_(pos = pos.m_121945_(state.m_61143_(f_54117_))).m_60713_(this)) return InteractionResult.CONSUME;
        // The bed never explodes here, unlike the game, where using a bed in a dimension that
        // forbids sleeping blows it up.
        if (player instanceof ServerPlayer p) p.m_9158_(level.m_46472_(), pos, p.m_146908_(), false, true);
        return InteractionResult.SUCCESS;
    }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return SHAPE; }
}
