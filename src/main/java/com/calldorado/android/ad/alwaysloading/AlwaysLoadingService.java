/*
 * Keeps up to two loaded ad results, in a primary and a secondary slot, and hands the better one
 * to an observing caller screen. Loads start in onCreate, on reload or call-start commands, and
 * after each notifyObserver call. Each load reports back through onResult, which files a filled
 * result into a slot or schedules a retry an hour later. setObserver registers a screen and
 * delivers at once, and removeObserver resets the delivery state. DialingLoadingService binds
 * through AlwaysLoadingBinder and pushes results in with addPrimaryResultSet or
 * addSecondaryResultSet; commands are handled only while the client config type is 4.
 */
package com.calldorado.android.ad.alwaysloading;

import app.calls.AdObservable;
import app.calls.AdResultListener;
import app.calls.AdResultSet;
import app.calls.AlwaysLoadingAdLoader;
import app.calls.CalldoradoManager;
import app.calls.Logger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.calldorado.android.ui.CallerIdActivity;

public class AlwaysLoadingService extends Service implements AdResultListener
{

	static final String LOG_TAG = AlwaysLoadingService.class.getSimpleName();
	private final IBinder binder = new AlwaysLoadingBinder(this);
	private AdResultSet primaryResultSet = null;
	private AdResultSet secondaryResultSet = null;
	/**
	 * Created in onCreate; setObserver, removeObserver and notifyObserver dereference it, so they
	 * need the service to have been created first.
	 */
	private AdObservable adObservable;
	private boolean observing = false;
	private boolean callEnded = true;
	/**
	 * Set once a result has been delivered to the current observer, which stops onResult from
	 * delivering again until removeObserver clears it.
	 */
	private boolean notified = false;

	public AlwaysLoadingService()
	{

	}

	/**
	 * Empty slots are filled first, primary before secondary. When both are full, the slot with
	 * the lower priority is replaced, but only if the new result's priority is strictly higher.
	 * Example: primary 3, secondary 1 and a new 2 leave secondary at 2; a new 1 changes nothing.
	 */
	@Override
	public void onResult(AdResultSet primaryResultSet)
	{
		
		if (primaryResultSet == null)
		{

			Logger.debug(LOG_TAG, "onLoaded() resultSet==null");
		} else
		{

			Logger.debug(LOG_TAG, "onLoaded() resultSet==" + primaryResultSet.isFill());

		}

		if (primaryResultSet != null)
		{
			if (primaryResultSet.isFill())
			{

				if (this.primaryResultSet != null && secondaryResultSet != null)
				{
					if (this.primaryResultSet.getPriority() >= secondaryResultSet.getPriority())
					{
						if (primaryResultSet.getPriority() > secondaryResultSet.getPriority())
						{

							secondaryResultSet = primaryResultSet;
						}
					} else
					{
						if (primaryResultSet.getPriority() > this.primaryResultSet.getPriority())
						{

							this.primaryResultSet = primaryResultSet;
						}

					}
				} else if (this.primaryResultSet == null)
				{
					this.primaryResultSet = primaryResultSet;

				} else
				{
					if (secondaryResultSet == null)
					{

						secondaryResultSet = primaryResultSet;
					}
				}

			} else
			{
				// An unfilled result schedules the next load one hour (3,600,000 ms) later.
				scheduleReload(3600 * 1000);

			}
		}

		// Delivers immediately when a screen is observing and has not yet received a result.
		if (observing)
		{
			if (!notified)
			{
				notifyObserver();
			}
		}

	}

	/**
	 * Request code 0 with the same intent gives the same PendingIntent, so each call replaces any
	 * reload alarm already pending. RTC uses wall-clock time and does not wake the device. The
	 * alarm comes back as a com.cdo.reload command in onStartCommand.
	 */
	private void scheduleReload(long time)
	{

		Intent i = new Intent(this, AlwaysLoadingService.class);
		i.setAction("com.cdo.reload");
		PendingIntent alarmIntent = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		AlarmManager alarmMgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

		alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis() + time, alarmIntent);
	}

	public AdResultSet getPrimaryResultSet()
	{
		return primaryResultSet;
	}

	/**
	 * Calls notifyObserver right away, so a result that is already held reaches the screen without
	 * waiting for a new load.
	 */
	public void setObserver(CallerIdActivity alwaysAdLoadingObservable)
	{
		
		Logger.debug(LOG_TAG, "setObserver=" + alwaysAdLoadingObservable.toString());
		observing = true;
		adObservable.addObserver(alwaysAdLoadingObservable);
		notifyObserver();

	}

	public void removeObserver()
	{
		
		Logger.debug(LOG_TAG, "removeObserver");

		adObservable.deleteObservers();
		observing = false;
		// Clearing notified lets the next observer receive a delivery.
		notified = false;

	}

	/**
	 * Overwrites the primary slot whatever its priority and reschedules the reload alarm to the
	 * profile's reload interval; the profile model must be non-null.
	 */
	public void addPrimaryResultSet(AdResultSet adResultSet)
	{
		this.primaryResultSet = adResultSet;
		Logger.debug(LOG_TAG, "&/( primary added");
		scheduleReload(adResultSet.getProfileModel().getReloadInterval());
	}

	public void notifyObserver()
	{
		Logger.debug(LOG_TAG, "notifyObserver");

		adObservable.markChanged();

		// The slot with the higher priority is delivered and emptied, and a tie goes to primary.
		// When only one slot is filled, that one is sent. When both are empty nothing is sent and
		// notified keeps its value.
		if (primaryResultSet != null && secondaryResultSet != null)
		{
			if (primaryResultSet.getPriority() >= secondaryResultSet.getPriority())
			{
				adObservable.notifyObservers(primaryResultSet);
				notified = true;
				primaryResultSet = null;
			} else
			{
				adObservable.notifyObservers(secondaryResultSet);
				notified = true;

				secondaryResultSet = null;

			}

		} else if (primaryResultSet != null)
		{
			adObservable.notifyObservers(primaryResultSet);
			notified = true;
			primaryResultSet = null;
		} else if (secondaryResultSet != null)
		{
			adObservable.notifyObservers(secondaryResultSet);
			notified = true;

			secondaryResultSet = null;
		}

		Logger.debug(LOG_TAG, "&/( new AlwaysAdLoading");

		// A fresh load starts after every call, delivered or not, so an emptied slot can be
		// refilled.
		new AlwaysLoadingAdLoader(this, this).load();
	}

	public void addSecondaryResultSet(AdResultSet adResultSet)
	{
		this.secondaryResultSet = adResultSet;
		Logger.debug(LOG_TAG, "&/( secondary added");
		scheduleReload(adResultSet.getProfileModel().getReloadInterval());
	}

	@Override
	@Nullable
	public IBinder onBind(Intent arg0)
	{
		Logger.debug(LOG_TAG, "&/( onBind");
		return binder;

	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		if (adObservable == null)
		{
			
			Logger.debug(LOG_TAG, "&/( Loading ad in background");
			adObservable = new AdObservable();
			Logger.debug(LOG_TAG, "&/( new AlwaysAdLoading");
			new AlwaysLoadingAdLoader(this, this).load();
		} else
		{
			Logger.warn(LOG_TAG, "&/( Skipping load since it's already active");
		}

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{

		// Only type 4 keeps the service running. Any other type stops it and returns
		// START_NOT_STICKY, so the system does not recreate it.
		int oldMethodType = CalldoradoManager.getInstance(this).getClientConfig().getType();
		int mReturn = START_STICKY;

		if (oldMethodType == 4)
		{
			// A null intent, as on a sticky restart, is ignored.
			if (intent != null)
			{
				String action = intent.getAction();
	
				// Reload alarms and call starts both begin a new load; a call end only records the
				// state.
				if ("com.cdo.reload".equals(action))
				{
					Logger.debug(LOG_TAG, "&/( new AlwaysAdLoading");
					new AlwaysLoadingAdLoader(this, this).load();
				} else if ("com.cdo.startCall".equals(action))
				{
					
	
					Logger.debug(LOG_TAG, "onStartCommand STARTCALL_INTENT");
					callEnded = false;
					Logger.debug(LOG_TAG, "&/( new AlwaysAdLoading");
					new AlwaysLoadingAdLoader(this, this).load();
	
				} else if ("com.cdo.endCall".equals(action))
				{
		
					Logger.debug(LOG_TAG, "onStartCommand ENDCALL_INTENT");
					callEnded = true;

				}
			}
		}
		else {
			stopSelf();
			mReturn = START_NOT_STICKY;
		}
		


		return mReturn;
	}
}
