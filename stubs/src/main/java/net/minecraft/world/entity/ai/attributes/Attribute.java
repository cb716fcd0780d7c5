// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.attributes.Attribute, as RangedAttribute): written from the mod's callers.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId; private final double defaultValue, min, max;
    /**
     * No range checks, unlike vanilla, which throws on a bad min, max or default.
     */
    public Attribute(String descriptionId, double defaultValue, double min, double max) { this.descriptionId = descriptionId; this.defaultValue = defaultValue; this.min = min; this.max = max; }
    public double m_22082_() { return defaultValue; }
    public double m_6740_(double v) { return Double.isNaN(v) ? min : Math.max(min, Math.min(max, v)); }
    @Override public String toString() { return descriptionId; }
}
