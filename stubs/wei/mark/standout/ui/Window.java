package wei.mark.standout.ui;

import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.DropDownListItem;
import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.constants.StandOutFlags;

/**
 * Stand-in for the floating-window library: the view of one floating window. With the decoration flag it has a
 * title bar (the icon opens the drop-down menu; hide and close buttons; dragging it moves the window) and a resize
 * corner in a strip of its own below the body; its body holds what the window's service puts in it. Touches on the
 * body go to the service's body callback; with the flags they also move, pinch-resize, bring to front and focus the
 * window.
 */
public class Window extends FrameLayout {
	static final int TITLE_BAR_DP = 35;

	final StandOutWindow service;
	final int id;
	final int flags;
	final FrameLayout body;
	TextView title;
	LinearLayout titleBar;
	boolean focused;
	int[] restore;

	/** where the current drag started: raw x, y and the window's x, y, width, height */
	private final float[] start = new float[6];
	private boolean dragging;
	/** whether the current gesture began on the body, not on the title bar or the resize corner */
	private boolean onBody;
	private final int touchSlop;
	private final ScaleGestureDetector pinch;

	public Window(final StandOutWindow service, final int id) {
		super(service);
		this.service = service;
		this.id = id;
		this.flags = service.getFlags(id);
		this.touchSlop = ViewConfiguration.get(service).getScaledTouchSlop();
		LinearLayout content = new LinearLayout(service);
		content.setOrientation(LinearLayout.VERTICAL);
		body = new FrameLayout(service);
		if (has(StandOutFlags.FLAG_DECORATION_SYSTEM)) {
			content.setBackgroundColor(Color.rgb(236, 236, 236));
			content.addView(titleBar(), new LinearLayout.LayoutParams(-1, dp(TITLE_BAR_DP)));
		}
		content.addView(body, new LinearLayout.LayoutParams(-1, 0, 1));
		addView(content, new LayoutParams(-1, -1));
		if (has(StandOutFlags.FLAG_DECORATION_SYSTEM)) {
			View corner = new View(service);
			corner.setBackgroundColor(Color.rgb(90, 90, 90));
			corner.setContentDescription("resize");
			corner.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return resize(v, event);
				}
			});
			LinearLayout.LayoutParams strip = new LinearLayout.LayoutParams(dp(16), dp(16));
			strip.gravity = Gravity.RIGHT;
			content.addView(corner, strip);
		}
		pinch = new ScaleGestureDetector(service, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				StandOutLayoutParams params = getWindowParams();
				setSize((int) (params.width * detector.getScaleFactor()),
						(int) (params.height * detector.getScaleFactor()));
				return true;
			}
		});
		service.createAndAttachView(id, body);
	}

	/** @return the window's size and place */
	public StandOutLayoutParams getWindowParams() {
		return (StandOutLayoutParams) getLayoutParams();
	}

	public void setTitle(String text) {
		if (title != null)
			title.setText(text);
	}

	private boolean has(int flag) {
		return (flags & flag) != 0;
	}

	private int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * This bar has no maximize button, unlike the library's system decoration, which has one
	 * beside hide and close.
	 */
	private View titleBar() {
		titleBar = new LinearLayout(service);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setBackgroundColor(Color.rgb(60, 60, 60));
		ImageView icon = new ImageView(service);
		icon.setImageResource(service.getTitleBarIcon());
		icon.setContentDescription("menu");
		icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu(v);
			}
		});
		titleBar.addView(icon, new LinearLayout.LayoutParams(dp(TITLE_BAR_DP), -1));
		title = new TextView(service);
		title.setText(service.getTitle(id));
		title.setTextColor(Color.WHITE);
		title.setSingleLine(true);
		titleBar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
		if (has(StandOutFlags.FLAG_WINDOW_HIDE_ENABLE))
			titleBar.addView(button("_", new OnClickListener() {
				@Override
				public void onClick(View v) {
					service.hide(id);
				}
			}));
		if (!has(StandOutFlags.FLAG_DECORATION_RESIZE_DISABLE))
			titleBar.addView(button("X", new OnClickListener() {
				@Override
				public void onClick(View v) {
					service.close(id);
				}
			}));
		final GestureDetector doubleTap = new GestureDetector(service, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (service.isFullScreenOnDoubleTap(id))
					toggleFullScreen();
				return service.isFullScreenOnDoubleTap(id);
			}
		});
		titleBar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				doubleTap.onTouchEvent(event);
				return move(v, event);
			}
		});
		return titleBar;
	}

	private TextView button(String text, OnClickListener listener) {
		TextView button = new TextView(service);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(listener);
		button.setLayoutParams(new LinearLayout.LayoutParams(dp(TITLE_BAR_DP), -1));
		return button;
	}

	/** the drop-down menu: the rows of the service's getDropDownItems(id), each running its action */
	void showMenu(View anchor) {
		@SuppressWarnings("unchecked")
		final List<DropDownListItem> items = (List<DropDownListItem>) service.getDropDownItems(id);
		// With no rows this stub shows no menu, and it never adds rows of its own, unlike the
		// library, which appends a row that quits by closing all windows.
		if (items == null || items.isEmpty())
			return;
		String[] labels = new String[items.size()];
		for (int i = 0; i < labels.length; i++)
			labels[i] = items.get(i).description;
		final ListPopupWindow menu = new ListPopupWindow(service);
		menu.setAnchorView(anchor);
		menu.setWidth(dp(200));
		menu.setAdapter(new ArrayAdapter<String>(service, android.R.layout.simple_list_item_1, labels));
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				menu.dismiss();
				items.get(position).action.run();
			}
		});
		menu.show();
	}

	void toggleFullScreen() {
		StandOutLayoutParams params = getWindowParams();
		if (restore == null) {
			restore = new int[] { params.x, params.y, params.width, params.height };
			DisplayMetrics screen = getResources().getDisplayMetrics();
			params.x = 0;
			params.y = 0;
			params.width = screen.widthPixels;
			params.height = screen.heightPixels;
		} else {
			params.x = restore[0];
			params.y = restore[1];
			params.width = restore[2];
			params.height = restore[3];
			restore = null;
		}
		update();
		service.onResized(id, this, this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			setFocus(false);
			service.onTouchOutside(id, this);
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			onBody = event.getY() >= body.getTop() && event.getY() < body.getBottom();
			setFocus(true);
			if (has(StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH))
				raise();
		}
		if (has(StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE)) {
			pinch.onTouchEvent(event);
			if (pinch.isInProgress() || event.getPointerCount() > 1) {
				service.onResize(id, this, this, event);
				if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP)
					service.onResized(id, this, this);
				return true;
			}
		}
		if (onBody)
			service.onTouchBody(id, this, body, event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// with the BODY_MOVE flag a drag on the body moves the window, a tap still reaches the body's views
		if (!has(StandOutFlags.FLAG_BODY_MOVE_ENABLE) || !onBody)
			return false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			begin(event);
			return false;
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && beyondSlop(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (has(StandOutFlags.FLAG_BODY_MOVE_ENABLE))
			return move(this, event);
		return super.onTouchEvent(event);
	}

	private void begin(MotionEvent event) {
		StandOutLayoutParams params = getWindowParams();
		start[0] = event.getRawX();
		start[1] = event.getRawY();
		start[2] = params.x;
		start[3] = params.y;
		start[4] = params.width < 0 ? getWidth() : params.width;
		start[5] = params.height < 0 ? getHeight() : params.height;
		dragging = false;
	}

	private boolean beyondSlop(MotionEvent event) {
		return Math.abs(event.getRawX() - start[0]) > touchSlop || Math.abs(event.getRawY() - start[1]) > touchSlop;
	}

	boolean move(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			begin(event);
			break;
		case MotionEvent.ACTION_MOVE:
			dragging = dragging || beyondSlop(event);
			if (dragging) {
				StandOutLayoutParams params = getWindowParams();
				params.x = (int) (start[2] + event.getRawX() - start[0]);
				params.y = (int) (start[3] + event.getRawY() - start[1]);
				update();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging && view != this)
				view.performClick();
			break;
		}
		service.onMove(id, this, view, event);
		return true;
	}

	boolean resize(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			begin(event);
			break;
		case MotionEvent.ACTION_MOVE:
			setSize((int) (start[4] + event.getRawX() - start[0]), (int) (start[5] + event.getRawY() - start[1]));
			break;
		}
		service.onResize(id, this, view, event);
		if (event.getAction() == MotionEvent.ACTION_UP)
			service.onResized(id, this, view);
		return true;
	}

	/** resizes within the minimum size and, with the ASPECT flag, keeping the width to height ratio */
	void setSize(int width, int height) {
		StandOutLayoutParams params = getWindowParams();
		int oldWidth = params.width < 0 ? getWidth() : params.width;
		int oldHeight = params.height < 0 ? getHeight() : params.height;
		width = Math.max(width, params.minWidth);
		height = Math.max(height, params.minHeight);
		if (has(StandOutFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE) && oldWidth > 0 && oldHeight > 0)
			height = Math.max(params.minHeight, width * oldHeight / oldWidth);
		params.width = width;
		params.height = height;
		update();
	}

	/** applies the layout params, kept inside the screen with the EDGE flag */
	public void update() {
		StandOutLayoutParams params = getWindowParams();
		if (has(StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE)) {
			DisplayMetrics screen = getResources().getDisplayMetrics();
			int width = params.width < 0 ? screen.widthPixels : params.width;
			int height = params.height < 0 ? screen.heightPixels : params.height;
			params.x = Math.max(0, Math.min(params.x, screen.widthPixels - width));
			params.y = Math.max(0, Math.min(params.y, screen.heightPixels - height));
		}
		if (getParent() != null)
			windowManager().updateViewLayout(this, params);
	}

	/** takes the key focus, so text can be typed, or gives it back; never with the FOCUSABLE_DISABLE flag */
	void setFocus(boolean focus) {
		if (focus == focused || (focus && has(StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE)))
			return;
		focused = focus;
		StandOutLayoutParams params = getWindowParams();
		if (focus)
			params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		else
			params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		if (titleBar != null && !has(StandOutFlags.FLAG_WINDOW_FOCUS_INDICATOR_DISABLE))
			titleBar.setBackgroundColor(focus ? Color.rgb(25, 90, 160) : Color.rgb(60, 60, 60));
		update();
	}

	/** puts the window above the other windows */
	public void raise() {
		if (getParent() == null)
			return;
		windowManager().removeViewImmediate(this);
		windowManager().addView(this, getWindowParams());
	}

	private WindowManager windowManager() {
		return (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
	}
}
