/*
 * Requests ads for the "always" list once the device is online: load starts a waterfall when
 * connected, otherwise registers for a network callback that calls load again. Each non-null
 * result is broadcast for fill stats, and every result, null included, is passed to the listener.
 */
package app.calls;

import android.content.Context;

import com.calldorado.android.ad.alwaysloading.AlwaysLoadingService;

public class AlwaysLoadingAdLoader implements NetworkListener, ResultCallback2
{
    private static final String logTag = AlwaysLoadingAdLoader.class.getSimpleName();
    private Context context;
    private AdResultListener listener;

    /**
     * The first service supplies the context and the second the result listener.
     */
    public AlwaysLoadingAdLoader(AlwaysLoadingService service, AlwaysLoadingService alwaysLoadingService) {
        this.context = service;
        this.listener = alwaysLoadingService;
    }

    public void load()
    {
        Logger.log(logTag, "load");
        NetworkPoller networkPoller = NetworkPoller.getInstance(this.context);
        if (networkPoller.isConnected()) {
            Logger.log(logTag, "getAd");
            new WaterfallObserver(this.context, 0, true, "always", null, this);
            return;
        }
        networkPoller.pollForNetwork(this);
    }

    @Override
    public void onResult(AdResultSet adResultSet)
    {
        if (adResultSet != null) {
            AdStatsReporter.broadcastAdFillPrio(this.context, adResultSet);
        }
        this.listener.onResult(adResultSet);
    }

    @Override
    public void onNetworkConnected()
    {
        Logger.log(logTag, "onNetworkConnected");
        load();
    }
}
