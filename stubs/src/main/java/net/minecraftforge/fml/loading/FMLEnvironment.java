// Stand-in for Forge 47 (net.minecraftforge.fml.loading.FMLEnvironment): the physical side, set by the host before loading.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
