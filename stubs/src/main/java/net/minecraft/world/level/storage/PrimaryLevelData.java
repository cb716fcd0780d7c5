// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.storage.PrimaryLevelData).
package net.minecraft.world.level.storage;

public class PrimaryLevelData {
    public enum SpecialWorldProperty { }
}
