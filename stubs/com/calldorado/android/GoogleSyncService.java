package com.calldorado.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the caller-ID library's sync of premium purchases with Google Play billing (a
 * billing service, not rebuilt here). It answers unpaid: no purchase is ever found, so the library
 * stays on its free version.
 */
public class GoogleSyncService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
