// Stand-in for Minecraft 1.20.1 (net.minecraft.server.packs.PackResources).
package net.minecraft.server.packs;

public interface PackResources {
}
