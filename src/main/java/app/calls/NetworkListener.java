/*
 * Callback run when a network connection becomes available.
 */
package app.calls;

public interface NetworkListener { void onNetworkConnected(); }
