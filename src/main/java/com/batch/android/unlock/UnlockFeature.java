package com.batch.android.unlock;

import com.batch.android.BatchCodeListener;
import com.batch.android.BatchRestoreListener;
import com.batch.android.BatchURLListener;
import com.batch.android.BatchUnlockListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.Offer;
import com.batch.android.core.AdsSdkChecker;
import com.batch.android.core.Logger;
import com.batch.android.core.ObjectStorage;
import com.batch.android.runtime.AutomaticOfferHandler;
import com.batch.android.runtime.RuntimeManager;

import java.util.ArrayList;
import java.util.List;

/**
 *  Represents the Unlock feature
 */

public class UnlockFeature extends FeatureModule implements AutomaticOfferHandler
{
    /**
     *  Key for failed sends backup in storage
     */
    private static final String FAILED_SEND_KEY = "failedSend";

    /**
     * Feature singleton
     */
    private static UnlockFeature instance = new UnlockFeature();

    /**
     * Unlock listener, called when offers are sent to the client
     */
    BatchUnlockListener unlockListener;

    /**
     * Url listener, called when a url with a code is detected. If not set, offers redeemed from a url
     * are dispatched to the unlock listener
     */
    BatchURLListener urlListener;

    /**
     * Offers that could not be delivered to the unlock listener
     * Saved to storage in onStop
     */
    private ArrayList<Offer> failedSends;

    /**
     * "synchronized" because onStop() will save the list and set it to null
     */
    final synchronized void addFailedSend(Offer offer) {
        // Created lazily because saveFailedSends resets the list to null on every stop, so the
        // next offer after a stop starts a fresh list.
        if (this.failedSends == null)
        {
            this.failedSends = new ArrayList<>();
        }
        this.failedSends.add(offer);
    }

    /**
     * Get the Unlock feature singleton
     */
    public static UnlockFeature getInstance()
    {
        return instance;
    }

    /**
     * Handle storage of forgotten unlock waiting for the feature
     */
    private synchronized void saveFailedSends() {
        if (this.failedSends != null && this.failedSends.size() > 0) {
            Logger.internal("doStop, failed send : " + this.failedSends.size() + " to save");

            // The whole pending list is persisted under a single key, so this overwrites any list
            // saved by an earlier stop that was never retrieved.
            boolean result = ObjectStorage.getInstance(RuntimeManager.getInstance().getContext()).persist(FAILED_SEND_KEY, this.failedSends);
            if (!result) {
                Logger.error("Error while saving failedSend features, " + this.failedSends.size() + " features lost");
            }
        } else {
            Logger.internal("doStop, failed send : nothing to save");
        }

        // Cleared even when persisting failed, so offers are dropped from memory either way; the
        // error log above reports how many were lost.
        this.failedSends = null;
    }

    /**
     * Get the name of the plugin.
     *
     *   @return The plugin name
     */
    @Override
    public String getName() {
        return "unlock";
    }

    @Override
    public synchronized void redeemAutomaticOffer(Offer offer) {
        // The offer is not delivered here; it is only queued as a failed send through the runtime
        // state, and AddFailedSendTask decides whether to keep it.
        RuntimeManager.getInstance().readState(new AddFailedSendTask(this, offer));
    }

    /**
     * Get the status of the plugin
     * @return 1 if an unlock listener is set, 0 otherwise
     */

    @Override
    public int getStatus() {
        // The status reflects only the unlock listener; a URL listener alone still reports 0.
        return unlockListener != null ? 1 : 0;
    }

    /**
     *  doStart
     */
    @Override
    public void onStart()
    {
        if (urlListener != null) {
            Logger.internal("onStart called with url listener");
        }

        if (unlockListener != null && !AdsSdkChecker.isAvailable(RuntimeManager.getInstance().getContext())) {
            Logger.publicWarning(false, "Batch.Unlock works better with Google Play Services Ads SDK. Please consider to include GooglePlayServices into your apps (the base and ads modules at least), more info at https://sdk.example/");
        }
    }

    @Override
    public void clearListeners() {
        unlockListener = null;
        urlListener = null;
    }

    /**
     *  doStop
     */
    @Override
    public void onStop()
    {
        // Runs on every stop, moving pending offers from memory to storage so retrieveFailedSends
        // can return them on a later run.
        saveFailedSends();
    }

    /**
     * Get the failed Unlock requested meanwhile the feature couldn't handle them
     * This method will remove the sends from the storage
     */
    public synchronized List<Offer> retrieveFailedSends() {
        try {
            Object failedSends = ObjectStorage.getInstance(RuntimeManager.getInstance().getContext()).read(FAILED_SEND_KEY);
            if (failedSends == null) {
                Logger.internal("handleFailedSend called, nothing retrieved from storage");
                return null;
            }
            else {
                // The unchecked cast may fail on stored data of another shape; the catch below
                // turns that into a null result.
                @SuppressWarnings("unchecked") List<Offer> tmp = (List<Offer>) failedSends;
                Logger.internal("handleFailedSend called, " + tmp.size() + " retrieved");
                // The key is removed before the size check, so an empty stored list is deleted and
                // also reported as null.
                ObjectStorage.getInstance(RuntimeManager.getInstance().getContext()).remove(FAILED_SEND_KEY);

                if (tmp.size() > 0) {
                    return tmp;
                }
            }
        } catch(Exception e) {
            // Catches ClassCastException and storage errors
            Logger.exception("Error while reading failedSend", e);
        }

        // Callers get null, never an empty list, for missing, empty or unreadable data.
        return null;
    }

    /*
     *  Getters and setters for listeners
     */
    public synchronized boolean hasUnlockListener()
    {
        return unlockListener != null;
    }

    /**
     *   Restore non-consumable unlocker after reinstalling an app
     *
     * @param listener A listener for this action
     * @see BatchRestoreListener
     */
    public void restore(final BatchRestoreListener listener)
    {
        if (listener == null) {
            Logger.publicError(false, "Batch.Unlock.restore called with null BatchRestoreListener, aborting");
            return;
        }

        Logger.internal("restore called");
        // runIfReady returns false when the runtime is not ready, and the listener is then failed
        // at once on this thread.
        boolean result = RuntimeManager.getInstance().runIfReady(new RestoreTask(this, listener));

        if (!result) {
            Logger.publicError(false, "Batch.Unlock.restore called when Batch is not started, you must call Batch.onStart before any other action");
            listener.onRestoreFailed(FailReason.UNEXPECTED_ERROR);
        }
    }

    /**
     *  Set URL listener, this will be used to receive the URL detected.
     *
     *  @param listener The listener for URL treatment
     *  @see BatchURLListener
     */
    public void setURLListener(BatchURLListener listener)
    {
        // Applied as a state change rather than a direct assignment, so the write goes through the
        // runtime.
        RuntimeManager.getInstance().changeState(new SetURLListenerTask(this, listener));
    }

    /**
     *  Set unlockableFeature listener, this will be used to actually unlock the feature.
     *
     *  @param listener The listener for feature unlock.
     *  @see BatchUnlockListener
     */
    public void setUnlockListener(BatchUnlockListener listener)
    {
        RuntimeManager.getInstance().changeState(new SetUnlockListenerTask(this, listener));
    }

    /**
     *  Dispatch an offer to the unlock listener. Does nothing if the offer is null.
     *
     *  @param offer The offer you want to unlock.
     */
    public void dispatchUnlockOffer(Offer offer)
    {
        if (offer == null) {
            return;
        }

        // A failed post only logs; the offer is not kept as a failed send here.
        boolean result = RuntimeManager.getInstance().post(new RedeemAutomaticOfferTask(this, offer));
        if (!result) {
            Logger.internal("dispatchUnlockOffer send fail");
        }
    }

    public void dispatchURLWithCode(String code)
    {
        // Checked before posting to skip a pointless task, and checked again inside the task
        // because the listener may be cleared meanwhile.
        if (urlListener == null) {
            return;
        }

        RuntimeManager.getInstance().post(new DispatchURLWithCodeTask(this, code));
    }

    /**
     *     Unlock a code that you get from the user. Don't forget to get the Offer full object with the returned instance if the unlock is succeed.
     *
     *   @param code The code that you get from the user
     *   @param listener The feature listener where you have to implement content unlock
     *   @see BatchCodeListener
     */

    public void redeemCode(String code, BatchCodeListener listener)
    {
        if (listener == null) {
            Logger.publicError(false, "Batch.Unlock.redeemCode called with null BatchCodeListener, aborting");
            return;
        }

        // A null code reports UNEXPECTED_ERROR with a null code, while a blank one reports
        // INVALID_CODE with the code as given.
        if (code == null) {
            Logger.publicError(false, "Batch.Unlock.redeemCode called with null code");
            listener.onRedeemCodeFailed(null, FailReason.UNEXPECTED_ERROR, null);
            return;
        }

        // Whitespace only counts as empty, so "  " is rejected before any request is made.
        if (code.trim().isEmpty()) {
            Logger.publicError(false, "Batch.Unlock.redeemCode called with an empty code");
            listener.onRedeemCodeFailed(code, FailReason.INVALID_CODE, null);
            return;
        }

        Logger.internal("unlockCode called for code : " + code);
        boolean result = RuntimeManager.getInstance().runIfReady(new RedeemCodeTask(this, listener, code));

        if (!result) {
            Logger.publicError(false, "Batch.Unlock.redeemCode called when Batch is not started, you must call Batch.onStart before any other action");
            listener.onRedeemCodeFailed(code, FailReason.UNEXPECTED_ERROR, null);
        }
    }

    /**
     * Notifies the URL listener that the url scheme redemption failed. Does nothing if no URL listener is set.
     *
     * @param code The redeemed code
     * @param reason The failure reason
     * @param errorInfo Details about the error
     */
    public void dispatchURLCodeFailed(String code, FailReason reason, CodeErrorInfo errorInfo)
    {
        RuntimeManager.getInstance().post(new DispatchURLCodeFailedTask(this, code, reason, errorInfo));
    }

    /**
     * Notifies the URL listener that the url scheme redemption succeeded. If no URL listener is set, the offer is dispatched to the unlock listener.
     *
     * @param code The redeemed code
     * @param offer The redeemed offer
     */
    public void dispatchURLCodeSuccess(String code, Offer offer)
    {
        boolean result = RuntimeManager.getInstance().post(new DispatchURLCodeSuccessTask(this, code, offer));
        if (!result) {
            Logger.internal("urlSchemeCodeUnlockFeature send fail");
        }
    }
}
