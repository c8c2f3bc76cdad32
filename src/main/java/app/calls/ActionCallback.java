/*
 * Declares a no-argument callback that signals an action happened and returns nothing.
 */
package app.calls;

public interface ActionCallback {
	void onAction();
}
