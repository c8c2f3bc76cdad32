package app.calls;

/**
 * Told each frame of an animation, after its values have moved.
 */
public interface AnimatorUpdateListener {
    /**
     * Runs each frame after the values move, so reads here see that frame.
     */
    void onAnimationUpdate(FrameAnimator animation);
}
