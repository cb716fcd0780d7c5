/*
 * Renders Tom as a humanoid whose arms and legs each have a second jointed segment, and poses him
 * seated to the degree his sit amount allows. Registration gives the game the layer built by
 * Model.layer and a factory for the renderer, and the constructor bakes that same LAYER into a
 * Model, so the layer definition has to be registered before any renderer is built. Each frame
 * m_6973_ runs the normal humanoid animation first, then blends every part toward the seated pose
 * by the interpolated sit amount.
 */
package com.syranor.client;

import com.syranor.PHE;
import com.syranor.story.TomEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public final class TomRenderer extends HumanoidMobRenderer<TomEntity, TomRenderer.Model> {
	/**
	 * Key shared by the model baked in the constructor and the definition registered in
	 * Registration.layers.
	 */
	static final ModelLayerLocation LAYER = new ModelLayerLocation(PHE.id("tom"), "main");
	private static final ResourceLocation TEXTURE = PHE.id("textures/entity/tom.png");

	public TomRenderer(EntityRendererProvider.Context context) {
		// The 0.4 passed to the humanoid mob renderer is the shadow radius.
		super(context, new Model(context.m_174023_(LAYER)), 0.4f);
	}

	@Override
	public ResourceLocation m_5478_(TomEntity entity) {
		return TEXTURE;
	}

	@Override
	protected boolean m_6512_(TomEntity entity) {
		return true;
	}

	/** Humanoid body layout whose legs and arms are split into two jointed segments each. */
	public static final class Model extends HumanoidModel<TomEntity> {
		private final ModelPart root;
		private final ModelPart rightCalf;
		private final ModelPart leftCalf;
		private final ModelPart rightForearm;
		private final ModelPart leftForearm;

		/**
		 * Expects the part tree baked from layer(), because the calf and forearm children are
		 * looked up by name under the leg and arm parts.
		 */
		Model(ModelPart root) {
			super(root);
			this.root = root;
			rightCalf = f_102813_.m_171324_("calf");
			leftCalf = f_102814_.m_171324_("calf");
			rightForearm = f_102811_.m_171324_("forearm");
			leftForearm = f_102812_.m_171324_("forearm");
			// The hat layer is never drawn.
			f_102809_.f_104207_ = false;
		}

		static LayerDefinition layer() {
			// Starts from the stock humanoid mesh with no cube inflation; the limbs added below
			// reuse its part names, so they replace the stock limbs instead of adding new ones.
			MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0f);
			PartDefinition root = mesh.m_171576_();

			// Each leg is a 6-unit thigh with a 6-unit calf hung 6 units below its pivot, which
			// makes a 12-unit leg; the calf's texture row (v 22) sits just under the thigh's (v
			// 16), and the left leg does the same with 48 and 54.
			PartDefinition rightLeg = root.m_171599_("right_leg",
					CubeListBuilder.m_171558_().m_171514_(0, 16)
							.m_171481_(-2.0f, 0.0f, -2.0f, 4.0f, 6.0f, 4.0f),
					PartPose.m_171419_(-1.9f, 12.0f, 0.0f));
			rightLeg.m_171599_("calf", CubeListBuilder.m_171558_().m_171514_(0, 22)
					.m_171481_(-2.0f, 0.0f, -2.0f, 4.0f, 6.0f, 4.0f), PartPose.m_171419_(0.0f, 6.0f, 0.0f));

			PartDefinition leftLeg = root.m_171599_("left_leg",
					CubeListBuilder.m_171558_().m_171514_(16, 48)
							.m_171481_(-2.0f, 0.0f, -2.0f, 4.0f, 6.0f, 4.0f),
					PartPose.m_171419_(1.9f, 12.0f, 0.0f));
			leftLeg.m_171599_("calf", CubeListBuilder.m_171558_().m_171514_(16, 54)
					.m_171481_(-2.0f, 0.0f, -2.0f, 4.0f, 6.0f, 4.0f), PartPose.m_171419_(0.0f, 6.0f, 0.0f));

			// Arms are split the same way: the upper box runs from y -2 to 4, and the forearm
			// pivots at 4 and runs 6 more, so the arm spans -2 to 10. The right arm's boxes reach
			// x -3 and the left arm's reach x 3, which keeps each arm on its outer side.
			PartDefinition rightArm = root.m_171599_("right_arm",
					CubeListBuilder.m_171558_().m_171514_(40, 16)
							.m_171481_(-3.0f, -2.0f, -2.0f, 4.0f, 6.0f, 4.0f),
					PartPose.m_171419_(-5.0f, 2.0f, 0.0f));
			rightArm.m_171599_("forearm", CubeListBuilder.m_171558_().m_171514_(40, 22)
					.m_171481_(-3.0f, 0.0f, -2.0f, 4.0f, 6.0f, 4.0f), PartPose.m_171419_(0.0f, 4.0f, 0.0f));

			PartDefinition leftArm = root.m_171599_("left_arm",
					CubeListBuilder.m_171558_().m_171514_(32, 48)
							.m_171481_(-1.0f, -2.0f, -2.0f, 4.0f, 6.0f, 4.0f),
					PartPose.m_171419_(5.0f, 2.0f, 0.0f));
			leftArm.m_171599_("forearm", CubeListBuilder.m_171558_().m_171514_(32, 54)
					.m_171481_(-1.0f, 0.0f, -2.0f, 4.0f, 6.0f, 4.0f), PartPose.m_171419_(0.0f, 4.0f, 0.0f));

			// The UVs above index a 64 by 64 texture sheet.
			return LayerDefinition.m_171565_(mesh, 64, 64);
		}

		@Override
		public void m_6973_(TomEntity tom, float walkAnimation, float walkSpeed, float ageInTicks,
				float netHeadYaw, float headPitch) {
			// Every part returns to its initial pose before the humanoid setup runs, so the blends
			// below, which read each part's current values, never start from last frame's seated
			// output.
			root.m_171331_().forEach(ModelPart::m_233569_);
			super.m_6973_(tom, walkAnimation, walkSpeed, ageInTicks, netHeadYaw, headPitch);
			// ageInTicks minus the entity's f_19797_ counter, clamped to 0..1, is the fraction
			// into the current tick that blends previousSitAmount into sitAmount: previous 0.5,
			// current 1.0 and fraction 0.4 give 0.7. At 0 every blend below leaves the standing
			// pose as it is, and at 1 the seated targets apply in full.
			float seated = Mth.m_14179_(Mth.m_14036_(ageInTicks - tom.f_19797_, 0.0f, 1.0f),
					tom.previousSitAmount, tom.sitAmount);
			// A slow breathing sway keeps the lean between about 0.108 and 0.132 radians.
			float bodyPitch = 0.12f + Mth.m_14031_(ageInTicks * 0.035f) * 0.012f;
			// Places the top of a 12-unit torso so that, tilted by bodyPitch, its lower end meets
			// the hip at y 22.5: at 0.12 radians bodyY is about 10.59 and bodyZ about -1.44.
			float bodyY = 22.5f - 12.0f * Mth.m_14089_(bodyPitch);
			float bodyZ = -12.0f * Mth.m_14031_(bodyPitch);

			// Torso and head lean forward around the seated hip point.
			f_102810_.f_104201_ = Mth.m_14179_(seated, f_102810_.f_104201_, bodyY);
			f_102810_.f_104202_ = Mth.m_14179_(seated, f_102810_.f_104202_, bodyZ);
			f_102810_.f_104203_ = Mth.m_14179_(seated, f_102810_.f_104203_, bodyPitch);
			f_102808_.f_104201_ = Mth.m_14179_(seated, f_102808_.f_104201_, bodyY);
			f_102808_.f_104202_ = Mth.m_14179_(seated, f_102808_.f_104202_, bodyZ);
			// Seated head pitch keeps 45 percent of the look pitch, clamped to ±0.55, and adds a
			// 0.17 base tilt and a small sway; a look pitch of 0.4 gives about 0.35 before the
			// sway. Yaw is only clamped to ±0.7.
			f_102808_.f_104203_ = Mth.m_14179_(seated, f_102808_.f_104203_, 0.17f + Mth.m_14036_(f_102808_.f_104203_,
					-0.55f, 0.55f) * 0.45f + Mth.m_14031_(ageInTicks * 0.017f) * 0.025f);
			f_102808_.f_104204_ = Mth.m_14179_(seated, f_102808_.f_104204_,
					Mth.m_14036_(f_102808_.f_104204_, -0.7f, 0.7f));

			// The shoulders sit 2 units below the torso top and take the same forward shift, so
			// the arms stay attached as the torso leans.
			f_102812_.f_104201_ = Mth.m_14179_(seated, f_102812_.f_104201_, bodyY + 2.0f);
			f_102811_.f_104201_ = Mth.m_14179_(seated, f_102811_.f_104201_, bodyY + 2.0f);
			f_102812_.f_104202_ = Mth.m_14179_(seated, f_102812_.f_104202_, bodyZ);
			f_102811_.f_104202_ = Mth.m_14179_(seated, f_102811_.f_104202_, bodyZ);

			// Thighs raised forward, calves folded back down.
			f_102814_.f_104201_ = Mth.m_14179_(seated, f_102814_.f_104201_, 22.5f);
			f_102813_.f_104201_ = Mth.m_14179_(seated, f_102813_.f_104201_, 22.5f);
			// The thighs swing to -2.4 radians while each calf is set to 2.4 times seated in its
			// thigh's frame, so when fully seated the two cancel and the calves hang straight
			// down; the small opposite yaws splay the knees.
			f_102814_.f_104203_ = Mth.m_14179_(seated, f_102814_.f_104203_, -2.4f);
			f_102813_.f_104203_ = Mth.m_14179_(seated, f_102813_.f_104203_, -2.4f);
			f_102814_.f_104204_ = 0.08f * seated;
			f_102813_.f_104204_ = -0.08f * seated;
			leftCalf.f_104203_ = rightCalf.f_104203_ = 2.4f * seated;

			f_102812_.f_104203_ = Mth.m_14179_(seated, f_102812_.f_104203_, -0.4f);
			f_102811_.f_104203_ = Mth.m_14179_(seated, f_102811_.f_104203_, -0.4f);
			// The forearms bend 0.55 radians relative to the upper arms, which tilt to -0.4 and
			// roll by ±0.08.
			leftForearm.f_104203_ = rightForearm.f_104203_ = -0.55f * seated;
			f_102812_.f_104205_ = Mth.m_14179_(seated, f_102812_.f_104205_, -0.08f);
			f_102811_.f_104205_ = Mth.m_14179_(seated, f_102811_.f_104205_, 0.08f);

			// The hat part copies the head's final pose, and hiding it again here keeps it hidden
			// after every pose update.
			f_102809_.m_104315_(f_102808_);
			f_102809_.f_104207_ = false;
		}
	}

	/**
	 * Listens on the mod event bus and only on the client, where the renderer and layer events are
	 * posted.
	 */
	@Mod.EventBusSubscriber(modid = "syranor", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
	public static final class Registration {
		@SubscribeEvent
		public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
			// Binds the PHE.TOM entity type to this renderer, with one new TomRenderer made per
			// context.
			event.registerEntityRenderer(PHE.TOM.get(), TomRenderer::new);
		}

		@SubscribeEvent
		public static void layers(EntityRenderersEvent.RegisterLayerDefinitions event) {
			event.registerLayerDefinition(LAYER, Model::layer);
		}
	}
}
