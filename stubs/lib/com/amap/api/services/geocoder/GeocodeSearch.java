// Stand-in for AMap's search SDK (com.amap.api.services.*, the geocoding web service): it is not on
// Maven Central, and the real one asks AMap's servers with an API key. This one answers a reverse
// geocode on the main thread after a network round trip's time (150 ms), with result code 0 and an
// address made from the point given.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				LatLonPoint p = query.getPoint();
				// The query's radius and coordinate type go unused here; AMap's service searches
				// within that radius.
				String address = String.format(Locale.US, "北纬%.6f 东经%.6f", p.getLatitude(),
						p.getLongitude());
				listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(address)), 0);
			}
		}, 150);
	}
}
