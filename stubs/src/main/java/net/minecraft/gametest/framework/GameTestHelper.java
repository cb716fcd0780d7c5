// Stand-in for Minecraft 1.20.1 (net.minecraft.gametest.framework.GameTestHelper): written from the mod's callers.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A test's view of its level: positions are relative to the test's origin. */
public class GameTestHelper {
    private final ServerLevel level; private final BlockPos origin; private final Map<Long, List<Runnable>> scheduled = new TreeMap<>();
    public GameTestHelper(ServerLevel level, BlockPos origin) { this.level = level; this.origin = origin; }
    public ServerLevel m_177100_() { return level; }
    /**
     * Adds the origin only. Minecraft also applies the test's rotation, so in rotated tests
     * positions differ.
     */
    public BlockPos m_177449_(BlockPos rel) { return origin.m_7918_(rel.m_123341_(), rel.m_123342_(), rel.m_123343_()); }
    public Vec3 m_177227_(Vec3 rel) { return rel.m_82520_(origin.m_123341_(), origin.m_123342_(), origin.m_123343_()); }
    public void m_177245_(BlockPos rel, Block block) { level.m_7731_(m_177449_(rel), block.m_49966_(), 3); }
    public BlockEntity m_177347_(BlockPos rel) { return level.m_7702_(m_177449_(rel)); }
    public <E extends Entity> E m_177176_(EntityType<E> type, BlockPos rel) {
        BlockPos p = m_177449_(rel); E e = type.m_20615_(level); e.m_7678_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5, 0, 0); level.m_7967_(e); return e;
    }
    private List<ItemEntity> items(Item item, BlockPos rel, double radius) {
        Vec3 c = Vec3.m_82512_(m_177449_(rel));
        return level.m_6443_(ItemEntity.class, new AABB(c.f_82479_, c.f_82480_, c.f_82481_, c.f_82479_, c.f_82480_, c.f_82481_).m_82400_(radius), e -> e.m_6084_() && e.m_32055_().m_150930_(item));
    }
    public void m_177194_(Item item, BlockPos rel, double radius) { if (items(item, rel, radius).isEmpty()) throw new GameTestAssertException("Expected " + item + " item at " + m_177449_(rel)); }
    public void m_177198_(Item item, BlockPos rel, double radius, int count) {
        int n = items(item, rel, radius).stream().mapToInt(e -> e.m_32055_().m_41613_()).sum();
        if (n != count) throw new GameTestAssertException("Expected " + count + " " + item + " items at " + m_177449_(rel) + ", found " + n);
    }
    /**
     * Only records the task, and nothing in this stub runs it. Minecraft runs it at that tick of
     * the test.
     */
    public void m_177127_(long atTick, Runnable r) { scheduled.computeIfAbsent(atTick, k -> new ArrayList<>()).add(r); }
    public void m_246336_(boolean condition, String message) { if (!condition) throw new GameTestAssertException(message); }
    public void m_277053_(boolean condition, String message) { m_246336_(!condition, message); }
    public void m_177284_(String message) { throw new GameTestAssertException(message); }
    /**
     * Empty here, while Minecraft marks the test as passed.
     */
    public void m_177412_() { }
}
