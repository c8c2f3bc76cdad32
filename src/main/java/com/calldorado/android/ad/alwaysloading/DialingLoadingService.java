/*
 * On a call-start command, binds to AlwaysLoadingService and tries to load an ad ranked above the
 * one it already holds. Once connected, startLoadingAds derives a cutoff from the held primary
 * result's priority. loadHigherPriorityAds then runs a waterfall over the profile entries before
 * that cutoff. onResult hands any fill back, as secondary once the call has ended or as primary
 * during it. Every path ends in finishLoading, which unbinds, so each call start pairs one bind
 * with one unbind.
 */
package com.calldorado.android.ad.alwaysloading;

import app.calls.AdList;
import app.calls.AdPrioManager;
import app.calls.AdResultSet;
import app.calls.AdStatsReporter;
import app.calls.CalldoradoManager;
import app.calls.Logger;
import app.calls.ResultCallback2;
import app.calls.WaterfallObserver;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.calldorado.analytics.CalldoradoStatsReceiver;

import java.util.ArrayList;

public class DialingLoadingService extends Service implements ResultCallback2
{

    static final String LOG_TAG = DialingLoadingService.class.getSimpleName();
    /**
     * True from onServiceConnected until finishLoading or a disconnect; while it holds,
     * onStartCommand reuses the connection instead of binding again.
     */
    boolean serviceBound = false;
    AlwaysLoadingService alwaysLoadingService;
    boolean callEnded = true;
    /**
     * Number of leading profile entries to try; finishLoading resets it to 0.
     */
    private int maxPriority = 0;
    private ServiceConnection connection = new ServiceConnection()
    {

        public void onServiceConnected(ComponentName className, IBinder binder)
        {
            Logger.debug(LOG_TAG, "onServiceConnected()");
            // The cast holds because AlwaysLoadingService.onBind returns an AlwaysLoadingBinder.
            alwaysLoadingService = ((AlwaysLoadingBinder) binder).getService();
            serviceBound = true;
            // Loading starts only once the connection exists, because startLoadingAds reads from
            // the bound service.
            startLoadingAds();
        }

        public void onServiceDisconnected(ComponentName arg0)
        {
            Logger.debug(LOG_TAG, "&/( onServiceDisconnected()");
            serviceBound = false;
        }
    };

    private void loadHigherPriorityAds()
    {

        int maxPrio = maxPriority;

        AdPrioManager adPrioManager = CalldoradoManager.getInstance(getApplicationContext()).getAdPrioManager();

        // Same zone id that startLoadingAds uses, so the cutoff and this list index the same
        // ordering.
        AdList result = adPrioManager.getProfilesByNames(adPrioManager.getZoneIds("missed_not_in_phonebook_unknown_bottom"));

        // Collect the ad loaders above the current priority into a filtered list
        AdList prioList = null;

        if (result != null)
        {

            // A cutoff of 0 leaves prioList null, and loading ends without a waterfall. Example: a
            // cutoff of 3 against 5 profiles keeps entries 0, 1 and 2.
            if (maxPrio > 0)
            {
                prioList  = new AdList();
                // Only the entries ranked above the held ad, as far as the list goes, are added.
                for (int i = 0; i < maxPrio && i < result.size(); i++)
                {
                    prioList.add(result.get(i));

                    Logger.debug(LOG_TAG, "&/( " + result.get(i).getProvider() + " added as=" + i + " in filtered prio list");
                }
            }
        }

        if (prioList != null)
        {

            Logger.debug(LOG_TAG, "&/( load ad possible higher prios = " + prioList.size());

            // This service is passed as the result callback, so the waterfall's outcome returns
            // through onResult, which then calls finishLoading.
            new WaterfallObserver(this, 0, true, "dls", prioList, this);

        } else
        {

            Logger.debug(LOG_TAG, "&/( prioList == null...finishing");
            // Records when the waterfall ended without running, then unbinds.
            CalldoradoStatsReceiver.logEventTime(this, "waterfall_end_null_dls", System.currentTimeMillis());
            finishLoading();

        }

    }

    final void startLoadingAds()
    {

        // With a held primary, its priority becomes the cutoff. Without one, the cutoff is the
        // whole list size, so every profile is tried. If the list is null the cutoff keeps its
        // current value, 0 after any earlier finish, and nothing loads.
        if (alwaysLoadingService.getPrimaryResultSet() != null)
        {

            maxPriority = alwaysLoadingService.getPrimaryResultSet().getPriority();

            Logger.debug(LOG_TAG, "&/( maxprio = " + maxPriority);
        } else
        {
            Logger.debug(LOG_TAG, "&/( alwaysLoadingService.getPrimaryResultSet() == null");
            AdPrioManager adPrioManager = CalldoradoManager.getInstance(alwaysLoadingService.getApplicationContext()).getAdPrioManager();

            ArrayList result = adPrioManager.getProfilesByNames(adPrioManager.getZoneIds("missed_not_in_phonebook_unknown_bottom"));
            if (result != null)
            {

                maxPriority = result.size();
            }

        }
        loadHigherPriorityAds();

    }

    private void finishLoading()
    {

        // Reset so a later run whose profile list is null starts from 0 rather than a stale
        // cutoff.
        maxPriority = 0;
        if (serviceBound)
        {

            Logger.debug(LOG_TAG, "loadingFinished()");

            // Cleared before unbindService so a second call cannot unbind twice.
            serviceBound = false;
            unbindService(connection);
        }
    }

    @Override
    public void onResult(AdResultSet adResultSet)
    {
        // Only a filled result that has both an ad loader and a profile model counts, because the
        // add methods read the profile's reload interval.
        if (adResultSet != null && adResultSet.getAdLoader() != null && adResultSet.isFill()
                && adResultSet.getProfileModel() != null)
        {
            Logger.debug(LOG_TAG, "&/( Better ad found from = " + adResultSet.getProfileModel().getProvider());

            if (serviceBound)
            {
                // During a call the result replaces the primary slot outright; after the call it
                // goes to secondary.
                if (callEnded)
                {

                    alwaysLoadingService.addSecondaryResultSet(adResultSet);


                } else
                {


                    alwaysLoadingService.addPrimaryResultSet(adResultSet);


                }

            }

            AdStatsReporter.broadcastPriorityUsed(this, DialingLoadingService.class.getSimpleName(), adResultSet.getPriority(),
                    "AdPrioManager found a better ad");

        } else
        {

            Logger.debug(LOG_TAG, "&/( No better ad found");

        }
        // Unbinds whether or not a better ad was found.
        finishLoading();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind; the service is driven only by start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {

        if (intent != null)
        {
            String action = intent.getAction();

            if ("com.cdo.startCall".equals(action))
            {
                Logger.debug(LOG_TAG, "&/( onStartCommand STARTCALL_INTENT");
                callEnded = false;
                Logger.debug(LOG_TAG, "&/( ON CALL");
                // A live connection is reused; otherwise binding starts and loading continues in
                // onServiceConnected.
                if (serviceBound)
                {
                    startLoadingAds();

                } else
                {

                    Intent bindIntent = new Intent(this, AlwaysLoadingService.class);
                    bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
                }
            } else if ("com.cdo.endCall".equals(action))
            {
                Logger.debug(LOG_TAG, "&/( onStartCommand ENDCALL_INTENT");
                // Only the flag changes. A load already running keeps going, and its result is
                // then filed as secondary.
                callEnded = true;

            }

        }

        return START_STICKY;
    }

}
