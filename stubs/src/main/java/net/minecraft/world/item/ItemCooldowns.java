// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.ItemCooldowns): written from the mod's callers.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>(); private int tickCount;
    public boolean m_41519_(Item item) { return m_41521_(item, 0) > 0; }
    public float m_41521_(Item item, float partial) {
        int[] c = cooldowns.get(item); if (c == null) return 0;
        return Math.max(0, Math.min(1, (c[1] - (tickCount + partial)) / (float) (c[1] - c[0])));
    }
    public void m_41518_() { tickCount++; cooldowns.values().removeIf(c -> c[1] <= tickCount); }
    public void m_41524_(Item item, int ticks) { cooldowns.put(item, new int[]{tickCount, tickCount + ticks}); }
    /** The host's mirroring of the server's cooldowns to the client (vanilla sends a packet per cooldown). */
    public void copyFrom(ItemCooldowns from) { cooldowns.clear(); from.cooldowns.forEach((item, c) -> cooldowns.put(item, new int[]{c[0] - from.tickCount + tickCount, c[1] - from.tickCount + tickCount})); }
}
