package wei.mark.standout;

import android.view.WindowManager;

/**
 * Stand-in for the floating-window library: a floating window's size and place (its own name for it is
 * StandOutLayoutParams). Width and height may be -1 (the screen's) or -2 (wrap); x 0 is the left edge,
 * Integer.MAX_VALUE the right edge and Integer.MIN_VALUE the centre, the same for y; Integer.MIN_VALUE + 1 lets
 * the library choose.
 */
public class h extends WindowManager.LayoutParams {
	public int minWidth, minHeight;

	public h(StandOutWindow window, int id, int w, int h, int xpos, int ypos) {
		this(window, id, w, h, xpos, ypos, 0, 0);
	}

	public h(StandOutWindow window, int id, int w, int h, int xpos, int ypos, int minWidth, int minHeight) {
		super(w, h);
		this.x = xpos;
		this.y = ypos;
		this.minWidth = minWidth;
		this.minHeight = minHeight;
	}
}
