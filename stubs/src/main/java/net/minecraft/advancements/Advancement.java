// Stand-in for Minecraft 1.20.1 (net.minecraft.advancements.Advancement).
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id; private final String[][] requirements;
    public Advancement(ResourceLocation id, String[][] requirements) { this.id = id; this.requirements = requirements; }
    public ResourceLocation m_138327_() { return id; }
    public String[][] m_138329_() { return requirements; }
    /**
     * Prints only the id. The game's toString also lists parent, display, rewards, criteria and
     * requirements.
     */
    @Override public String toString() { return "SimpleAdvancement{id=" + id + "}"; }
}
