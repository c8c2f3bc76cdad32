package wei.mark.standout;

/**
 * Stand-in for the floating-window library: a drop-down menu row under its plain name, see {@link f}.
 */
public class DropDownListItem extends f {
	public DropDownListItem(StandOutWindow window, int icon, String description, Runnable action) {
		super(window, icon, description, action);
	}
}
