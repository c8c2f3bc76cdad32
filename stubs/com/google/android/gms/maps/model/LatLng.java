package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps library's latitude/longitude pair, which no open registry serves: the two coordinates in
 * degrees.
 */
public final class LatLng {
	public final double latitude;
	public final double longitude;

	/**
	 * Keeps both as given, unlike the maps library, which clamps latitude to -90..90 and wraps
	 * longitude into -180..180.
	 */
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
