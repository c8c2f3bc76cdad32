/*
 * Moves a floating window overlay in response to touch. Vertical drags shift the window by
 * updating its WindowManager layout params, and horizontal drags translate the inner WICLayout. A
 * wide horizontal release slides the layout off screen and asks WicManager to destroy it. A
 * GestureDetector sees each event first, and when it reports the event handled the drag logic is
 * skipped. On a release without dismissal the layout slides back and its vertical position is
 * saved through CalldoradoManager settings, in a separate slot while the keyguard is up on Android
 * M and later.
 */
package app.calls;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calldorado.analytics.CalldoradoStatsReceiver;
import com.calldorado.android.ui.wic.WICLayout;

public class WicDragListener implements View.OnTouchListener {
    private static final String TAG = WicDragListener.class.getSimpleName();
    private final GestureDetector gestureDetector;
    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private RelativeLayout container;
    private WICLayout wicLayout;
    private int screenHeight, screenWidth;
    WicManager controller;
    /**
     * Distance in pixels, converted from 50dp in the constructor, past which a drag locks to one
     * axis. At a density of 3.0 that is 150px.
     */
    private int touchSlop;
    /**
     * Raw touch and window coordinates captured on ACTION_DOWN. Every move is computed relative to
     * these, not to the previous event.
     */
    private float startTouchY, startTouchX;
    private int startWindowY, startWindowX;
    /**
     * Axis locks. Once horizontal movement passes touchSlop, vertical moves stop updating the
     * window. Once vertical movement passes it, the horizontal translation is reset and frozen.
     * ACTION_UP clears both.
     */
    private boolean draggingHorizontal = false;
    private boolean draggingVertical = false;
    /**
     * Updated on every move from the container's screen position and read on ACTION_UP to decide
     * which position to save.
     */
    private boolean atTop = false;
    private boolean atBottom = false;
    /**
     * Only ever set to true, so wicClickMove is tracked at most once for the lifetime of this
     * listener.
     */
    private boolean statsSent = false;

    public WicDragListener(
            Context t_context,
            GestureDetector t_gestureDetector,
            WindowManager t_windowManager,
            WindowManager.LayoutParams t_layoutParams,
            RelativeLayout t_container,
            WICLayout t_wicLayout,
            WicManager t_controller) {
        this.context = t_context;
        this.gestureDetector = t_gestureDetector;
        this.windowManager = t_windowManager;
        this.layoutParams = t_layoutParams;
        this.container = t_container;
        this.wicLayout = t_wicLayout;
        this.controller = t_controller;
        touchSlop = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                50,
                context.getResources().getDisplayMetrics()));
        Display display = windowManager.getDefaultDisplay();
        // The display size is read once here, so a later rotation or display change is not
        // reflected in the dismiss threshold or the bottom position.
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the detector reports the event handled, it is counted as a dismissal for stats and
        // none of the drag handling below runs.
        if (gestureDetector.onTouchEvent(event)) {
            CalldoradoStatsReceiver.trackEvent(context, StatsEventIds.wicDismiss);
            Logger.info(TAG, "RETURNING WIC FLING");
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startWindowY = layoutParams.y;
                startTouchY = event.getRawY();

                startWindowX = layoutParams.x;
                startTouchX = event.getRawX();
                // Returning true on DOWN is what makes Android deliver the following MOVE and UP
                // events to this listener.
                return true;
            case MotionEvent.ACTION_UP:
                float x = AnimationCompat.useAnimatorCompat ? AnimationCompat.getAnimator(wicLayout).getTranslationX() : wicLayout.getTranslationX();

                // Dismisses only if the layout was pushed more than half the screen width sideways
                // and the finger moved less than 150dp vertically. For example, on a 1080px-wide
                // screen at density 3.0, a 600px translation with 100px of vertical travel slides
                // out.
                if (Math.abs(x) > (screenWidth / 2) && Math.abs(((int) event.getRawY() - (int) startTouchY)) < (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        150,
                        context.getResources().getDisplayMetrics()))) {
                    float y = AnimationCompat.useAnimatorCompat ? AnimationCompat.getAnimator(wicLayout).getTranslationX() : wicLayout.getTranslationX();

                    // A negative translation has a minus sign in its text form, which selects the
                    // left-hand slide-out. The width check above rules out zero.
                    final boolean isLeft = String.valueOf(y).contains("-");

                    WicAnimator.slideOut(wicLayout, isLeft, new RemoveCallback() {
                        @Override
                        public void onDone() {
                            // The window is destroyed only after the slide-out animation reports
                            // completion.
                            controller.destroy(false, "swipe lefter or right");
                        }
                    });

                } else {

                    WicAnimator.slideIn(wicLayout);

                    KeyguardManager km = (KeyguardManager) context
                            .getSystemService(Context.KEYGUARD_SERVICE);

                    // A top position is stored as 0. The keyguard slot is used only while the lock
                    // screen restricts input on Android M or later.
                    if (atTop) {
                        Logger.debug(TAG, "WIC SCREEN save top position at 0");
                        if (km.inKeyguardRestrictedInputMode()
                                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            CalldoradoManager
                                    .getInstance(context.getApplicationContext())
                                    .getSettings().setKeyguardPosition(0);
                        } else {
                            CalldoradoManager
                                    .getInstance(context.getApplicationContext())
                                    .getSettings().setPosition(0);
                        }
                    } else if (atBottom) {
                        // A bottom position is the screen height minus the layout height and the
                        // status bar, for example 1920 - (400 + 60) = 1460.
                        Logger.debug(TAG, "WIC SCREEN save bottom position at " + (screenHeight - (wicLayout.getHeight() + ViewUtils.getStatusBarHeight(context))));
                        if (km.inKeyguardRestrictedInputMode()
                                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            CalldoradoManager
                                    .getInstance(context.getApplicationContext())
                                    .getSettings().setKeyguardPosition(screenHeight - (wicLayout.getHeight() + ViewUtils.getStatusBarHeight(context)));
                        } else {
                            CalldoradoManager
                                    .getInstance(context.getApplicationContext())
                                    .getSettings().setPosition(screenHeight - (wicLayout.getHeight() + ViewUtils.getStatusBarHeight(context)));
                        }
                    } else {
                        try {
                            if (container != null) {

                                // Otherwise the container's actual top on screen is stored minus
                                // the status bar height, so position 0 sits just under the status
                                // bar.
                                int[] locationOnScreen = new int[2];
                                container.getLocationOnScreen(locationOnScreen);
                                if (km.inKeyguardRestrictedInputMode()
                                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    CalldoradoManager
                                            .getInstance(
                                                    context.getApplicationContext())
                                            .getSettings()
                                            .setKeyguardPosition(
                                                    locationOnScreen[1]
                                                            - ViewUtils
                                                            .getStatusBarHeight(context));
                                } else {
                                    CalldoradoManager
                                            .getInstance(
                                                    context.getApplicationContext())
                                            .getSettings()
                                            .setPosition(
                                                    locationOnScreen[1]
                                                            - ViewUtils
                                                            .getStatusBarHeight(context));
                                }
                                Logger.debug(TAG, "WIC SCREEN save position at " + locationOnScreen[1]);
                            }
                        } catch (IllegalArgumentException e) {
                            Logger.errorException(TAG, "windowManager IllegalArgumentException ", e);
                        }
                    }
                    // Marks that a position has been stored. It runs after every non-dismiss
                    // release, even when the container was null and nothing was saved.
                    CalldoradoManager
                            .getInstance(context.getApplicationContext())
                            .getSettings().setWicSaved(true);
                }
                draggingVertical = false;
                draggingHorizontal = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (container != null && wicLayout != null) {

                    if (!statsSent) {
                        CalldoradoStatsReceiver.trackEvent(context, StatsEventIds.wicClickMove);
                        statsSent = true;
                    }

                    if (!draggingHorizontal) {
                        // The window follows the finger vertically unless a horizontal drag has
                        // taken over. The finger's offset is added to the window position recorded
                        // at DOWN.
                        layoutParams.y = (startWindowY + (int) (event.getRawY() - startTouchY));
                    }

                    if (!draggingVertical) {
                        float y = startWindowX + (int) (event.getRawX() - startTouchX);
                        if (AnimationCompat.useAnimatorCompat) {
                            AnimationCompat.getAnimator(wicLayout).setTranslationX(y);
                        } else {
                            wicLayout.setTranslationX(y);
                        }
                    }
                    // The locks are checked after the moves above. The event that first crosses
                    // touchSlop horizontally still moves the window vertically, while crossing
                    // vertically resets the translation at once.
                    if (Math.abs(((int) event.getRawX() - (int) startTouchX)) > touchSlop) {
                        draggingHorizontal = true;
                    }

                    if (Math.abs(((int) event.getRawY() - (int) startTouchY)) > touchSlop) {
                        draggingVertical = true;
                        float y = 0;
                        if (AnimationCompat.useAnimatorCompat) {
                            AnimationCompat.getAnimator(wicLayout).setTranslationX(y);
                        } else {
                            wicLayout.setTranslationX(y);
                        }

                    }

                    try {
                        if (container != null) {
                            int[] locationOnScreen = new int[2];
                            container.getLocationOnScreen(locationOnScreen);

                            // The edge flags use exact pixel equality against the position
                            // measured before updateViewLayout, so they reflect where the window
                            // was after the previous update.
                            if (locationOnScreen[1] == ViewUtils.getStatusBarHeight(context)) {
                                atTop = true;
                            } else {
                                atTop = false;
                            }

                            if (locationOnScreen[1] + wicLayout.getHeight() == screenHeight) {
                                atBottom = true;
                            } else {
                                atBottom = false;
                            }

                            // updateViewLayout throws IllegalArgumentException if the container is
                            // no longer attached to the window manager. The catch logs it so the
                            // touch still returns true.
                            windowManager.updateViewLayout(container, layoutParams);
                        }
                    } catch (IllegalArgumentException e) {
                        Logger.errorException(TAG, "windowManager IllegalArgumentException ", e);
                    }

                    return true;
                }
                // With no container or layout, the move is not consumed and falls through to
                // return false.
                break;
            default:
                break;
        }
        return false;
    }
}
