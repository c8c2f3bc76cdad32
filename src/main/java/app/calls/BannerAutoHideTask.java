/*
 * Runnable posted by BannerView.showBanner. It slides the banner up out of view, and once the
 * animation ends SlideOutEndListener hides the banner and removes it.
 */
package app.calls;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class BannerAutoHideTask implements Runnable {
    final ViewGroup slidingRoot;
    final LinearLayout bannerLayout;

    BannerAutoHideTask(RelativeLayout relativeLayout, LinearLayout linearLayout) {
        this.slidingRoot = relativeLayout;
        this.bannerLayout = linearLayout;
    }

    @Override
    public void run() {
        // The height is read when the task runs, so the laid-out size is used: a 100 px banner
        // ends at -100.
        int y = -bannerLayout.getHeight();

        PropertyAnimator anim = PropertyAnimator.ofFloat(
                bannerLayout, "translationY", y
        );

        anim.addListener(new SlideOutEndListener(bannerLayout, slidingRoot));
        anim.setDuration(250).start();
    }
}
