package wei.mark.standout.a;

/**
 * Stand-in for the floating-window library's window flags (its own name for them is StandOutFlags), under the
 * short names the app calls. Each flag is one bit; a window's flags are the OR of them.
 */
public class a_2 {
	/** the window has a title bar with a drop-down menu, close and hide buttons */
	public static final int a = 1;
	/** the window cannot be resized by its corner */
	public static final int d = 1 << 3;
	/** the window is moved by dragging its body */
	public static final int g = 1 << 6;
	/** the window can be hidden */
	public static final int h = 1 << 7;
	/** the window comes to the front when touched */
	public static final int j = 1 << 9;
	/** the window is kept inside the screen */
	public static final int k = 1 << 10;
	/** the window keeps its aspect ratio when resized */
	public static final int l = 1 << 11;
	/** the window is resized by pinching */
	public static final int m = 1 << 12;
	/** the window never takes the key focus */
	public static final int n = 1 << 13;
	/** the window shows no sign of having the focus */
	public static final int o = 1 << 14;
	/** the window keeps no compatibility extras (touch outside does nothing) */
	public static final int p = 1 << 15;
}
