// Stand-in for GeckoLib 4.2 (software.bernie.geckolib.animatable.GeoEntity): an animated entity.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {
    /** Starts a triggerable animation; with no network sync in the stand-in it is recorded on this entity's manager on either side. */
    default void triggerAnim(String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(((Entity) this).m_19879_()).tryTriggerAnimation(controllerName, animName);
    }
}
