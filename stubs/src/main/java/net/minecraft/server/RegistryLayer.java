// Stand-in for Minecraft 1.20.1 (net.minecraft.server.RegistryLayer).
package net.minecraft.server;

public enum RegistryLayer {
}
