/*
 * Close handler for an overlay. With removeAtOnce it detaches the layout from the WindowManager
 * right away; otherwise it fades the layout out over 250 ms, and OverlayFadeEndCallback removes it
 * from its RelativeLayout parent. In both paths the OverlayListener, if set, gets onClose at once,
 * before any fade finishes.
 */
package com.calldorado.android.ui.listeners;

import app.calls.PropertyAnimator;

import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

final class OverlayCloseListener
	implements android.view.View.OnClickListener {

	final boolean removeAtOnce;
	final FrameLayout layout;
	final OverlayListener listener;
	final RelativeLayout parentLayout;
	final WindowManager windowManager;

	OverlayCloseListener(boolean removeAtOnce, WindowManager windowManager, FrameLayout layout, RelativeLayout parentLayout, OverlayListener listener) {
		this.removeAtOnce = removeAtOnce;
		this.windowManager = windowManager;
		this.layout = layout;
		this.parentLayout = parentLayout;
		this.listener = listener;
	}

	public void onClick(View view) {
		if (removeAtOnce) {
			// Both exceptions from removeView are caught and printed, so a layout that is not
			// attached does not crash the click.
			try {
				if (windowManager != null && layout != null) {
					windowManager.removeView(layout);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} else {
			PropertyAnimator animator = PropertyAnimator.create(
				layout, "alpha", new float[] {
					0.0F
				});
			animator.addEndListener(new OverlayFadeEndCallback(this));
			animator.setDuration(250L).start();
		}
		if (listener != null) {
			listener.onClose();
		}
	}
}
