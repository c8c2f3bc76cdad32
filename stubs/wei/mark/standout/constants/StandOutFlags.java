package wei.mark.standout.constants;

/**
 * Stand-in for the floating-window library's window flags. Each flag is one bit; a window's flags are the OR of
 * them.
 */
public class StandOutFlags {
	/** the window has a title bar with a drop-down menu, close and hide buttons */
	public static final int FLAG_DECORATION_SYSTEM = 1;
	/** the window cannot be resized by its corner */
	public static final int FLAG_DECORATION_RESIZE_DISABLE = 1 << 3;
	/** the window is moved by dragging its body */
	public static final int FLAG_BODY_MOVE_ENABLE = 1 << 6;
	/** the window can be hidden */
	public static final int FLAG_WINDOW_HIDE_ENABLE = 1 << 7;
	/** the window comes to the front when touched */
	public static final int FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH = 1 << 9;
	/** the window is kept inside the screen */
	public static final int FLAG_WINDOW_EDGE_LIMITS_ENABLE = 1 << 10;
	/** the window keeps its aspect ratio when resized */
	public static final int FLAG_WINDOW_ASPECT_RATIO_ENABLE = 1 << 11;
	/** the window is resized by pinching */
	public static final int FLAG_WINDOW_PINCH_RESIZE_ENABLE = 1 << 12;
	/** the window never takes the key focus */
	public static final int FLAG_WINDOW_FOCUSABLE_DISABLE = 1 << 13;
	/** the window shows no sign of having the focus */
	public static final int FLAG_WINDOW_FOCUS_INDICATOR_DISABLE = 1 << 14;
	/** the window keeps no compatibility extras (touch outside does nothing) */
	public static final int FLAG_FIX_COMPATIBILITY_ALL_DISABLE = 1 << 15;
}
