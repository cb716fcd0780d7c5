// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.material.Fluids).
package net.minecraft.world.level.material;

public class Fluids {
    /**
     * Lava and flowing fluids are absent here.
     */
    public static final Fluid f_76191_ = new Fluid("empty"), f_76193_ = new Fluid("water");
}
