/*
 * Runnable posted by BannerView.showBannerWithButton. It does what BannerAutoHideTask does: it
 * slides the banner up by its own height over 250 ms, then hides and removes it through
 * SlideOutEndListener.
 */
package app.calls;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class BannerAutoHideTask2 implements Runnable {
    final ViewGroup slidingRoot;
    final LinearLayout bannerLayout;

    BannerAutoHideTask2(RelativeLayout relativeLayout, LinearLayout linearLayout) {
        this.slidingRoot = relativeLayout;
        this.bannerLayout = linearLayout;
    }

    @Override
    public void run() {
        int y = -bannerLayout.getHeight();

        PropertyAnimator anim = PropertyAnimator.ofFloat(
                bannerLayout, "translationY", y
        );

        anim.addListener(new SlideOutEndListener(bannerLayout, slidingRoot));
        anim.setDuration(250).start();
    }
}
