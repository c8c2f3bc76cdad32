/*
 * Loads a publisher interstitial for the ad chain's current profile and shows it as soon as it
 * loads. The request carries location, gender, birthday, the family flag and interest keywords
 * taken from the "allInOne" targeting data. A load failure is logged and hands control back to the
 * chain through next, which tries the following profile.
 */
package app.calls;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.Calendar;

public final class DfpInterstitialAd extends AdAdaptor {
    String adName = "DFP Interstitial";
    private PublisherInterstitialAd interstitialAd;

    public DfpInterstitialAd(AdChain chain) {
        this.chain = chain;
    }

    @Override
    public void load(Context context) {
        this.context = context;
        this.interstitialAd = new PublisherInterstitialAd(context);
        // The chain must already hold a current profile, since its ad unit id is read before any
        // request is built.
        this.interstitialAd.setAdUnitId(chain.getCurrent().getAdUnitId());
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                String tag = DfpInterstitialAd.this.adName;
                StringBuilder sb = new StringBuilder();
                sb.append("An error occoured ");
                sb.append(errorCode);
                sb.append(" = ");
                // Codes 0 to 3 map to Internal error, Invalid request, Network Error and No fill;
                // for example code 3 logs "An error occoured 3 = No fill", and any other code logs
                // Unknown error.
                String errorName = errorCode != 0 ? errorCode != 1 ? errorCode != 2 ? errorCode != 3 ? "Unknown error" : "No fill" : "Network Error" : "Invalid request" : "Internal error";
                sb.append(errorName);
                Logger.log(tag, sb.toString());
                DfpInterstitialAd.this.chain.next();
            }

            @Override
            public void onAdLoaded() {
                show();
            }
        });
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        Location location = AdTargetingUtils.getLocation(context);
        if (location != null) {
            builder.setLocation(location);
        }
        Demographics demographics = CalldoradoManager.getInstance(context).getTargetingManager().getUserTargeting("allInOne");
        String interests = null;
        String gender = demographics != null ? demographics.gender : null;
        if (!TextUtils.isEmpty(gender)) {
            // "male" gives 1, "female" gives 2 and any other non-empty value gives 0; an empty or
            // missing gender sets nothing.
            int i = gender.equals("male") ? 1 : gender.equals("female") ? 2 : 0;
            builder.setGender(i);
        }
        Demographics demographics2 = CalldoradoManager.getInstance(context).getTargetingManager().getUserTargeting("allInOne");
        Calendar calendar = demographics2 != null ? AdTargetingUtils.parseDate(demographics2.birthDate) : null;
        if (calendar != null) {
            builder.setBirthday(calendar.getTime());
        }
        builder.setIsDesignedForFamilies(AdTargetingUtils.isTargetedAsParent(context));
        Demographics demographics3 = CalldoradoManager.getInstance(context).getTargetingManager().getUserTargeting("allInOne");
        if (demographics3 != null) {
            interests = demographics3.interests;
        }
        if (!TextUtils.isEmpty(interests)) {
            // Each comma-separated piece becomes one keyword without trimming, so "music, sports"
            // adds "music" and " sports".
            for (String addKeyword : interests.split(",")) {
                builder.addKeyword(addKeyword);
            }
        }
        PublisherAdRequest build = builder.build();
        this.interstitialAd.loadAd(build);
    }

    /**
     * Returns false and shows nothing while the interstitial has not finished loading.
     */
    public boolean show() {
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
            return true;
        }
        return false;
    }
}
