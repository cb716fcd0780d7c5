/*
 * Defines a corkboard block whose contents live in a CorkboardEntity. FACING is set at placement
 * and follows rotation and mirroring, and its axis picks one of two prebuilt shapes. Using the
 * block on the server sends the contents to a permitted player. Replacing it with another block
 * drops them.
 */
package com.syranor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class CorkboardBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * Boxes in sixteenths of a block: legs at x 1–3 and 13–15, y 0–6, z 3–13, and a full-width
     * board at y 5–16, z 6–10.
     */
    private static final VoxelShape NS = Shapes.m_83124_(m_49796_(1,0,3,3,6,13), m_49796_(13,0,3,15,6,13), m_49796_(0,5,6,16,16,10));
    /**
     * The same boxes with x and z swapped.
     */
    private static final VoxelShape EW = Shapes.m_83124_(m_49796_(3,0,1,13,6,3), m_49796_(3,0,13,13,6,15), m_49796_(6,5,0,10,16,16));

    public CorkboardBlock() {
        super(Properties.m_284310_().m_60978_(1.5f).m_60918_(SoundType.f_56736_).m_60955_());
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(FACING); }
    @Override public BlockState m_5573_(BlockPlaceContext c) { return m_49966_().m_61124_(FACING, c.m_8125_().m_122424_()); }
    @Override public BlockState m_6843_(BlockState s, Rotation r) { return s.m_61124_(FACING, r.m_55954_(s.m_61143_(FACING))); }
    @Override public BlockState m_6943_(BlockState s, Mirror m) { return s.m_60717_(m.m_54846_(s.m_61143_(FACING))); }
    @Override public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) {
        // Facings on the Z axis take NS and all others take EW.
        return s.m_61143_(FACING).m_122434_() == Direction.Axis.Z ? NS : EW;
    }
    @Override public RenderShape m_7514_(BlockState s) { return RenderShape.MODEL; }
    @Override public BlockEntity m_142194_(BlockPos p, BlockState s) { return new CorkboardEntity(p,s); }
    @Override public InteractionResult m_6227_(BlockState s, Level l, BlockPos pos, Player p,
            InteractionHand h, BlockHitResult r) {
        // Sends only to a server player whose CorkboardEntity grants access, but the result below
        // is returned either way.
        if (p instanceof ServerPlayer sp && l.m_7702_(pos) instanceof CorkboardEntity be && be.accessible(sp))
            be.sync(sp, true);
        return InteractionResult.m_19078_(l.f_46443_);
    }
    @Override public void m_6810_(BlockState s, Level l, BlockPos p, BlockState n, boolean m) {
        // Drops only when the new state is another block, so the corkboard's own state changes
        // keep the contents. This runs before super so the block entity can still be read.
        if (!s.m_60713_(n.m_60734_()) && l.m_7702_(p) instanceof CorkboardEntity be) be.dropContents();
        super.m_6810_(s,l,p,n,m);
    }
}
