// Stand-in for AMap's com.amap.api.services.core.PoiItem: one place of a POI search.
package com.amap.api.services.core;

public class PoiItem {
	private final String title, snippet, provinceName, cityName;
	private final LatLonPoint point;
	private final int distance;

	public PoiItem(String title, String snippet, String provinceName, String cityName, LatLonPoint point, int distance) {
		this.title = title;
		this.snippet = snippet;
		this.provinceName = provinceName;
		this.cityName = cityName;
		this.point = point;
		this.distance = distance;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	/** Metres from the search centre, -1 without a bound. */
	public int getDistance() {
		return distance;
	}
}
