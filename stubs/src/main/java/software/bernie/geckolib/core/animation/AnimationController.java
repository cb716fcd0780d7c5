// Stand-in for GeckoLib 4.2 (software.bernie.geckolib.core.animation.AnimationController): picks and times animations (no keyframes are evaluated).
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    public enum State { RUNNING, TRANSITIONING, PAUSED, STOPPED }
    @FunctionalInterface public interface AnimationStateHandler<A extends GeoAnimatable> { PlayState handle(AnimationState<A> state); }

    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    protected int transitionLength;
    protected RawAnimation currentRawAnimation, triggeredAnimation;
    protected State animationState = State.STOPPED;
    protected double animationSpeed = 1, tickOffset, currentTick;
    protected boolean shouldResetTick;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable; this.name = name; this.transitionLength = transitionTickTime; this.stateHandler = animationHandler;
    }
    public String getName() { return name; }
    public AnimationController<T> setAnimationSpeed(double speed) { animationSpeed = speed; return this; }
    public double getAnimationSpeed() { return animationSpeed; }
    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) { triggerableAnimations.put(name, animation); return this; }
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) return false;
        triggeredAnimation = anim; setAnimation(anim);
        return true;
    }
    public RawAnimation getTriggeredAnimation() { return triggeredAnimation; }
    /** Keeps the given instance; restarts timing only when the stages differ from the current ones. */
    public void setAnimation(RawAnimation rawAnimation) {
        if (rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) { stop(); return; }
        if (!rawAnimation.equals(currentRawAnimation) || animationState == State.STOPPED) { animationState = State.TRANSITIONING; shouldResetTick = true; }
        currentRawAnimation = rawAnimation;
    }
    public void stop() { animationState = State.STOPPED; currentRawAnimation = null; triggeredAnimation = null; }
    public State getAnimationState() { return animationState; }
    public RawAnimation getCurrentRawAnimation() { return currentRawAnimation; }
    public double getCurrentTick() { return currentTick; }

    /** One animation step at seekTime (in ticks): asks the handler (unless a triggered animation plays), then advances the timing. */
    public void process(AnimationState<T> state, double seekTime) {
        state.withController(this);
        if (triggeredAnimation != null) setAnimation(triggeredAnimation);
        else if (stateHandler.handle(state) == PlayState.STOP) { stop(); return; }
        if (animationState == State.STOPPED) return;
        currentTick = adjustTick(seekTime);
        if (animationState == State.TRANSITIONING && currentTick >= transitionLength) { animationState = State.RUNNING; shouldResetTick = true; }
    }
    protected double adjustTick(double tick) {
        if (!shouldResetTick) return animationSpeed * Math.max(tick - tickOffset, 0);
        if (animationState != State.STOPPED) tickOffset = tick;
        shouldResetTick = false;
        return 0;
    }
}
