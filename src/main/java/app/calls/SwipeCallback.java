/*
 * Told when a flung view has finished sliding out.
 */
package app.calls;

public interface SwipeCallback {

	void onSwiped();

}
