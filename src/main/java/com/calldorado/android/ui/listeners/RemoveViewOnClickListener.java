package com.calldorado.android.ui.listeners;

import app.calls.PropertyAnimator;

import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Dismisses an overlay. When the flag is true it is removed from the WindowManager at once;
 * otherwise it fades out and is removed from its parent.
 */
final class RemoveViewOnClickListener
	implements android.view.View.OnClickListener {

	final boolean animate;
	final FrameLayout layout;
	final OverlayListener listener;
	final RelativeLayout parentLayout;
	final WindowManager windowManager;

	RemoveViewOnClickListener(boolean flag, WindowManager windowmanager, FrameLayout framelayout, RelativeLayout relativelayout, OverlayListener listener1) {
		animate = flag;
		windowManager = windowmanager;
		layout = framelayout;
		parentLayout = relativelayout;
		listener = listener1;
	}

	public void onClick(View view) {
		if (animate) {
			// A view that was already removed or never attached throws here; the error is logged
			// and the click continues.
			try {
				if (windowManager != null && layout != null) {
					windowManager.removeView(layout);
				}
			} catch (IllegalStateException illegalstateexception) {
				illegalstateexception.printStackTrace();
			} catch (IllegalArgumentException illegalargumentexception) {
				illegalargumentexception.printStackTrace();
			}
		} else {
			PropertyAnimator propertyanimator = PropertyAnimator.create(
				layout, "alpha", new float[] {
					0.0F
				});
			propertyanimator.addEndListener(new RemoveViewAnimationEnd(this));
			propertyanimator.setDuration(250L).start();
		}
		// The listener is notified right away, before any fade has finished.
		if (listener != null) {
			listener.onDismiss();
		}
	}
}
