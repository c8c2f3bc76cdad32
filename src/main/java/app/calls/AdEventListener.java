/*
 * Callbacks for an ad load ending as ready or failed.
 */
package app.calls;

public interface AdEventListener {
    void onAdReady();

    void onAdFailed();
}
