/*
 * Declares a callback that hands one string message to its listener.
 */
package app.calls;

public interface ResultCallback {
	void onResult(String message);
}
