/*
 * End-of-animation hook for the banner slide-outs. It hides the banner and detaches it from the
 * container it was added to, so the container keeps no leftover banners.
 */
package app.calls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

final class SlideOutEndListener implements AnimationEndListener {
    final LinearLayout layout;
    final ViewGroup container;

    SlideOutEndListener(LinearLayout linearLayout, ViewGroup relativeLayout) {
        this.layout = linearLayout;
        this.container = relativeLayout;
    }

    @Override
    public final void onAnimationEnd() {
        layout.setVisibility(View.GONE);
        container.removeView(layout);
    }
}
