/*
 * Builds list rows from parallel arrays: titles sets the count, headers marks headings, and icons
 * supplies images for ordinary rows. Each getView call inflates a new row. A heading gets bold
 * size-15 text aligned bottom-left and no icon. A normal row shows its icon, padded 5 on the left.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class RowAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	boolean[] headers;
	String[] titles;
	int[] icons;

	public RowAdapter(Context c, boolean[] headers, String[] titles, int[] icons) {
		super();
		context= c;
		this.headers= headers;
		this.titles= titles;   
		this.icons= icons;
	}

	@Override
	public int getCount() {
		// headers and icons are indexed by the same position, so both must be at least as long as
		// titles.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored, so every call inflates a new row rather than reusing one.
		View row= inflater.inflate(R.layout.row, parent, false);
		TextView title= (TextView) row.findViewById(R.id.textView);
		ImageView icon= (ImageView) row.findViewById(R.id.imageView);
		if (!headers[position]) {
			title.setText(titles[position]);		
			icon.setImageResource(icons[position]);
			icon.setPadding(5, 0, 0, 0);
		}
		else {
			title.setText(titles[position]);
			title.setTypeface(null, Typeface.BOLD);
			title.setTextSize(15);
			icon.setVisibility(View.GONE);
			title.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			title.setPadding(0, 0, 0, 4);
			row.setMinimumHeight(title.getHeight());
		}
		
		// Rows 21 to 24 carry the "pro" badge
		if (position>= 21 && position<= 24) {
			// The badge is attached to this row's title view, at badge position 2. Because rows
			// are not reused, it does not appear on other positions.
			BadgeView notification= new BadgeView(context, title);
			notification.setText("pro");		
			notification.setBadgePosition(2);
			notification.show();
		}
		return row;
	}
}
