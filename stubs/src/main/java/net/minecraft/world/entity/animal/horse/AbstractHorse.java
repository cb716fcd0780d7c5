// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.animal.horse.AbstractHorse): written from the mod's callers.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends Animal {
    private boolean tamed;
    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) { super(type, level); }
    public boolean m_30614_() { return tamed; }
    /**
     * Only Tame is kept here; Minecraft also saves temper, owner, bred state, saddle and more.
     */
    @Override public void m_7380_(CompoundTag t) { super.m_7380_(t); t.m_128379_("Tame", tamed); }
    @Override public void m_7378_(CompoundTag t) { super.m_7378_(t); tamed = t.m_128471_("Tame"); }
}
