/*
 * Matches the overlay close handler except that the listener gets onDismiss. That call comes right
 * after removal or the start of the fade, not when the fade ends, and a null listener is skipped.
 */
package com.calldorado.android.ui.listeners;

import app.calls.PropertyAnimator;

import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Dismisses an overlay. When removeAtOnce is true it is removed from the WindowManager at once;
 * otherwise it fades out and is removed from its parent.
 */
final class RemoveViewOnClickListener
	implements android.view.View.OnClickListener {

	final boolean removeAtOnce;
	final FrameLayout layout;
	final OverlayListener listener;
	final RelativeLayout parentLayout;
	final WindowManager windowManager;

	RemoveViewOnClickListener(boolean removeAtOnce, WindowManager windowManager, FrameLayout layout, RelativeLayout parentLayout, OverlayListener listener) {
		this.removeAtOnce = removeAtOnce;
		this.windowManager = windowManager;
		this.layout = layout;
		this.parentLayout = parentLayout;
		this.listener = listener;
	}

	public void onClick(View view) {
		if (removeAtOnce) {
			// A null manager or layout is skipped, and both exceptions from removeView are caught
			// and printed, so a layout that was never added or is already gone does not crash the
			// click.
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
			// Alpha goes to 0 over 250 ms, and the layout stays attached until
			// RemoveViewAnimationEnd removes it from parentLayout.
			PropertyAnimator animator = PropertyAnimator.create(
				layout, "alpha", new float[] {
					0.0F
				});
			animator.addEndListener(new RemoveViewAnimationEnd(this));
			animator.setDuration(250L).start();
		}
		if (listener != null) {
			listener.onDismiss();
		}
	}
}
