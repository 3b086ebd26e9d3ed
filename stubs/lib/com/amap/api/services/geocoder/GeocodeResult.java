// Stand-in for AMap's search SDK (com.amap.api.services.*, the geocoding web service): it is not on
// Maven Central. The answer to a forward geocode, which the app never asks for.
package com.amap.api.services.geocoder;

/**
 * Holds nothing here; AMap's GeocodeResult carries the query and the addresses found.
 */
public class GeocodeResult {
}
