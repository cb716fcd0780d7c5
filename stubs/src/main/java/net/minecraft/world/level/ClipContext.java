// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.ClipContext).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    final Vec3 from, to; final Block block; final Fluid fluid;
    /**
     * The entity is dropped; the game builds a collision context from it.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) { this.from = from; this.to = to; this.block = block; this.fluid = fluid; }
    public enum Block { COLLIDER, OUTLINE, VISUAL }
    public enum Fluid { NONE, ANY }
}
