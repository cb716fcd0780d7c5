// Stand-in for GeckoLib 4.2 (software.bernie.geckolib.renderer.GeoRenderer): a renderer of a GeoModel with layers.
package software.bernie.geckolib.renderer;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
public interface GeoRenderer<T extends GeoAnimatable> {
}
