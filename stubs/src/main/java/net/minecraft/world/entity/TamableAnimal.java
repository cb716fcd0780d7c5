// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.TamableAnimal): written from the mod's callers.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
    private boolean tame; private UUID owner;
    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }
    public boolean m_21824_() { return tame; }
    public void m_7105_(boolean v) { tame = v; }
    public UUID m_21805_() { return owner; }
    public void m_21816_(UUID id) { owner = id; }
    /**
     * Allies are decided only from owner UUIDs here; Minecraft compares with the loaded owner
     * entity, asks that owner's own alliance check, then falls back to teams.
     */
    @Override public boolean m_7307_(Entity e) { return tame && owner != null && (owner.equals(e.m_20148_()) || e instanceof TamableAnimal t && t.tame && owner.equals(t.owner)); }
    @Override public void m_7380_(CompoundTag t) { super.m_7380_(t); t.m_128379_("Tame", tame); if (owner != null) t.m_128362_("Owner", owner); }
    @Override public void m_7378_(CompoundTag t) { super.m_7378_(t); tame = t.m_128471_("Tame"); owner = t.m_128403_("Owner") ? t.m_128342_("Owner") : null; }
}
