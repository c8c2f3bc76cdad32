package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Stand-in for the wheel library (kankan.wheel.widget, served by no registry): a column of texts with the current
 * item in the middle band, turned by dragging it up or down, or set by tapping a row. The item count is asked only
 * when the wheel is drawn or turned, so the adapter's list may be filled after setViewAdapter.
 */
public class WheelView extends View {
	private AbstractWheelTextAdapter adapter;
	private int visibleItems = 5;
	private int current;
	private final List<OnWheelScrollListener> listeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downY;
	private int downItem;
	private boolean turning;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This stub takes only text adapters; the wheel library's setViewAdapter takes any
	 * WheelViewAdapter.
	 */
	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	/** @return the current item */
	public int getCurrentItem() {
		return current;
	}

	/** makes index the current item, if the adapter has it */
	public void setCurrentItem(int index) {
		if (adapter != null && index >= 0 && index < adapter.getItemsCount()) {
			current = index;
			invalidate();
		}
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		listeners.add(listener);
	}

	private float rowHeight() {
		int size = adapter == null ? 24 : adapter.textSize();
		return size * getResources().getDisplayMetrics().scaledDensity * 1.6f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (visibleItems * rowHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float row = rowHeight();
		float middle = getHeight() / 2f;
		paint.setColor(Color.rgb(200, 220, 255));
		canvas.drawRect(0, middle - row / 2, getWidth(), middle + row / 2, paint);
		if (adapter == null)
			return;
		paint.setColor(Color.BLACK);
		paint.setTextSize(row / 1.6f);
		paint.setTextAlign(Paint.Align.CENTER);
		int count = adapter.getItemsCount();
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
			int index = current + i;
			if (index >= 0 && index < count)
				canvas.drawText(adapter.itemText(index).toString(), getWidth() / 2f,
						middle + i * row - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0)
			return false;
		float row = rowHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downItem = current;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!turning && Math.abs(event.getY() - downY) >= row / 2) {
				turning = true;
				for (OnWheelScrollListener listener : listeners)
					listener.onScrollingStarted(this);
			}
			if (turning)
				setCurrentItem(Math.max(0, Math.min(count - 1, downItem - Math.round((event.getY() - downY) / row))));
			return true;
		case MotionEvent.ACTION_UP:
			if (!turning) {
				for (OnWheelScrollListener listener : listeners)
					listener.onScrollingStarted(this);
				setCurrentItem(current + Math.round((event.getY() - getHeight() / 2f) / row));
			}
			turning = false;
			for (OnWheelScrollListener listener : listeners)
				listener.onScrollingFinished(this);
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (turning)
				for (OnWheelScrollListener listener : listeners)
					listener.onScrollingFinished(this);
			turning = false;
			return true;
		}
		return false;
	}
}
