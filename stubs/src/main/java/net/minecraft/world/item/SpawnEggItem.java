// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.SpawnEggItem): written from the mod's callers.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class SpawnEggItem extends Item {
    private final EntityType<?> defaultType;
    public SpawnEggItem(EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Properties p) {
        super(p); defaultType = type;
    }
    protected EntityType<?> getDefaultType() { return defaultType; }
    /**
     * The tag is ignored here, while the game first reads an EntityTag id from it.
     */
    public EntityType<?> m_43228_(CompoundTag tag) { return getDefaultType(); }
    /** Spawns the egg's entity on the clicked block (or beside it when the clicked block is solid). */
    @Override public InteractionResult m_6225_(UseOnContext ctx) {
        // Clicking a spawner spawns a mob here, while the game sets the spawner's type instead.
        Level level = ctx.m_43725_(); if (level.f_46443_) return InteractionResult.SUCCESS;
        ItemStack stack = ctx.m_43722_(); BlockPos clicked = ctx.m_8083_();
        BlockPos pos = level.m_8055_(clicked).m_60812_(level, clicked).m_83281_() ? clicked : clicked.m_121945_(ctx.m_43719_());
        Entity e = m_43228_(stack.m_41783_()).m_20615_(level); if (e == null) return InteractionResult.PASS;
        e.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360, 0);
        if (e instanceof Mob mob && level instanceof ServerLevel server) mob.m_6518_(server, level.m_6436_(pos), MobSpawnType.SPAWN_EGG, null, null);
        level.m_7967_(e); stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
