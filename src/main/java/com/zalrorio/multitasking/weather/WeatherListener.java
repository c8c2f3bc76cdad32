package com.zalrorio.multitasking.weather;

/**
 * Told on the main thread when a weather lookup ends: the weather found, or null when the place is unknown or the
 * service cannot be reached.
 */
public interface WeatherListener {
	/**
	 * Called once per lookup, also on failure, so check for null first.
	 */
	void onWeatherInfo(WeatherInfo weatherInfo);
}
