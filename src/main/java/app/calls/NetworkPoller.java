/*
 * Process-wide singleton that tells an ad loader when a network connection is available.
 * pollForNetwork reports at once if a connection exists; otherwise it starts a NetworkPoller2 task
 * that answers through onResult. The stored listener is shared state, so only the most recent
 * caller is notified.
 */
package app.calls;

import android.content.Context;

public class NetworkPoller implements BooleanCallback {

    private Context context;
    private NetworkPoller2 task;
    private NetworkListener listener;
    /**
     * Created on the first getInstance call and then kept; the context passed at that point is the
     * only one ever used, and later arguments are ignored.
     */
    private static NetworkPoller Poller = null;
    private final static String TAG = NetworkPoller.class.getSimpleName();


    private NetworkPoller(Context context) {
        this.context = context;
    }

    public static NetworkPoller getInstance(Context context) {
        if (Poller == null) {
            Poller = new NetworkPoller(context);
        }
        return Poller;
    }

    public void pollForNetwork(final AlwaysLoadingAdLoader listener) {
        // Stored before the check so onResult can reach it later; a second call replaces the
        // earlier listener.
        this.listener = listener;

        Logger.debug(TAG, "pollForNetwork");
        //check if network is present
        if (ViewUtils.isNetworkConnected(context)) {
            listener.onNetworkConnected();
            Logger.debug(TAG, "isNetworkConnected");
        } else {
            Logger.debug(TAG, "!isNetworkConnected");
            // A new task is started on each call, with this instance passed as the
            // BooleanCallback.
            task = new NetworkPoller2(context, this);
            task.execute();
        }
    }

    @Override
    public void onResult(boolean networkIsConnected) {
        // A false result is dropped, so the listener hears nothing and no new poll starts here.
        if (networkIsConnected && listener != null) {
            listener.onNetworkConnected();
        }

    }

    public boolean isConnected() {
        if (ViewUtils.isNetworkConnected(context)) {
            return true;
        } else
            return false;
    }
}
