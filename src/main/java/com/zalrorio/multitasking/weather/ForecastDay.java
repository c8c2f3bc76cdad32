package com.zalrorio.multitasking.weather;

import android.graphics.Bitmap;

/** One day of a forecast: its date, lowest and highest temperature in degrees Celsius, and its condition icon. */
public class ForecastDay {
	private final String date;
	private final int lowCelsius;
	private final int highCelsius;
	private final Bitmap icon;

	ForecastDay(String date, int lowCelsius, int highCelsius, Bitmap icon) {
		this.date = date;
		this.lowCelsius = lowCelsius;
		this.highCelsius = highCelsius;
		this.icon = icon;
	}

	/**
	 * Holds the forecast element's day attribute as read.
	 */
	public String getDate() {
		return date;
	}

	/**
	 * Rounded from the Fahrenheit the service sends; the same holds for the high.
	 */
	public int getLowCelsius() {
		return lowCelsius;
	}

	public int getHighCelsius() {
		return highCelsius;
	}

	/** @return the condition icon, or null when icons are not downloaded or the download failed */
	public Bitmap getIcon() {
		return icon;
	}
}
