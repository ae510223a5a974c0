package com.lenovo.android.TorteRel;

/**
 * Holds one city's weather as plain text. Nothing is parsed or checked, and each field stays null
 * until its setter is called. The class and its accessors are final, so no subclass can change how
 * a value is stored or returned.
 */
public final class WeatherData {

	private String cityName;

	private String temperature;

	private String windDirection;

	private String windPower;

	private String humidity;

	private String pressure;

	private String visibility;

	private String sunrise;

	private String sunset;

	/**
	 * Kept as text exactly as set, unlike the refresh times, which the city manager stores as
	 * milliseconds in the preferences.
	 */
	private String updateTime;

	private String weatherText;
	
	private String tempHigh;

	private String tempLow;

	private String airQuality;

	private String uvIndex;

	private String feelsLike;

	/**
	 * Kept as text; no condition code is worked out here.
	 */
	private String dayCondition;

	public final String getCityName() {
		return cityName;
	}

	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public final String getTemperature() {
		return temperature;
	}

	public final void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public final String getWindDirection() {
		return windDirection;
	}

	public final void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	public final String getWindPower() {
		return windPower;
	}

	public final void setWindPower(String windPower) {
		this.windPower = windPower;
	}

	public final String getHumidity() {
		return humidity;
	}

	public final void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public final String getPressure() {
		return pressure;
	}

	public final void setPressure(String pressure) {
		this.pressure = pressure;
	}

	public final String getVisibility() {
		return visibility;
	}

	public final void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	public final String getSunrise() {
		return sunrise;
	}

	public final void setSunrise(String sunrise) {
		this.sunrise = sunrise;
	}

	public final String getSunset() {
		return sunset;
	}

	public final void setSunset(String sunset) {
		this.sunset = sunset;
	}

	public final String getUpdateTime() {
		return updateTime;
	}

	public final void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public final String getWeatherText() {
		return weatherText;
	}

	public final void setWeatherText(String weatherText) {
		this.weatherText = weatherText;
	}

	public final String getTempHigh() {
		return tempHigh;
	}

	public final void setTempHigh(String tempHigh) {
		this.tempHigh = tempHigh;
	}

	public final String getTempLow() {
		return tempLow;
	}

	public final void setTempLow(String tempLow) {
		this.tempLow = tempLow;
	}

	public final String getAirQuality() {
		return airQuality;
	}

	public final void setAirQuality(String airQuality) {
		this.airQuality = airQuality;
	}

	public final String getUvIndex() {
		return uvIndex;
	}

	public final void setUvIndex(String uvIndex) {
		this.uvIndex = uvIndex;
	}

	public final String getFeelsLike() {
		return feelsLike;
	}

	public final void setFeelsLike(String feelsLike) {
		this.feelsLike = feelsLike;
	}

	public final String getDayCondition() {
		return dayCondition;
	}

	public final void setDayCondition(String dayCondition) {
		this.dayCondition = dayCondition;
	}

}
