/*
 * Holds one weather report as plain strings, with a getter and a setter for each field. It does no
 * validation, conversion or synchronization, and every field stays null until its setter is
 * called.
 */
package com.lenovo.android.TorteRel;

/**
 * The class is final and has only the implicit no-argument constructor, so instances start empty
 * and are filled through the setters.
 */
public final class WeatherData {

	/**
	 * Every field is a String, including the date and temperatures, so any parsing into numbers or
	 * dates is left to callers.
	 */
	private String cityName;

	private String date;

	private String status;

	private String status1;

	private String status2;

	private String direction1;

	private String direction2;

	private String power;

	private String temperature;

	private String temperature1;

	private String temperature2;
	
	private String zwx;

	private String ktk;

	private String xcz;

	private String chy;

	private String pollution;

	private String image;

	/**
	 * Accessors are final and do no checks; a setter accepts null, and the matching getter then
	 * returns it.
	 */
	public final String getCityName() {
		return cityName;
	}

	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final String getStatus() {
		return status;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final String getStatus1() {
		return status1;
	}

	public final void setStatus1(String status1) {
		this.status1 = status1;
	}

	public final String getStatus2() {
		return status2;
	}

	public final void setStatus2(String status2) {
		this.status2 = status2;
	}

	public final String getDirection1() {
		return direction1;
	}

	public final void setDirection1(String direction1) {
		this.direction1 = direction1;
	}

	public final String getDirection2() {
		return direction2;
	}

	public final void setDirection2(String direction2) {
		this.direction2 = direction2;
	}

	public final String getPower() {
		return power;
	}

	public final void setPower(String power) {
		this.power = power;
	}

	public final String getTemperature() {
		return temperature;
	}

	public final void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public final String getTemperature1() {
		return temperature1;
	}

	public final void setTemperature1(String temperature1) {
		this.temperature1 = temperature1;
	}

	public final String getTemperature2() {
		return temperature2;
	}

	public final void setTemperature2(String temperature2) {
		this.temperature2 = temperature2;
	}

	public final String getZwx() {
		return zwx;
	}

	public final void setZwx(String zwx) {
		this.zwx = zwx;
	}

	public final String getKtk() {
		return ktk;
	}

	public final void setKtk(String ktk) {
		this.ktk = ktk;
	}

	public final String getXcz() {
		return xcz;
	}

	public final void setXcz(String xcz) {
		this.xcz = xcz;
	}

	public final String getChy() {
		return chy;
	}

	public final void setChy(String chy) {
		this.chy = chy;
	}

	public final String getPollution() {
		return pollution;
	}

	public final void setPollution(String pollution) {
		this.pollution = pollution;
	}

	public final String getImage() {
		return image;
	}

	public final void setImage(String image) {
		this.image = image;
	}

}
