// Stand-in for Minecraft 1.20.1 (net.minecraft.client.model.geom.ModelPart): written from the mod's callers.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;
import net.minecraft.client.model.geom.builders.CubeListBuilder;

/** A posed part of a model with its boxes and named children. */
public final class ModelPart {
    public float f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_; // x, y, z, xRot, yRot, zRot
    public boolean f_104207_ = true; // visible
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.f_171404_;
    public ModelPart(List<CubeListBuilder.Cube> cubes, Map<String, ModelPart> children) { this.children = Map.copyOf(children); }
    public ModelPart m_171324_(String name) { // getChild
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }
    public void m_104315_(ModelPart other) { f_104203_ = other.f_104203_; f_104204_ = other.f_104204_; f_104205_ = other.f_104205_; f_104200_ = other.f_104200_; f_104201_ = other.f_104201_; f_104202_ = other.f_104202_; } // copyFrom
    public Stream<ModelPart> m_171331_() { return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_)); } // getAllParts
    public void m_171322_(PartPose pose) { f_104200_ = pose.f_171405_; f_104201_ = pose.f_171406_; f_104202_ = pose.f_171407_; f_104203_ = pose.f_171408_; f_104204_ = pose.f_171409_; f_104205_ = pose.f_171410_; } // loadPose
    public void m_233560_(PartPose pose) { initialPose = pose; } // setInitialPose
    public void m_233569_() { m_171322_(initialPose); } // resetPose
}
