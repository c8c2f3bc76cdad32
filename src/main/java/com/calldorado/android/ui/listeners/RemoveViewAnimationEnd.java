/*
 * End callback for RemoveViewOnClickListener's fade: removes the transparent layout from its
 * RelativeLayout parent once the animation stops.
 */
package com.calldorado.android.ui.listeners;

import app.calls.AnimationEndListener;

final class RemoveViewAnimationEnd
	implements AnimationEndListener {

	final RemoveViewOnClickListener parent;

	RemoveViewAnimationEnd(RemoveViewOnClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd() {
		parent.parentLayout.removeView(parent.layout);
	}
}
