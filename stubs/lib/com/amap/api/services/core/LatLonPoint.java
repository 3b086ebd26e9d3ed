// Stand-in for AMap's search SDK (com.amap.api.services.*, the geocoding web service): it is not on
// Maven Central. A point given by latitude and longitude; only the members the app calls.
package com.amap.api.services.core;

public class LatLonPoint {

	private double latitude;
	private double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
