// Stand-in for Forge EventBus 6.0 (net.minecraftforge.eventbus.api.Cancelable): marks events whose setCanceled works.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
public @interface Cancelable {}
