/*
 * Click handler for the banner's button. It first calls the ActionCallback, then slides the banner
 * up by its height over 250 ms, and SlideOutEndListener hides and removes it at the end.
 */
package app.calls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class BannerDismissListener implements View.OnClickListener {
    final ActionCallback callback;
    final ViewGroup container;
    final LinearLayout bannerLayout;

    BannerDismissListener(ActionCallback actionCallback, RelativeLayout relativeLayout, LinearLayout linearLayout) {
        this.callback = actionCallback;
        this.container = relativeLayout;
        this.bannerLayout = linearLayout;
    }

    @Override
    public void onClick(View v) {
        // The callback runs at once on the click, before any animation begins.
        callback.onAction();
        int y = -bannerLayout.getHeight();

        PropertyAnimator anim = PropertyAnimator.ofFloat(
                bannerLayout, "translationY", y
        );

        anim.addListener(new SlideOutEndListener(bannerLayout, container));
        anim.setDuration(250).start();
    }
}
