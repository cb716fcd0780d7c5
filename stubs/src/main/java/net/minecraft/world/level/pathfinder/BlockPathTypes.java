// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.pathfinder.BlockPathTypes).
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    BLOCKED(-1), OPEN(0), WALKABLE(0), FENCE(-1), LAVA(-1), WATER(8), DANGER_FIRE(8), DAMAGE_FIRE(16), DANGER_OTHER(8), DAMAGE_OTHER(-1);
    private final float malus;
    BlockPathTypes(float malus) { this.malus = malus; }
    public float m_77124_() { return malus; }
}
