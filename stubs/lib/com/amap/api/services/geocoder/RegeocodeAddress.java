// Stand-in for AMap's search SDK (com.amap.api.services.*, the geocoding web service): it is not on
// Maven Central. The address found for a point; only the member the app calls.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

	private String formatAddress;

	public RegeocodeAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	public String getFormatAddress() {
		return formatAddress;
	}
}
