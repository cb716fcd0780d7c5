// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.item.ItemEntity): written from the mod's callers.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_; private int age, pickupDelay; private UUID target, thrower;
    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level); m_6034_(x, y, z); m_146922_(f_19796_.m_188501_() * 360); item = stack;
        m_20334_(f_19796_.m_188500_() * 0.2 - 0.1, 0.2, f_19796_.m_188500_() * 0.2 - 0.1);
    }
    public ItemStack m_32055_() { return item; }
    public void m_32061_() { pickupDelay = 0; }
    public void m_32010_(int ticks) { pickupDelay = ticks; }
    public void m_266426_(UUID player) { target = player; }
    public void m_32052_(UUID player) { thrower = player; }
    @Override public void m_8119_() {
        if (item.m_41619_()) { m_146870_(); return; }
        super.m_8119_(); if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        if (m_9236_() != null && !m_9236_().f_46443_) {
            Vec3 d = m_20184_(); if (!m_20068_()) m_20334_(d.f_82479_, d.f_82480_ - 0.04, d.f_82481_);
            // On the ground Minecraft uses the block's friction times 0.98; 0.588 matches an
            // ordinary 0.6 block but not ice.
            m_6478_(MoverType.SELF, m_20184_()); double f = m_20096_() ? 0.588 : 0.98; d = m_20184_();
            m_20334_(d.f_82479_ * f, d.f_82480_ * 0.98, d.f_82481_ * f);
            // The limit is a fixed 6000 ticks here; Forge uses the stack's lifespan and posts an
            // expiry event that can extend it.
            if (++age >= 6000) m_146870_();
        }
    }
    /** Picks the stack up into the player's inventory, honouring the pickup delay, the target player and Forge's pickup events. */
    @Override public void m_6123_(Player player) {
        if (m_9236_().f_46443_ || pickupDelay > 0 || target != null && !target.equals(player.m_20148_())) return;
        if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, this))) return;
        ItemStack copy = item.m_41777_(); int before = item.m_41613_();
        if (!player.m_150109_().m_36054_(item)) return;
        copy.m_41764_(before - item.m_41613_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemPickupEvent(player, this, copy));
        // Minecraft also plays the pickup animation and awards the pickup statistic.
        if (item.m_41619_()) m_146870_();
    }
    @Override public void m_7380_(CompoundTag t) {
        t.m_128405_("Age", age); t.m_128405_("PickupDelay", pickupDelay); t.m_128365_("Item", item.m_41739_(new CompoundTag()));
        if (target != null) t.m_128362_("Owner", target); if (thrower != null) t.m_128362_("Thrower", thrower);
    }
    @Override public void m_7378_(CompoundTag t) {
        age = t.m_128451_("Age"); pickupDelay = t.m_128451_("PickupDelay"); item = ItemStack.m_41712_(t.m_128469_("Item"));
        target = t.m_128403_("Owner") ? t.m_128342_("Owner") : null; thrower = t.m_128403_("Thrower") ? t.m_128342_("Thrower") : null;
        if (item.m_41619_()) m_146870_();
    }
}
