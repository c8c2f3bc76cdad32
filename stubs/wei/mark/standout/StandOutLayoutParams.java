package wei.mark.standout;

import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Stand-in for the floating-window library: a floating window's size and place. Width and height may be -1 (the
 * screen's) or -2 (wrap the content). x 0 is the left edge, Integer.MAX_VALUE the right edge and Integer.MIN_VALUE
 * the centre, the same for y; AUTO (Integer.MIN_VALUE + 1) lets the library choose, a little apart for each id.
 * minWidth and minHeight bound resizing by the user.
 */
public class StandOutLayoutParams extends WindowManager.LayoutParams {
	public static final int AUTO = Integer.MIN_VALUE + 1;

	public int minWidth, minHeight;

	public StandOutLayoutParams(StandOutWindow window, int id, int w, int h, int xpos, int ypos) {
		this(window, id, w, h, xpos, ypos, 0, 0);
	}

	public StandOutLayoutParams(StandOutWindow window, int id, int w, int h, int xpos, int ypos, int minWidth,
			int minHeight) {
		super(w, h, Build.VERSION.SDK_INT >= 26 ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
				FLAG_NOT_FOCUSABLE | FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
		this.gravity = Gravity.TOP | Gravity.LEFT;
		this.minWidth = minWidth;
		this.minHeight = minHeight;
		DisplayMetrics screen = window.getResources().getDisplayMetrics();
		this.x = place(xpos, screen.widthPixels, w < 0 ? screen.widthPixels : w, id);
		this.y = place(ypos, screen.heightPixels, h < 0 ? screen.heightPixels : h, id);
	}

	private static int place(int pos, int screen, int size, int id) {
		if (pos == Integer.MAX_VALUE)
			return Math.max(0, screen - size);
		if (pos == Integer.MIN_VALUE)
			return Math.max(0, (screen - size) / 2);
		if (pos == AUTO)
			return Math.max(0, (screen - size) / 2 + 40 * (Math.abs(id) % 5));
		return pos;
	}
}
