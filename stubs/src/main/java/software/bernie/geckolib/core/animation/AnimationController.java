// Stand-in for GeckoLib 4.2 (software.bernie.geckolib.core.animation.AnimationController): picks and times animations (no keyframes are evaluated).
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    public enum State { RUNNING, TRANSITIONING, STOPPED }
    @FunctionalInterface public interface AnimationStateHandler<A extends GeoAnimatable> { PlayState handle(AnimationState<A> state); }

    protected final String name;
    protected final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    protected RawAnimation currentRawAnimation;
    protected State animationState = State.STOPPED;
    protected double animationSpeed = 1, tickOffset;
    protected boolean shouldResetTick;

    /**
     * Ignores the animatable, transition time and state handler, whereas GeckoLib calls the
     * handler each frame to choose the animation and blends into it over the transition ticks.
     */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.name = name;
    }
    public String getName() { return name; }
    public AnimationController<T> setAnimationSpeed(double speed) { animationSpeed = speed; return this; }
    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) { triggerableAnimations.put(name, animation); return this; }
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) return false;
        setAnimation(anim);
        return true;
    }
    /** Keeps the given instance; restarts timing only when the stages differ from the current ones. */
    public void setAnimation(RawAnimation rawAnimation) {
        if (rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) { stop(); return; }
        if (!rawAnimation.equals(currentRawAnimation) || animationState == State.STOPPED) { animationState = State.TRANSITIONING; shouldResetTick = true; }
        currentRawAnimation = rawAnimation;
    }
    public void stop() { animationState = State.STOPPED; currentRawAnimation = null; }
    public State getAnimationState() { return animationState; }
    public RawAnimation getCurrentRawAnimation() { return currentRawAnimation; }

    protected double adjustTick(double tick) {
        if (!shouldResetTick) return animationSpeed * Math.max(tick - tickOffset, 0);
        if (animationState != State.STOPPED) tickOffset = tick;
        shouldResetTick = false;
        return 0;
    }
}
