/*
 * Single-method callback that hands a true-or-false result to its caller.
 */
package app.calls;

public interface BooleanCallback {
    void onResult(boolean value);
}
