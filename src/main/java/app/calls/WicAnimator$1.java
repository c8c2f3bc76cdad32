package app.calls;

/**
 * Forwards the animation end to the removal callback, if there is one.
 */
final class WicAnimator$1 implements AnimationEndListener {
    final RemoveCallback cb;
    /**
     * Called when an animation has ended.
     */
    @Override
    public final void onAnimationEnd() {
        if (cb != null) {
            cb.onDone();
        }
    }

    WicAnimator$1(final RemoveCallback cb) {
        super();
        this.cb = cb;
    }
}
