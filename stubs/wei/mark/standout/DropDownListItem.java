package wei.mark.standout;

/**
 * Stand-in for the floating-window library: one row of a window's drop-down menu, a label and the action run
 * when the row is picked; the menu shows no icons.
 */
public class DropDownListItem {
	public final String description;
	public final Runnable action;

	/**
	 * The library keeps this icon; here it is dropped.
	 */
	public DropDownListItem(StandOutWindow window, int icon, String description, Runnable action) {
		this.description = description;
		this.action = action;
	}
}
