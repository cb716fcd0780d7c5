// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.goal.OpenDoorGoal): written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class OpenDoorGoal extends Goal {
    public OpenDoorGoal(Mob mob, boolean closeDoor) { }
    @Override public boolean m_8036_() { return false; } // the stand-in's worlds have no door blocks to open
}
