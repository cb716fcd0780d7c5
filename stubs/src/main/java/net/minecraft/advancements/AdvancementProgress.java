// Stand-in for Minecraft 1.20.1 (net.minecraft.advancements.AdvancementProgress).
package net.minecraft.advancements;

import java.util.*;

public class AdvancementProgress {
    private final String[][] requirements; private final Set<String> done = new HashSet<>();
    /**
     * The requirements are fixed here in the constructor. The game's progress starts empty and
     * receives them through update.
     */
    public AdvancementProgress(String[][] requirements) { this.requirements = requirements; }
    public boolean m_8196_(String criterion) { return Arrays.stream(requirements).flatMap(Arrays::stream).anyMatch(criterion::equals) && done.add(criterion); }
    public boolean m_8193_() { return requirements.length > 0 && Arrays.stream(requirements).allMatch(g -> Arrays.stream(g).anyMatch(done::contains)); }
    @Override public String toString() { return "AdvancementProgress{done=" + done + ", requirements=" + Arrays.deepToString(requirements) + "}"; }
}
