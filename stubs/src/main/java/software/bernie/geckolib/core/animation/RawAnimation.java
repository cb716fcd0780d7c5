// Stand-in for GeckoLib 4.2 (software.bernie.geckolib.core.animation.RawAnimation): a queue of named animation stages.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Each then-call appends a stage and returns this builder.
 */
public final class RawAnimation {
    /**
     * GeckoLib keeps LoopType as an interface in Animation, with a DEFAULT constant.
     */
    public enum LoopType { PLAY_ONCE, LOOP, HOLD_ON_LAST_FRAME }
    public record Stage(String animationName, LoopType loopType) {}
    private final List<Stage> animationList = new ArrayList<>();
    private RawAnimation() {}
    public static RawAnimation begin() { return new RawAnimation(); }
    public RawAnimation thenPlay(String animationName) { return then(animationName, LoopType.PLAY_ONCE); }
    public RawAnimation thenLoop(String animationName) { return then(animationName, LoopType.LOOP); }
    public RawAnimation thenPlayAndHold(String animationName) { return then(animationName, LoopType.HOLD_ON_LAST_FRAME); }
    public RawAnimation then(String animationName, LoopType loopType) { animationList.add(new Stage(animationName, loopType)); return this; }
    public List<Stage> getAnimationStages() { return animationList; }
    @Override public boolean equals(Object o) { return this == o || o instanceof RawAnimation r && animationList.equals(r.animationList); }
    @Override public int hashCode() { return animationList.hashCode(); }
    @Override public String toString() { return "RawAnimation" + animationList; }
}
