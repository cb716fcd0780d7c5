// Stand-in for Minecraft 1.20.1 (net.minecraft.core.Registry): type only; the Forge registries hold the objects.
package net.minecraft.core;

public interface Registry<T> {
}
