// Stand-in for Minecraft 1.20.1 (net.minecraft.stats.Stats).
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public class Stats {
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>("minecraft:custom");
    public static final ResourceLocation f_144255_ = new ResourceLocation("play_time");
}
