/*
 * Turns horizontal flings into a slide-out of the given layout. A fling is ignored if it moves too
 * far vertically. Otherwise enough horizontal travel and speed in either direction starts
 * WicAnimator.slideOut with the matching direction flag. The Left or Right listener then calls the
 * stored callback once the animation reports it is done.
 */
package app.calls;

import android.content.Context;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.calldorado.android.ui.wic.WICLayout;

/**
 * This is the GestureListener that is used for swiping the WIC away. It takes a callback in
 * the constructor that gets called when the view has been swiped away to a direction.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final String TAG = SwipeGestureListener.class.getSimpleName();

    private WICLayout layout;
    /**
     * Package-private so LeftSwipeListener and RightSwipeListener can call it. It may be null, and
     * both of them check for that.
     */
    SwipeCallback callback;

    private int minHorizontalDistance;
    private int maxVerticalDistance;
    private int minVelocity;

    public SwipeGestureListener(Context context, WICLayout layout, WicGestureCallback callback) {
        this.layout = layout;
        this.callback = callback;
        // Thresholds are fixed in pixels at construction. At density 2 they are 500 px vertical,
        // 240 px horizontal and 300 velocity units.
        this.maxVerticalDistance = (int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 250, context.getResources().getDisplayMetrics()));
        this.minHorizontalDistance = (int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 120, context.getResources().getDisplayMetrics()));
        this.minVelocity = (int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 150, context.getResources().getDisplayMetrics()));

    }

    @Override
    public boolean onFling(
            MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        boolean r = false;
        // Any exception, including one from slideOut, is swallowed. r then stays false and the
        // fling is reported as not handled.
        try {
            // More than 250 dp of vertical travel counts as a vertical gesture and is never
            // handled here.
            if (Math.abs(event1.getY() - event2.getY()) > maxVerticalDistance) {
                return false;
            } else if (event1.getX() - event2.getX() > minHorizontalDistance
                    && Math.abs(velocityX) > minVelocity) {
                Logger.debug(TAG, "WIC SCREEN fling left");

                // true selects the left slide direction, and false selects the right one below.
                WicAnimator.slideOut(layout, true, new LeftSwipeListener(this));
                r = true;
            } else if (event2.getX() - event1.getX() > minHorizontalDistance
                    && Math.abs(velocityX) > minVelocity) {
                Logger.debug(TAG, "WIC SCREEN fling right");
                WicAnimator.slideOut(layout, false, new RightSwipeListener(this));
                r = true;
            }
        } catch (Exception e) {
        }
        return r;
    }
}
