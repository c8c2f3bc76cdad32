/*
 * Handles a pick in the snooze options list. It checks only the picked row's radio button and
 * stores the matching duration in the shared DialogHelper.snoozeTime, which ConfirmSnoozeListener
 * reads later.
 */
package com.calldorado.android.ui.listeners;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.wic.ItemSelectedListener;

final class SnoozeSelectListener
	implements ItemSelectedListener {

	final Context context;
	final ListView listView;

	SnoozeSelectListener(ListView listView, CallerIdActivity activity) {
		this.listView = listView;
		context = activity;
	}

	@Override
	public void onItemSelected(int position, String text) {
		// Only rows that exist as children are updated, and each must hold a RadioButton with id
		// 2000, since a missing one makes findViewById return null.
		for (int j = 0; j < listView.getChildCount(); j++) {
			View row = listView.getChildAt(j);
			RadioButton rowRadio = (RadioButton) row.findViewById(2000);
			if (position == j) {
				rowRadio.setChecked(true);
			} else {
				rowRadio.setChecked(false);
			}
		}
		// Positions 0 to 2 store fixed millisecond durations; position 3 opens a time picker whose
		// result arrives later through SnoozeTimeCallback, and any other position keeps the old
		// value.
		switch (position) {
			case 0:
				DialogHelper.snoozeTime = 0x493e0L;
				break;
			case 1:
				DialogHelper.snoozeTime = 0x1b7740L;
				break;
			case 2:
				DialogHelper.snoozeTime = 0x36ee80L;
				break;
			case 3:
				DialogHelper.showTimePicker(context, new SnoozeTimeCallback(this));
				break;
		}
	}
}
