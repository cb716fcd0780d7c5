// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.player.Abilities): written from the mod's callers.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;

public class Abilities {
    public boolean f_35934_, f_35935_, f_35936_, f_35937_, f_35938_ = true;
    /**
     * Minecraft also saves flySpeed and walkSpeed, which this stub lacks.
     */
    public void m_35945_(CompoundTag t) {
        CompoundTag a = new CompoundTag(); a.m_128379_("invulnerable", f_35934_); a.m_128379_("flying", f_35935_); a.m_128379_("mayfly", f_35936_);
        a.m_128379_("instabuild", f_35937_); a.m_128379_("mayBuild", f_35938_); t.m_128365_("abilities", a);
    }
    public void m_35950_(CompoundTag t) {
        if (!t.m_128441_("abilities")) return; CompoundTag a = t.m_128469_("abilities");
        f_35934_ = a.m_128471_("invulnerable"); f_35935_ = a.m_128471_("flying"); f_35936_ = a.m_128471_("mayfly"); f_35937_ = a.m_128471_("instabuild"); f_35938_ = a.m_128471_("mayBuild");
    }
}
