/*
 * Per-frame listener for BannerView's slide-in animation. It copies each animated integer into the
 * shared top margin.
 */
package app.calls;

import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class MarginUpdateListener implements AnimatorUpdateListener {
    final ViewGroup.MarginLayoutParams params;
    final LinearLayout layout;

    MarginUpdateListener(ViewGroup.MarginLayoutParams marginLayoutParams, LinearLayout linearLayout) {
        this.params = marginLayoutParams;
        this.layout = linearLayout;
    }

    @Override
    public final void onAnimationUpdate(FrameAnimator animationTask) {
        params.topMargin = (int) animationTask.getAnimatedValue();
        // Changing the params object in place does not relayout the view, so a layout request is
        // needed.
        layout.requestLayout();
    }
}
