package app.calls;

/**
 * cb is always null, so this listener does nothing at the end of fadeIn.
 */
final class WicAnimator$2 implements AnimationEndListener {
    final RemoveCallback cb = null;
    /**
     * Called when an animation has ended.
     */
    @Override
    public final void onAnimationEnd() {
        if (cb != null) {
            cb.onDone();
        }
    }

    WicAnimator$2() {
        super();
    }
}
