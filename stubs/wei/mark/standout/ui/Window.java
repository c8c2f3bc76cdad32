package wei.mark.standout.ui;

import android.content.Context;
import android.widget.FrameLayout;

import wei.mark.standout.h;

/**
 * Stand-in for the floating-window library: the view of one floating window, holding its body.
 */
public class Window extends FrameLayout {
	public Window(Context context) {
		super(context);
	}

	/** @return the window's size and place */
	public h d() {
		return (h) getLayoutParams();
	}
}
