// Stand-in for AMap's com.amap.api.location.LocationManagerProxy: the device fix comes from the system properties
// amap.lat and amap.lng (with optional amap.province, amap.city, amap.district, amap.address, amap.road);
// without them the fix fails with a non-zero error code.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {
	private static LocationManagerProxy instance;

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy();
		}
		return instance;
	}

	/** Delivers one fix (or failure) to the listener on the main thread. */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		// minTime and minDistance are ignored and exactly one result is posted per call, whereas
		// AMap's proxy can keep sending updates until they are removed.
		final AMapLocation location = new AMapLocation(provider);
		String lat = System.getProperty("amap.lat");
		String lng = System.getProperty("amap.lng");
		if (lat == null || lng == null) {
			location.error = new AMapLocation.AMapLocException(12, "no location fix: amap.lat/amap.lng not set");
		} else {
			location.setLatitude(Double.parseDouble(lat));
			location.setLongitude(Double.parseDouble(lng));
			location.province = System.getProperty("amap.province", "");
			location.city = System.getProperty("amap.city", "");
			location.district = System.getProperty("amap.district", "");
			location.address = System.getProperty("amap.address", "");
			location.road = System.getProperty("amap.road", "");
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onLocationChanged(location);
			}
		});
	}
}
