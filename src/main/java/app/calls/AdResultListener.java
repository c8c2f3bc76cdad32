/*
 * Callback that receives the result set of an ad request.
 */
package app.calls;

public interface AdResultListener { void onResult(AdResultSet adResultSet); }
