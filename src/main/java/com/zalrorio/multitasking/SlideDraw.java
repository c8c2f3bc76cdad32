/*
 * SlidingDrawer that sizes itself to its handle plus content rather than to the full space it is
 * offered. Both constructors read the same orientation and topOffset attributes the framework
 * drawer takes and keep them here, because onMeasure needs them.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

public class SlideDraw extends SlidingDrawer {
	
	boolean vertical;
	float topOffset;
	
	public SlideDraw(Context context, AttributeSet attrs) { 
		super(context, attrs);
		final TypedArray a = context.obtainStyledAttributes(
				attrs, new int[] { android.R.attr.orientation, android.R.attr.topOffset }, 0, 0);
		// A missing orientation attribute counts as vertical.
		final int orientation = a.getInt(0, ORIENTATION_VERTICAL);
		this.topOffset = a.getDimension(1, 0);
		a.recycle();
		vertical=orientation==ORIENTATION_VERTICAL; 
	}

	public SlideDraw(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final TypedArray a = context.obtainStyledAttributes(attrs,
				new int[] { android.R.attr.orientation, android.R.attr.topOffset }, 0, 0);
		final int orientation = a.getInt(0, ORIENTATION_VERTICAL);
		this.topOffset = a.getDimension(1, 0);
		a.recycle();
		vertical=orientation==ORIENTATION_VERTICAL;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		float heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Like the framework drawer, it needs bounded measure specs on both axes.
		if (widthMode == MeasureSpec.UNSPECIFIED
				|| heightMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException(
					"SlidingDrawer cannot have UNSPECIFIED dimensions");
		}

		final View handle = getHandle();
		final View content = getContent();
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);

			if (vertical) {
				// Vertical: the content gets exactly the height left after the handle and
				// topOffset, for example 800 - 60 - 40 = 700, and its width is unconstrained.
				float height = heightSize - handle.getMeasuredHeight() - topOffset;
				
			content.measure(MeasureSpec.makeMeasureSpec(widthSize,
					MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(
							(int) height, MeasureSpec.EXACTLY));
			
				// The drawer's own height is then handle + offset + content, and its width is the
				// wider of handle and content.
				heightSize = handle.getMeasuredHeight() + topOffset
						+ content.getMeasuredHeight();
				
					widthSize = content.getMeasuredWidth();
				if (handle.getMeasuredWidth() > widthSize)
					widthSize = handle.getMeasuredWidth();
				
				
			} else {
				// Horizontal mirrors the vertical case: the content gets the width left after the
				// handle and topOffset, and the height becomes the taller of handle and content.
				float width = widthSize - handle.getMeasuredWidth() - topOffset;
				
				content.measure(MeasureSpec.makeMeasureSpec(
						(int) width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
							(int) heightSize, MeasureSpec.UNSPECIFIED));
				
				widthSize = (int) (handle.getMeasuredWidth() + topOffset
						+ content.getMeasuredWidth());
				
					heightSize = content.getMeasuredHeight();
					if (handle.getMeasuredHeight() > heightSize)
						heightSize = handle.getMeasuredHeight(); 
					
			}
			
		
		 
		// The float height is truncated to whole pixels.
		setMeasuredDimension(widthSize, (int)heightSize);
		
	}
}
