/*
 * Holds only a private tag constant that nothing in the class reads.
 */
package app.calls;

public class LogTagHolder {
    private static final String TAG = LogTagHolder.class.getSimpleName();
}
