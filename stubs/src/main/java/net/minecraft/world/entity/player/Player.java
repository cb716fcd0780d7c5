// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.player.Player): written from the mod's callers.
package net.minecraft.world.entity.player;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    public final InventoryMenu f_36095_; public AbstractContainerMenu f_36096_;
    private final Inventory inventory = new Inventory(this); private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns(); private final PlayerEnderChestContainer enderChest = new PlayerEnderChestContainer();
    private final GameProfile profile;
    /** Every message shown to this player (chat and action bar), oldest first. */
    public final List<Component> messages = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile; if (profile.getId() != null) m_20084_(profile.getId());
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, yRot, 0);
        f_36095_ = new InventoryMenu(inventory, level == null || !level.f_46443_, this); f_36096_ = f_36095_;
    }
    public static AttributeSupplier.Builder m_36340_() { return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1).m_22268_(Attributes.f_22279_, 0.1); }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public PlayerEnderChestContainer m_36327_() { return enderChest; }
    public GameProfile m_36316_() { return profile; }
    public abstract boolean m_7500_();
    @Override public abstract boolean m_5833_();
    @Override public Component m_7755_() { return Component.m_237113_(profile.getName()); }
    @Override public Component m_5446_() { return m_7770_() != null ? m_7770_() : m_7755_(); }
    /**
     * Minecraft's base Player does nothing here and its server player sends a packet; this stub
     * records the message and prints it to standard output.
     */
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); System.out.println("[" + profile.getName() + (actionBar ? " action bar] " : "] ") + message.getString()); }
    @Override public void m_213846_(Component message) { m_5661_(message, false); }
    /**
     * Every pose gets the standing size here; Minecraft shrinks players when crouching, swimming,
     * gliding or sleeping.
     */
    @Override public EntityDimensions m_6972_(Pose pose) { return EntityType.f_20532_.m_20680_(); }
    @Override protected float m_6431_(Pose pose, EntityDimensions d) { return d.f_20378_ * 0.9f; }
    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) { case MAINHAND -> inventory.m_36056_(); case OFFHAND -> inventory.f_35976_.get(0); default -> inventory.f_35975_.get(slot.m_20749_()); };
    }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) { case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack); case OFFHAND -> inventory.f_35976_.set(0, stack); default -> inventory.f_35975_.set(slot.m_20749_(), stack); }
    }
    /**
     * Minecraft lets damage that bypasses invulnerability, such as the void, through, and also
     * checks the fall, fire, drowning and freeze game rules.
     */
    @Override protected boolean m_6673_(DamageSource source) { return abilities.f_35934_ || m_7500_() || m_5833_(); }
    @Override protected void m_6668_(DamageSource source) { if (!m_9236_().m_46469_().m_46207_(net.minecraft.world.level.GameRules.f_46133_)) inventory.m_36071_(); }
    /**
     * Forge sends this call through its item toss event, which can cancel the drop; this stub
     * throws directly.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) { return m_7197_(stack, false, includeThrowerName); }
    /** Throws the stack from the eyes (or around the feet): the item entity is added to the level and returned. */
    public ItemEntity m_7197_(ItemStack stack, boolean around, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        // Minecraft's base Player only builds and returns the entity and leaves adding it to the
        // server player; a forward throw there also gets a small random spread.
        ItemEntity e = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack); e.m_32010_(40);
        if (includeThrowerName) e.m_32052_(m_20148_());
        if (around) { double a = f_19796_.m_188501_() * Math.PI * 2, f = f_19796_.m_188501_() * 0.5; e.m_20334_(-Math.sin(a) * f, 0.2, Math.cos(a) * f); }
        else { Vec3 look = m_20154_(); e.m_20334_(look.f_82479_ * 0.3, look.f_82480_ * 0.3 + 0.1, look.f_82481_ * 0.3); }
        m_9236_().m_7967_(e); return e;
    }
    @Override public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_(); cooldowns.m_41518_();
        if (f_36096_ != f_36095_ && !f_36096_.m_6875_(this)) { f_36096_.m_6877_(this); f_36096_ = f_36095_; }
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
    /** No input of their own: on the server players fall and collide (unless flying or spectating) and touch the items around them. */
    @Override protected void m_8107_() {
        if (m_9236_() == null || m_9236_().f_46443_ || m_5833_()) return;
        if (!abilities.f_35935_) m_7023_(Vec3.f_82478_);
        // Minecraft grows the pickup box by 1 sideways but only 0.5 vertically.
        if (m_6084_()) for (ItemEntity e : m_9236_().m_45976_(ItemEntity.class, m_20191_().m_82400_(1))) if (!e.m_213877_()) e.m_6123_(this);
    }
    @Override public void m_7380_(CompoundTag t) {
        super.m_7380_(t); t.m_128365_("Inventory", inventory.m_36026_(new ListTag())); t.m_128405_("SelectedItemSlot", inventory.f_35977_);
        ListTag ender = new ListTag();
        for (int i = 0; i < enderChest.m_6643_(); i++) if (!enderChest.m_8020_(i).m_41619_()) { CompoundTag s = new CompoundTag(); s.m_128405_("Slot", i); ender.add(enderChest.m_8020_(i).m_41739_(s)); }
        t.m_128365_("EnderItems", ender); abilities.m_35945_(t);
    }
    @Override public void m_7378_(CompoundTag t) {
        super.m_7378_(t); inventory.m_36035_(t.m_128437_("Inventory", 10)); inventory.f_35977_ = t.m_128451_("SelectedItemSlot");
        for (int i = 0; i < enderChest.m_6643_(); i++) enderChest.m_6836_(i, ItemStack.f_41583_);
        for (var raw : t.m_128437_("EnderItems", 10)) { CompoundTag s = (CompoundTag) raw; enderChest.m_6836_(s.m_128451_("Slot"), ItemStack.m_41712_(s)); }
        abilities.m_35950_(t);
    }
    /** Where a player respawning at this position would stand: beside a bed, or (if forced) on the position itself when it is free. */
    public static Optional<Vec3> m_36130_(ServerLevel level, BlockPos pos, float angle, boolean forced, boolean keepSpawn) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60734_() instanceof BedBlock) {
            for (int r = 1; r <= 2; r++) for (Direction d : new Direction[]{Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}) {
                BlockPos p = pos.m_121945_(d); if (r == 2) p = p.m_121945_(d.m_122427_());
                if (standable(level, p)) return Optional.of(Vec3.m_82539_(p));
            }
            return Optional.empty();
        }
        return forced && standable(level, pos) ? Optional.of(Vec3.m_82539_(pos)) : Optional.empty();
    }
    private static boolean standable(ServerLevel level, BlockPos p) {
        return level.m_8055_(p).m_60812_(level, p).m_83281_() && level.m_8055_(p.m_7494_()).m_60812_(level, p.m_7494_()).m_83281_()
                && !level.m_8055_(p.m_7495_()).m_60812_(level, p.m_7495_()).m_83281_();
    }
}
