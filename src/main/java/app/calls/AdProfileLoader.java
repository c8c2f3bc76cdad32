/*
 * Wraps one ad request: the constructor builds an adaptor for it, registers itself as that
 * adaptor's listener and calls show. The ready or failed callback reaches Observable observers as
 * an AdResultSet holding the adaptor, a success flag, the time, the slot and the request.
 */
package app.calls;

import android.content.Context;

import java.util.Observable;

public class AdProfileLoader extends Observable implements AdEventListener {
	private static final String TAG = AdProfileLoader.class.getSimpleName();
	private AdView adLoader;
	private AdProfileModel adRequest;
	private final int adSlot;
	private Context context;

	public AdProfileLoader(Context context, AdProfileModel adRequest, int adSlot) {
		this.context = context;
		this.adRequest = adRequest;
		this.adSlot = adSlot;

		this.adLoader = AdAdaptorFactory.createAdaptor(context, adRequest);

		if (isAdLoaderAvailable()) {
			adLoader.setListener(this);
			adLoader.show();
		} else {
			Logger.error(TAG, "adLoader==null - can't setup ad loading");
		}
	}

	@Override
	public void onAdReady() {
		Logger.debug(TAG, "onAdSuccess");

		notifyLoadFinished(true);

	}

	public void notifyLoadFinished(boolean result) {
		// Observable delivers to observers only after setChanged, so this call must come first.
		setChanged();
		Logger.debug(TAG, "loadFinished result: " + result);
		notifyObservers(new AdResultSet(adLoader, result, System.currentTimeMillis(), adSlot, this.adRequest));
	}

	@Override
	public void onAdFailed() {
		Logger.debug(TAG, "onAdFailed");
		notifyLoadFinished(false);
	}

	public void loadAd() {
		// Requires isAdLoaderAvailable() to be true; otherwise adLoader is null here.
		adLoader.load(context);
	}

	public boolean isAdLoaderAvailable() {
		return (adLoader != null);
	}
}
