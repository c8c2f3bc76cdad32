/*
 * End callback for OverlayCloseListener's fade: removes the now transparent layout from its
 * RelativeLayout parent.
 */
package com.calldorado.android.ui.listeners;

import app.calls.AnimationEndListener;

final class OverlayFadeEndCallback
	implements AnimationEndListener {

	final OverlayCloseListener parent;

	OverlayFadeEndCallback(OverlayCloseListener parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd() {
		parent.parentLayout.removeView(parent.layout);
	}
}
