/*
 * Static helpers that drive the WIC overlay's property animations: a rotation, an alpha fade-in,
 * and horizontal slides in and out, each built with PropertyAnimator.ofFloat on a named property.
 * When AnimationCompat.needsProxy is set, the current alpha and X are read, and for
 * slideInFromRight written, through AnimationCompat.wrap instead of the view itself. Both
 * slide-outs attach an end listener that forwards to a RemoveCallback; this is how WicManager
 * learns the view has left the screen and can hide its container. No state is kept between calls.
 */
package app.calls;

import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calldorado.android.ui.wic.WICLayout;

public class WicAnimator
{

    /**
     * flag true runs rotation from 180 to 360 degrees, and false runs it from 0 to 180. The
     * duration is 0 ms in both cases.
     */
    public static void rotate(ImageView imageView, boolean flag)
    {
        int start = 180;
        int i;
        if (flag)
        {
            i = 360;
        } else
        {
            i = 180;
            start = 0;
        }
        PropertyAnimator.ofFloat(imageView, "rotation", new float[] {
            start, i
        }).setDuration(0L).start();
    }

    /**
     * Animates alpha from the layout's current value up to 1 on a decelerating curve, with a
     * duration of 0 ms.
     */
    public static void fadeIn(LinearLayout layout)
    {
        float f;
        PropertyAnimator animator;
        if (AnimationCompat.needsProxy)
        {
            f = AnimationCompat.wrap(layout).getAlpha();
        } else
        {
            f = layout.getAlpha();
        }
        animator = PropertyAnimator.ofFloat(layout, "alpha", new float[] {
            f, 1
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addEndListener(new FadeInEndListener());
        animator.setDuration(0L).start();
    }

    /**
     * Animates translationX from the layout's current X back to 0 over 150 ms.
     */
    public static void slideIn(WICLayout wicLayout)
    {
        float f;
        if (AnimationCompat.needsProxy)
        {
            f = AnimationCompat.wrap(wicLayout).getX();
        } else
        {
            f = wicLayout.getX();
        }
        PropertyAnimator.ofFloat(wicLayout, "translationX", new float[] {
            f, 0.0F
        }).setDuration(150L).start();
    }

    /**
     * First places the layout one full width to the right, then animates translationX back to 0
     * over 300 ms, so it enters from the right edge.
     */
    public static void slideInFromRight(WICLayout wicLayout)
    {
        float f = wicLayout.getWidth();
        if (AnimationCompat.needsProxy)
        {
            AnimationCompat.wrap(wicLayout).setX(f);
        } else
        {
            wicLayout.setX(f);
        }
        // The start value is read after setX, so it is the off-screen position just set.
        PropertyAnimator.ofFloat(wicLayout, "translationX", new float[] {
            AnimationCompat.needsProxy ? AnimationCompat.wrap(wicLayout).getX() : wicLayout.getX(), 0.0F
        }).setDuration(300L).start();
    }

    /**
     * true slides left and false slides right, by one view width; removeCallback runs at the end
     * and may be null.
     */
    public static void slideOut(WICLayout wicLayout, boolean flag, RemoveCallback removeCallback)
    {
        float f;
        PropertyAnimator animator;

        // The target is minus the width for a left slide and plus the width for a right slide. For
        // example, a 1080 px wide view ends at -1080 or at 1080.
        if (flag)
        {
            f = -wicLayout.getWidth();
        } else
        {
            f = wicLayout.getWidth();
        }
        animator = PropertyAnimator.ofFloat(wicLayout, "translationX", new float[] {
            AnimationCompat.needsProxy ? AnimationCompat.wrap(wicLayout).getX() : wicLayout.getX(), f
        });
        animator.addEndListener(new RemoveOnAnimationEnd(removeCallback));
        // Unlike the other slides, no duration is set here.
        animator.start();

    }

    /**
     * Slides from the current X to minus the view width over 300 ms. When it ends, the
     * HideAfterSlideOut callback posts the hide message to WicManager's handler.
     */
    public static void slideOutLeft(WICLayout wicLayout, WicManager.HideAfterSlideOut removeCallback)
    {
        float f;
        PropertyAnimator animator;
        if (AnimationCompat.needsProxy)
        {
            f = AnimationCompat.wrap(wicLayout).getX();
        } else
        {
            f = wicLayout.getX();
        }
        animator = PropertyAnimator.ofFloat(wicLayout, "translationX", new float[] {
            f, -wicLayout.getWidth()
        });
        animator.addEndListener(new SlideOutLeftEndListener(removeCallback));
        animator.setDuration(300L);
        animator.start();
    }


    private static final String TAG = WicAnimator.class.getSimpleName();

    /**
     * Forwards the animation end to the stored RemoveCallback and skips a null one.
     */
    static final class RemoveOnAnimationEnd implements AnimationEndListener {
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

        RemoveOnAnimationEnd(final RemoveCallback cb) {
            super();
            this.cb = cb;
        }
    }

    static final class FadeInEndListener implements AnimationEndListener {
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

        FadeInEndListener() {
            super();
        }
    }

    /**
     * Same forwarding as RemoveOnAnimationEnd, but typed for the WicManager slide-out-left callback.
     */
    static final class SlideOutLeftEndListener implements AnimationEndListener {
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

        /**
         * HideAfterSlideOut implements RemoveCallback, so it fits the same field type as in
         * RemoveOnAnimationEnd.
         */
        SlideOutLeftEndListener(final WicManager.HideAfterSlideOut cb) {
            super();
            this.cb = cb;
        }
    }
}
