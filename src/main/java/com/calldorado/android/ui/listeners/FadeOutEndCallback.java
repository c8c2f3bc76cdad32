/*
 * Runs when the fade started by FadeOutOnClickListener ends, and removes the faded layout from its
 * RelativeLayout parent.
 */
package com.calldorado.android.ui.listeners;

import app.calls.AnimationEndListener;

final class FadeOutEndCallback
	implements AnimationEndListener {

	final FadeOutOnClickListener parent;

	FadeOutEndCallback(FadeOutOnClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd() {
		parent.parentLayout.removeView(parent.layout);
	}
}
