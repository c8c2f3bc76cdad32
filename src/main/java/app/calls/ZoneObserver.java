/*
 * Relays ad results: it registers the given observer and starts an AdProfileChain that reports to
 * this object. Each result it gets is passed on unchanged to its observers.
 */
package app.calls;

import android.content.Context;

import java.util.Observable;
import java.util.Observer;

public class ZoneObserver extends Observable implements Observer {
    private static final String TAG = ZoneObserver.class.getSimpleName();

    public ZoneObserver(Context context, AdList providerList, Observer observer) {
        // Registered before the chain starts, so a result reported during construction still
        // reaches it.
        addObserver(observer);
        if (providerList != null)
            Logger.d(TAG, "AdProviderList.size() = " + providerList.size());
        new AdProfileChain(context, providerList, this);
    }

    @Override
    public synchronized void update(Observable observable, Object result) {
        AdResultSet resultCast = (AdResultSet) result;

        if (resultCast != null) {
            Logger.d(TAG, "Zone loaded" + resultCast.toString());
        }

        // notifyObservers does nothing unless the changed flag is set first.
        setChanged();
        notifyObservers(resultCast);
    }
}
