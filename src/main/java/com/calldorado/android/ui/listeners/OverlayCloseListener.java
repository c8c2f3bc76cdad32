package com.calldorado.android.ui.listeners;

import app.calls.PropertyAnimator;

import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Closes an overlay: either removed from the WindowManager at once or faded out and removed from
 * its parent. The listener is notified through onClose.
 */
final class OverlayCloseListener
	implements android.view.View.OnClickListener {

	final boolean animate;
	final FrameLayout layout;
	final OverlayListener listener;
	final RelativeLayout parentLayout;
	final WindowManager windowManager;

	OverlayCloseListener(boolean flag, WindowManager windowmanager, FrameLayout framelayout, RelativeLayout relativelayout, OverlayListener listener1) {
		animate = flag;
		windowManager = windowmanager;
		layout = framelayout;
		parentLayout = relativelayout;
		listener = listener1;
	}

	public void onClick(View view) {
		// Errors from removing an already-detached view are logged, not thrown, so onClose still
		// runs.
		if (animate) {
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
			propertyanimator.addEndListener(new OverlayFadeEndCallback(this));
			propertyanimator.setDuration(250L).start();
		}
		if (listener != null) {
			listener.onClose();
		}
	}
}
