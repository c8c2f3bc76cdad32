package com.calldorado.android.ad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.calls.AdResultSet;
import app.calls.Logger;
import app.calls.ResultCallback2;
import app.calls.WaterfallObserver;

/**
 * Loads the after-call screen's ad while a call goes on, in the loading modes that do not keep
 * the always-loading service: started with CALL_STATE 2 when the phone rings and 3 when an
 * outgoing call starts, it runs the ad waterfall once and stops when it ends.
 */
public class AdLoadingService extends Service implements ResultCallback2 {
    private static final String TAG = AdLoadingService.class.getSimpleName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing intent or CALL_STATE extra counts as state 0.
        int callState = intent != null ? intent.getIntExtra("CALL_STATE", 0) : 0;
        Logger.debug(TAG, "loading for call state " + callState);
        // Only state 2 is tagged "ringing"; every other state, 3 and 0 included, goes as
        // "dialing". The service is its own callback, so the waterfall's result ends it.
        new WaterfallObserver(this, 0, true, callState == 2 ? "ringing" : "dialing", null, this);
        // Not restarted if killed, so an interrupted call's ad load is not retried.
        return START_NOT_STICKY;
    }

    @Override
    public void onResult(AdResultSet adResultSet) {
        Logger.debug(TAG, "waterfall ended: " + adResultSet);
        // stopSelf() without a start id ends the service whatever the result, also while another
        // start's waterfall runs.
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
