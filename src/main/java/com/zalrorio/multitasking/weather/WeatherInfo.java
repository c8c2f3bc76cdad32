package com.zalrorio.multitasking.weather;

import java.util.List;

/** The weather at a place: current conditions and the forecast for the next days (today first). */
public class WeatherInfo {
	/**
	 * The condition element's date attribute, kept as text.
	 */
	private final String date;
	private final String city;
	private final String country;
	private final String conditionText;
	private final int windDirection;
	/**
	 * Wind speed, humidity, pressure and visibility are kept as the service wrote them, not
	 * parsed.
	 */
	private final String windSpeed;
	private final int windChill;
	/**
	 * Fahrenheit, as asked for with u=f; Celsius is worked out on each call.
	 */
	private final int temperatureFahrenheit;
	private final String humidity;
	private final String pressure;
	private final String visibility;
	private final List<ForecastDay> forecasts;

	WeatherInfo(String date, String city, String country, String conditionText, int windDirection, String windSpeed,
			int windChill, int temperatureFahrenheit, String humidity, String pressure, String visibility,
			List<ForecastDay> forecasts) {
		this.date = date;
		this.city = city;
		this.country = country;
		this.conditionText = conditionText;
		this.windDirection = windDirection;
		this.windSpeed = windSpeed;
		this.windChill = windChill;
		this.temperatureFahrenheit = temperatureFahrenheit;
		this.humidity = humidity;
		this.pressure = pressure;
		this.visibility = visibility;
		this.forecasts = forecasts;
	}

	public String getDate() {
		return date;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getConditionText() {
		return conditionText;
	}

	/** @return where the wind comes from, in degrees */
	public int getWindDirection() {
		return windDirection;
	}

	/** @return in mph */
	public String getWindSpeed() {
		return windSpeed;
	}

	/** @return in degrees Fahrenheit */
	public int getWindChill() {
		return windChill;
	}

	public int getTemperatureCelsius() {
		// Rounded, e.g. 75 F gives 24 C.
		return WeatherLocator.celsius(temperatureFahrenheit);
	}

	public int getTemperatureFahrenheit() {
		return temperatureFahrenheit;
	}

	/** @return in percent */
	public String getHumidity() {
		return humidity;
	}

	/** @return in inches of mercury */
	public String getPressure() {
		return pressure;
	}

	/** @return in miles */
	public String getVisibility() {
		return visibility;
	}

	/** @return the ForecastDay of each day, today first */
	public List<ForecastDay> getForecasts() {
		// This is the list given to the constructor itself, not a copy.
		return forecasts;
	}
}
