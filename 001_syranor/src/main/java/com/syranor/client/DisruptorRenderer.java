/*
 * Renders DisruptorEntity with GeckoLib. The nested Model points every entity at the same
 * geometry, texture and animation files built by PHE.id. An AutoGlowingGeoLayer is added on top of
 * the base model pass.
 */
package com.syranor.client;

import com.syranor.DisruptorEntity;
import com.syranor.PHE;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public final class DisruptorRenderer extends GeoEntityRenderer<DisruptorEntity> {
    public DisruptorRenderer(EntityRendererProvider.Context context) {
        super(context, new Model());
        // Set once per renderer instance, so every Disruptor drawn shares this value.
        f_114477_ = .45F;
        addRenderLayer(new AutoGlowingGeoLayer<>(this));
    }

    /**
     * Each lookup ignores its entity argument and returns a fixed path. This means all instances
     * share one model, texture and animation set.
     */
    private static final class Model extends GeoModel<DisruptorEntity> {
        @Override public ResourceLocation getModelResource(DisruptorEntity entity) { return PHE.id("geo/the_disruptor.geo.json"); }
        @Override public ResourceLocation getTextureResource(DisruptorEntity entity) { return PHE.id("textures/entity/the_disruptor.png"); }
        @Override public ResourceLocation getAnimationResource(DisruptorEntity entity) { return PHE.id("animations/the_disruptor.animation.json"); }
    }
}
