package com.zalrorio.multitasking.weather;

/** Where the place of a weather lookup comes from: a name typed in, or the device's location. */
public enum LocationSource {
	/**
	 * WeatherLocator starts with PLACE_NAME.
	 */
	PLACE_NAME, GPS
}
