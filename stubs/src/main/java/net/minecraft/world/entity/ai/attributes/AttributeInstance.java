// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.attributes.AttributeInstance): written from the mod's callers.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attribute attribute; private double base;
    public AttributeInstance(Attribute attribute, double base) { this.attribute = attribute; this.base = base; }
    public Attribute m_22099_() { return attribute; }
    public void m_22100_(double v) { base = v; }
    /**
     * Modifiers are ignored here; Minecraft applies the attribute's modifiers before clamping.
     */
    public double m_22135_() { return attribute.m_6740_(base); }
}
