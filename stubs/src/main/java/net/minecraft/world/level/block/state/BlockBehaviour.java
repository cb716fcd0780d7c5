// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.state.BlockBehaviour).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.*;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;
    protected BlockBehaviour(Properties properties) { f_60439_ = properties; }
    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; }
    public BlockState m_6943_(BlockState state, Mirror mirror) { return state; }
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.m_83144_(); }
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return f_60439_.hasCollision ? m_5940_(state, level, pos, ctx) : Shapes.m_83040_(); }
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) level.m_46747_(pos);
    }
    public FluidState m_5888_(BlockState state) { return Fluids.f_76191_.m_76145_(); }
    public SoundType m_49962_(BlockState state) { return f_60439_.soundType; }

    public static class Properties {
        float destroyTime; boolean hasCollision = true; SoundType soundType = SoundType.f_56742_;
        public static Properties m_284310_() { return new Properties(); }
        /**
         * The resistance argument is dropped; Minecraft keeps it as explosion resistance.
         */
        public Properties m_60913_(float hardness, float resistance) { destroyTime = hardness; return this; }
        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
        public Properties m_60918_(SoundType type) { soundType = type; return this; }
        /**
         * Does nothing here; in Minecraft it turns off the block's occlusion.
         */
        public Properties m_60955_() { return this; }
        /**
         * Only clears collision; Minecraft's version also turns off occlusion.
         */
        public Properties m_60910_() { hasCollision = false; return this; }
    }
}
