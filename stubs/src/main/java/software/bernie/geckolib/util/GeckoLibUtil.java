// Stand-in for GeckoLib 4.2 (software.bernie.geckolib.util.GeckoLibUtil): creates instance caches.
package software.bernie.geckolib.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

public final class GeckoLibUtil {
    /**
     * Always keeps one manager per id, whereas GeckoLib gives entities and block entities a cache
     * holding a single manager whatever the id.
     */
    public static AnimatableInstanceCache createInstanceCache(GeoAnimatable animatable) {
        return new AnimatableInstanceCache(animatable) {
            private final Map<Long, AnimatableManager<?>> managers = new ConcurrentHashMap<>();
            @SuppressWarnings("unchecked") @Override public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long uniqueId) {
                return (AnimatableManager<T>) managers.computeIfAbsent(uniqueId, id -> new AnimatableManager<>(this.animatable));
            }
        };
    }
}
