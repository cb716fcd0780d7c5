// Stand-in for GeckoLib 4.2 (software.bernie.geckolib.renderer.layer.GeoRenderLayer): an extra layer drawn over a GeoRenderer (no drawing).
package software.bernie.geckolib.renderer.layer;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public abstract class GeoRenderLayer<T extends GeoAnimatable> {
    public GeoRenderLayer(GeoRenderer<T> renderer) { }
}
