/*
 * Callback through which one AdResultSet is handed to a listener.
 */
package app.calls;

public interface ResultCallback2 {
    void onResult(AdResultSet adResultSet);
}
