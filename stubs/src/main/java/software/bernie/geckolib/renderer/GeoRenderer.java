// Stand-in for GeckoLib 4.2 (software.bernie.geckolib.renderer.GeoRenderer): a renderer of a GeoModel with layers.
package software.bernie.geckolib.renderer;

import java.util.List;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();
    List<GeoRenderLayer<T>> getRenderLayers();
}
