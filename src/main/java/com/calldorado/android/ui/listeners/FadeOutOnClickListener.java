/*
 * On click, fades a layout to fully transparent over 250 ms; FadeOutEndCallback removes it from
 * its parent only once the animation ends.
 */
package com.calldorado.android.ui.listeners;

import app.calls.PropertyAnimator;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

final class FadeOutOnClickListener
	implements android.view.View.OnClickListener {

	final FrameLayout layout;
	final RelativeLayout parentLayout;

	FadeOutOnClickListener(FrameLayout layout, RelativeLayout parentLayout) {
		this.layout = layout;
		this.parentLayout = parentLayout;
	}

	public void onClick(View view) {
		// Removal waits for the end callback, so the view stays attached while it fades.
		PropertyAnimator animator = PropertyAnimator.create(
			layout, "alpha", new float[] {
				0.0F
			});
		animator.addEndListener(new FadeOutEndCallback(this));
		animator.setDuration(250L).start();
	}
}
