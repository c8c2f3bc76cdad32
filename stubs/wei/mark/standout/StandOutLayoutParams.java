package wei.mark.standout;

/**
 * Stand-in for the floating-window library: a window's size and place under its plain name, see {@link h}.
 */
public class StandOutLayoutParams extends h {
	public StandOutLayoutParams(StandOutWindow window, int id, int w, int h, int xpos, int ypos, int minWidth,
			int minHeight) {
		super(window, id, w, h, xpos, ypos, minWidth, minHeight);
	}
}
