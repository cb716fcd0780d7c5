// Stand-in for Minecraft 1.20.1 (net.minecraft.client.model.geom.builders.PartDefinition): written from the mod's callers.
package net.minecraft.client.model.geom.builders;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<CubeListBuilder.Cube> cubes; private final PartPose partPose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();
    PartDefinition(List<CubeListBuilder.Cube> cubes, PartPose pose) { this.cubes = cubes; partPose = pose; }
    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) { // addOrReplaceChild
        PartDefinition child = new PartDefinition(cubes.m_171557_(), pose);
        PartDefinition old = children.put(name, child);
        if (old != null) child.children.putAll(old.children);
        return child;
    }
    /**
     * Texture size only passes down to children here, and boxes go to ModelPart unbaked, whereas
     * Minecraft maps each box's texture coordinates by this size.
     */
    public ModelPart m_171583_(int texWidth, int texHeight) { // bake
        Map<String, ModelPart> parts = new HashMap<>();
        children.forEach((name, child) -> parts.put(name, child.m_171583_(texWidth, texHeight)));
        ModelPart part = new ModelPart(cubes, parts);
        part.m_233560_(partPose); part.m_171322_(partPose);
        return part;
    }
}
