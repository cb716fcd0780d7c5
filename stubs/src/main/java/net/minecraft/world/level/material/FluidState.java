// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.material.FluidState).
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid fluid;
    FluidState(Fluid fluid) { this.fluid = fluid; }
    public boolean m_76178_() { return fluid == Fluids.f_76191_; }
    public BlockState m_76188_() { return (fluid == Fluids.f_76193_ ? Blocks.f_49990_ : Blocks.f_50016_).m_49966_(); }
    @Override public String toString() { return "FluidState{" + fluid + "}"; }
}
