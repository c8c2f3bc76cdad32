package com.zalrorio.multitasking;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small label (such as "pro") over a corner of another view. show() puts the view and the label into one
 * FrameLayout where the view stood. Positions: 1 top left, 2 top right, 3 bottom left, 4 bottom right.
 */
public class BadgeView extends TextView {

	final View target;
	int position = 2;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(198, 40, 40));
		setTextSize(10);
		setPadding(6, 0, 6, 0);
	}

	public void setBadgePosition(int position) {
		this.position = position;
	}

	public void show() {
		// Only the first call wraps the target. Later calls just make the label visible again.
		if (getParent() == null) {
			// The target must already sit in a ViewGroup, or there is no parent to take it from.
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			FrameLayout frame = new FrameLayout(getContext());
			// The target is removed before it goes into the frame, since a view can have only one
			// parent. The frame takes its index and layout params so the siblings keep their
			// places.
			parent.removeView(target);
			parent.addView(frame, index, target.getLayoutParams());
			frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Positions 1 and 2 go on top, and odd positions on the left. So 3 is bottom|left and
			// 4 is bottom|right.
			int gravity = (position <= 2 ? Gravity.TOP : Gravity.BOTTOM) | (position % 2 == 1 ? Gravity.LEFT : Gravity.RIGHT);
			frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
		}
		setVisibility(VISIBLE);
	}
}
