// Stand-in for GeckoLib 4.2 (software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer): the emissive "_glowmask" texture layer (no drawing).
package software.bernie.geckolib.renderer.layer;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public class AutoGlowingGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    public AutoGlowingGeoLayer(GeoRenderer<T> renderer) { super(renderer); }
}
