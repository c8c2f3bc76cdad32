package app.calls;

/**
 * Same forwarding as WicAnimator$1, but typed for the WicManager slide-out-left callback.
 */
final class WicAnimator$3 implements AnimationEndListener {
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

    WicAnimator$3(final WicManager$3 cb) {
        super();
        this.cb = cb;
    }
}
