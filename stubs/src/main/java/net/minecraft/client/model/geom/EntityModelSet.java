// Stand-in for Minecraft 1.20.1 (net.minecraft.client.model.geom.EntityModelSet): written from the mod's callers.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** The registered model layers (Forge RegisterLayerDefinitions), baked on demand. */
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();
    public void register(ModelLayerLocation location, LayerDefinition definition) { roots.put(location, definition); }
    public ModelPart m_171103_(ModelLayerLocation location) { // bakeLayer
        LayerDefinition definition = roots.get(location);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + location);
        return definition.m_171564_();
    }
}
