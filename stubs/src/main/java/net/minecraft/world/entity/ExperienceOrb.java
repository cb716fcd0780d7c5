// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ExperienceOrb): written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }
}
