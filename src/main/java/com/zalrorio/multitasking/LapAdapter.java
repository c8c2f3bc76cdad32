/*
 * Feeds the stopwatch popup's lap list from its laps strings, one shaded row per lap; getItem and
 * getItemId return only null and 0.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class LapAdapter extends BaseAdapter {

	final StopwatchPopup popup;

	LapAdapter(StopwatchPopup popup) {
		super();
		this.popup = popup;
	}

	@Override
	public int getCount() {
		return popup.laps.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Each call inflates a new rowvid row without reusing convertView, and stores the inflater
		// on the popup.
		popup.inflater = (LayoutInflater) popup.getBaseContext().getSystemService(
		Context.LAYOUT_INFLATER_SERVICE);
		final View row = popup.inflater.inflate(R.layout.rowvid, parent, false);

		 TextView textView = (TextView) row.findViewById(R.id.textView);
		 textView.setText(popup.laps.get(position));
		 textView.setTextColor(Color.BLACK);
		 textView.setSelected(true);
		 textView.setGravity(Gravity.CENTER);
		 ImageView imageView = (ImageView) row.findViewById(R.id.imageView);
		 // Lap rows show text only.
		 imageView.setVisibility(View.GONE);
		// Even positions (0, 2, …) get gray and odd ones light gray, which gives alternating
		// stripes.
		if(position % 2 == 0) row.setBackgroundColor(Color.GRAY);
		else row.setBackgroundColor(Color.rgb(225, 225, 225));

		return row;

	}
}
