// Stand-in for AMap's search SDK (com.amap.api.services.*, the geocoding web service): it is not on
// Maven Central. The answer to a RegeocodeQuery.
package com.amap.api.services.geocoder;

public class RegeocodeResult {

	private RegeocodeQuery query;
	private RegeocodeAddress address;

	public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
		this.query = query;
		this.address = address;
	}

	public RegeocodeQuery getRegeocodeQuery() {
		return query;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
