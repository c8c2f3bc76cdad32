package app.calls;

import android.content.Context;

import java.util.Observable;
import java.util.Observer;

public class AdProfileChain extends Observable implements Observer {
    private final static String logTag = AdProfileChain.class.getSimpleName();
    private Context context;
    private AdList profiles;
    private int index = 0;

    private boolean lastProfile = false;

    /**
     * Initialises a new AdProfileChain and starts loading the first profile. The observer is added
     * first, so it also hears a result given at once (no profile to load).
     *
     * @param context  Context
     * @param profiles AdList
     * @param observer Observer
     */

    public AdProfileChain(Context context, AdList profiles, Observer observer) {
        this.context = context;
        this.profiles = profiles;
        addObserver(observer);
        loadProfile();
    }

    /**
     * Loads the AdProfile at the current index. When there is none left, observers are notified without a result.
     */

    private void loadProfile() {
        if (profiles != null && !profiles.isEmpty() && index < profiles.size()) {
            AdProfileModel adProfileModel = profiles.get(index);
            if (adProfileModel != null) {
                Logger.debug(logTag, "adProfileModel" + adProfileModel.toString());
            }

            if (index == profiles.size() - 1) {
                lastProfile = true;
            }
            AdProfileLoader loader = new AdProfileLoader(context, adProfileModel, index);
            if (loader.isAdLoaderAvailable()) {
                loader.addObserver(this);
                loader.loadAd();
            } else {
                advance();
            }
        } else {
            notifyResult(null);
        }
    }

    private void advance() {
        index++;
        Logger.debug(logTag, "listcounter " + index);
        loadProfile();
    }

    /**
     * Passes the result on to the observers.
     *
     * @param result AdResultSet
     */

    public void notifyResult(AdResultSet result) {
        setChanged();
        this.notifyObservers(result);
    }

    /**
     * Moves on to the next profile unless the result is a fill or the last profile has been tried.
     */
    @Override
    public synchronized void update(Observable observable, Object data) {
        Logger.debug(logTag, "update result: " + data.toString());
        AdResultSet result = (AdResultSet) data;
        if (result.isFill() || lastProfile) {
            notifyResult(result);
        } else {
            advance();
        }
    }
}
