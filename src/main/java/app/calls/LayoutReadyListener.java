/*
 * Positions an overlay window once its content has been laid out, because only then is the
 * content's height known. On the first global layout while layoutPending is set, it picks a
 * gravity and y offset from saved settings, applies them through the WindowManager, slides the
 * content in and attaches a drag listener. Each call then unregisters this listener from the
 * observer. The same WindowManager, layout params and container go on to WicDragListener, so later
 * drags move this same window.
 */
package app.calls;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calldorado.android.WicPosition;
import com.calldorado.android.ui.wic.WICLayout;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final GestureDetector gestureDetector;
    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private RelativeLayout container;
    private WICLayout wicLayout;
    private WicManager positionState;

    private boolean layoutPending;
    private ViewTreeObserver viewTreeObserver;


    public LayoutReadyListener(Context context, GestureDetector gestureDetector, WindowManager windowManager, WindowManager.LayoutParams layoutParams, RelativeLayout wic, final WICLayout wicLayout, WicManager positionState, boolean layoutPending, ViewTreeObserver viewTreeObserver) {
        this.context = context;
        this.gestureDetector = gestureDetector;
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
        this.container = wic;
        this.wicLayout = wicLayout;
        this.positionState = positionState;
        this.layoutPending = layoutPending;
        this.viewTreeObserver = viewTreeObserver;
    }

    @Override
    public void onGlobalLayout() {

        if (wicLayout != null && layoutPending) {
            // Cleared first, so the positioning runs at most once even if another layout pass
            // fires before the listener is removed.
            layoutPending = false;

            int wicHeight = 0;

            Display display = windowManager.getDefaultDisplay();
            final int h = display.getHeight();
            final int w = display.getWidth();

            wicHeight = wicLayout.getHeight();
            Logger.debug("TAG", "isCfgWindowLastLocationSetFromWIC() = " + CalldoradoManager.getInstance(context.getApplicationContext()).getSettings().isWicLastLocationSet());

            KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // On a locked device running Android 6.0 or later, a separately saved keyguard y
            // offset is used below.
            final boolean isKeyGuardLocked = myKM.inKeyguardRestrictedInputMode();

            //Use last position from WIC or from settings?
            boolean useLastPos;
            // On API 18 the saved last position is never used, and it is also skipped when no last
            // location has been stored.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2 || !CalldoradoManager.getInstance(
                    context.getApplicationContext()).getSettings().isWicLastLocationSet()) {
                useLastPos = false;
            } else {
                useLastPos = true;
            }

            //Set position either from last location on WIC or from settings
            if (useLastPos) {
                layoutParams.gravity = Gravity.TOP;
                if (isKeyGuardLocked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    layoutParams.y = CalldoradoManager.getInstance(context.getApplicationContext()).getSettings().getKeyguardPosition();

                } else {
                    layoutParams.y = CalldoradoManager.getInstance(context.getApplicationContext()).getSettings().getPositionY();

                }

            } else {
                int dialog_window_gravity_value = CalldoradoManager.getInstance(
                        context.getApplicationContext()).getSettings().getPosition();
                Logger.debug("TAG", "wic from dialogs. position = " + dialog_window_gravity_value);
                if(dialog_window_gravity_value == WicPosition.BOTTOM.getValue()){
                    layoutParams.gravity = Gravity.TOP;
                    // With TOP gravity, y counts down from the top; for h = 1920, a 72px status
                    // bar and a 400px window, y = 1920 − (72 + 400) = 1448.
                    layoutParams.y = h - (ViewUtils.getStatusBarHeight(context) + wicHeight);
                } else if (dialog_window_gravity_value == WicPosition.CENTER.getValue()) {
                    layoutParams.gravity = Gravity.CENTER;
                } else {
                    // Any other stored position falls through to TOP, and y keeps whatever value
                    // it already held.
                    layoutParams.gravity = Gravity.TOP;
                }

            }

            // Applies the new gravity and y to the container, which must already be attached to
            // the window manager for this call to succeed.
            windowManager.updateViewLayout(container, layoutParams);


            WicAnimator.slideInFromRight(wicLayout);

            container.setOnTouchListener(new WicDragListener(context, gestureDetector, windowManager, layoutParams, container, wicLayout, positionState));

        }
        // Runs whether or not positioning happened; isAlive is checked because removing a listener
        // from a dead observer throws.
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {

            // removeOnGlobalLayoutListener exists from API 16; older versions only offer the
            // deprecated name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            } else {
                //noinspection deprecation
                viewTreeObserver.removeGlobalOnLayoutListener(this);
            }
        }

    }
}
