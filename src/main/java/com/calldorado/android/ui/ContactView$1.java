package com.calldorado.android.ui;

import app.calls.StatsEventIds;

import android.view.View;

import com.calldorado.analytics.CalldoradoStatsReceiver;

/**
 * Share-icon click handler: the event is always tracked, even when no listener is set.
 */
final class ContactView$1 implements View.OnClickListener {

	final ContactView contactView;

	ContactView$1(ContactView contactview) {
		contactView = contactview;
	}

	public final void onClick(View view) {
		CalldoradoStatsReceiver.trackEvent(contactView.context, StatsEventIds.aftercallClickSharethisresult);
		if (contactView.listener != null) {
			contactView.listener.onShareClicked();
		}
	}
}
