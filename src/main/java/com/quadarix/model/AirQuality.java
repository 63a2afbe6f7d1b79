/*
 * A plain holder; aqi is the index value, and quality and color describe it.
 */
package com.quadarix.model;

/** The air quality index of the current city. */
public class AirQuality {
	public int aqi = 0;
	public String quality = "";
	public String color = "";
}
