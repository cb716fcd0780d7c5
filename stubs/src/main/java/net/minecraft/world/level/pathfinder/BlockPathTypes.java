// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.pathfinder.BlockPathTypes).
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    WATER(8), DANGER_FIRE(8), DAMAGE_FIRE(16);
    /**
     * The malus is dropped; Minecraft keeps it for getMalus().
     */
    BlockPathTypes(float malus) { }
}
