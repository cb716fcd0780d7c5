// Stand-in for Minecraft 1.20.1 (net.minecraft.util.profiling.ProfilerFiller): type only, the stand-in does not profile.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
