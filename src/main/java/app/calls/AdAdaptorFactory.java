/*
 * Turns a provider string into an ad loader. createDfpAdaptor builds an interstitial only for the
 * case-insensitive type "dfp". createAdaptor reads the provider from an ad profile and builds a
 * banner loader for "dfp" or "facebook". Any other or missing provider yields null, so callers
 * must treat null as "no adaptor".
 */
package app.calls;

import android.content.Context;
import android.os.Build;

import com.calldorado.android.ad.adaptor.DfpAdaptor;
import com.calldorado.android.ad.adaptor.FacebookAdaptor;

public class AdAdaptorFactory {
    private static final String TAG = AdAdaptorFactory.class.getSimpleName();

    /**
     * Throws if type is null, because equalsIgnoreCase is called on it; any other type returns
     * null.
     */
    public static DfpInterstitialAd createDfpAdaptor(String type, AdChain chain) {
        return type.equalsIgnoreCase("dfp") ? new DfpInterstitialAd(chain) : null;
    }

    public static AdView createAdaptor(Context context, AdProfileModel profileModel) {
        AdView adaptor = null;
        String type = null;

        if (profileModel != null) {
            Logger.d(TAG, "adProfileModel = " + profileModel.toString());
            type = profileModel.getProvider();
        }

        // The literal is on the left so that a null type, which happens when there is no profile,
        // does not throw and simply falls through to return null.
        if ("dfp".equalsIgnoreCase(type)) {
            adaptor = new DfpAdaptor(context, profileModel);

        } else if ("facebook".equalsIgnoreCase(type)) {
            // Below Jelly Bean this branch only logs and leaves adaptor null, so the caller moves
            // on to another ad.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                adaptor = new FacebookAdaptor(context, profileModel);
            } else {
                Logger.e(TAG, "Skipped trying to load banner from Facebook as we know it will" +
                        " fail to load on older device. Trying to load other ad.");
            }
        }

        return adaptor;
    }
}
