// Stand-in for Minecraft 1.20.1 (net.minecraft.server.PlayerAdvancements).
package net.minecraft.server;

import java.util.*;
import net.minecraft.advancements.*;

public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();
    public AdvancementProgress m_135996_(Advancement a) { return progress.computeIfAbsent(a, k -> new AdvancementProgress(k.m_138329_())); }
    public boolean m_135988_(Advancement a, String criterion) {
        // On completion this stub only prints a line. Vanilla also grants the rewards and
        // announces the advancement.
        AdvancementProgress p = m_135996_(a); boolean wasDone = p.m_8193_(), granted = p.m_8196_(criterion);
        if (granted && !wasDone && p.m_8193_()) System.out.println("[advancement] " + a.m_138327_() + " done");
        return granted;
    }
}
