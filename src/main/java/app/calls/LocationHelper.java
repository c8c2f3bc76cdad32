/*
 * Static helpers for the call screen. One maps call details in a Bundle to a screen type number
 * and a label; the other fetches a single location fix and caches it with its time in static
 * fields. refreshLocation writes lastLocation and lastLocationTime and getLastLocation reads them,
 * so the cached fix stays null until a provider delivers one.
 */
package app.calls;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationHelper {

	private static final String logTag = LocationHelper.class.getSimpleName();

	static long lastLocationTime = 0;
	static Location lastLocation = null;

	public static int getScreenType(Bundle bundle) {

		// Starts at 2 and is changed only by the cases below. For example, callType 3 with a
		// result, a missed call and isBusiness false gives 4, while callType 2 with a result and
		// no missed call keeps 2. Any callType other than 2 or 3, or a missing result, gives 6.
		int screenType = 2;
		int callType = bundle.getInt("callType");
		boolean isBusiness = bundle.getBoolean("isBusiness");
		boolean isInContacts = bundle.getBoolean("isInContacts");
		boolean missedCall = bundle.getBoolean("missedCall");
		boolean hasResult = bundle.getBoolean("hasResult");

		switch (callType) {
			case 2:
				if (!hasResult) {
					screenType = 6;
				} else {
					if(missedCall) {
						screenType = 3;
					}
				}
				break;
			case 3:
				if (!hasResult) {
					screenType = 6;
				} else {
					if (missedCall) {
						if(!isBusiness) {
							screenType = 4;
						} else {
							if (isInContacts && isBusiness) {
								screenType = 5;
							} else {
								screenType = 5;
							}
						}
					}
				}
				break;
			default:
				screenType = 6;
				break;
		}

		Logger.debug(logTag, "ScreenType=" + screenType);
		return screenType;
	}

	public static Location getLastLocation() {
		return lastLocation;
	}

	public static String getScreenTypeLabel(int screentype) {
		// Only screen type 2 gets the first label; every other value, including 6, gets the
		// second.
		return screentype == 2 ? "completed_in_phonebook_business_bottom" : "missed_not_in_phonebook_unknown_bottom";
	}

	public static void refreshLocation(Context context) {
		Logger.debug("calldoradoApp", "Trying to refresh location");
		if (context == null) {
			Logger.debug("calldoradoApp", "Context not set - quit location refresh");
			return;
		} else if (lastLocationTime + 15 * 60000 > System.currentTimeMillis()) {
			/* If latest location is not older than 15 minutes - do not fetch */
			Logger.debug("calldoradoApp", "It's not time yet for refreshing the location");
			return;
		}
		// Threads calling with the same Context object queue here. The repeated time check lets a
		// waiting thread leave once another thread has begun a fetch.
		synchronized (context) {

			/* Double-check - wait for other threads potentially already doing
			 * the location update while waiting for lock */
			if (lastLocationTime + 15 * 60000 > System.currentTimeMillis()) {
				Logger.debug("calldoradoApp", "Another thread updated the loation already");
				return;
			}

			/* Determine permissions  */
			boolean hasCoarsePermission = (
					context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION")
							== PackageManager.PERMISSION_GRANTED);
			boolean hasFinePermission = (
					context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION")
							== PackageManager.PERMISSION_GRANTED);
			if (!hasCoarsePermission && !hasFinePermission) {
				Logger.debug("calldoradoApp", "No permissions for requesting the location");
				return;
			}
			/* Determine location manager */
			LocationManager locationManager =
					(LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager == null) {
				Logger.debug("calldoradoApp", "Unable to fetch a location manager");
				return;
			}

			Criteria criteria = new Criteria();
			criteria.setCostAllowed(false);
			String providerName = null;
			// The coarse provider is tried first. The fine one is asked for only when there is
			// fine permission and no enabled coarse provider was found.
			if (hasCoarsePermission) {
				criteria.setAccuracy(Criteria.ACCURACY_COARSE);
				providerName = locationManager.getBestProvider(criteria, true);
			}
			if ((providerName == null) && hasFinePermission) {
				criteria.setAccuracy(Criteria.ACCURACY_FINE);
				providerName = locationManager.getBestProvider(criteria, true);
			}
			if (providerName == null) {
				Logger.debug("calldoradoApp", "Unable to fetch a location provider");
				return;
			}

			// The time is stamped when the request is made, not when a fix arrives, so further
			// calls within the window return early even while this fetch is still pending.
			lastLocationTime = System.currentTimeMillis();

			// The listener removes itself after the first fix, a disabled provider or a status
			// change, which makes the request one-shot; its callbacks run on the main looper.
			locationManager.requestLocationUpdates(providerName, 0, 0.0f,
					new LocationListener() {
						@Override
						public void onLocationChanged(Location location) {
							lastLocation = location;
							lastLocationTime = System.currentTimeMillis();
							locationManager.removeUpdates(this);
						}

						@Override
						public void onProviderDisabled(String provider) {
							locationManager.removeUpdates(this);
						}

						@Override
						public void onProviderEnabled(String provider) {
						}

						@Override
						public void onStatusChanged(String provider, int status, Bundle extras) {
							locationManager.removeUpdates(this);
						}
					}, context.getMainLooper());
		}
	}

}
