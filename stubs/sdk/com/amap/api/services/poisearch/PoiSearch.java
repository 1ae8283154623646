// Stand-in for AMap's com.amap.api.services.poisearch.PoiSearch: searches a small built-in place list by keyword
// (title or snippet contains it) and by distance from the bound's centre, nearest first, one page per search.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PoiSearch {
	/** title|snippet|province|city|lat|lng */
	private static final String[] PLACES = {
			"湖滨银泰in77|上城区延安路258号|浙江省|杭州市|30.2575|120.1639",
			"西湖音乐喷泉|上城区湖滨路|浙江省|杭州市|30.2593|120.1612",
			"知味观(湖滨店)|上城区仁和路83号|浙江省|杭州市|30.2558|120.1647",
			"龙翔桥地铁站|上城区延安路庆春路口|浙江省|杭州市|30.2631|120.1655",
			"杭州百货大楼|拱墅区延安路546号|浙江省|杭州市|30.2660|120.1650",
			"武林广场|拱墅区武林广场|浙江省|杭州市|30.2717|120.1636",
			"断桥残雪|西湖区北山街|浙江省|杭州市|30.2602|120.1503",
			"河坊街|上城区河坊街|浙江省|杭州市|30.2445|120.1672",
			"西溪国家湿地公园|西湖区天目山路518号|浙江省|杭州市|30.2701|120.0635",
			"外滩|黄浦区中山东一路|上海市|上海市|31.2400|121.4900",
			"市民中心|福田区福中三路|广东省|深圳市|22.5431|114.0579",
			"深圳会展中心|福田区福华三路|广东省|深圳市|22.5366|114.0553",
			"购物公园|福田区福华三路268号|广东省|深圳市|22.5353|114.0524",
	};

	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/** Searches with the query as it is now and delivers the page on the main thread with code 0. */
	public void searchPOIAsyn() {
		ArrayList<PoiItem> found = new ArrayList<PoiItem>();
		String keyword = query.keyword == null ? "" : query.keyword;
		for (String line : PLACES) {
			String[] f = line.split("\\|");
			if (!f[0].contains(keyword) && !f[1].contains(keyword)) continue;
			LatLonPoint p = new LatLonPoint(Double.parseDouble(f[4]), Double.parseDouble(f[5]));
			int distance = -1;
			if (bound != null) {
				distance = (int) Math.round(distance(bound.center, p));
				if (distance > bound.radius) continue;
			}
			found.add(new PoiItem(f[0], f[1], f[2], f[3], p, distance));
		}
		Collections.sort(found, new Comparator<PoiItem>() {
			public int compare(PoiItem a, PoiItem b) {
				return a.getDistance() - b.getDistance();
			}
		});
		int from = Math.min(found.size(), query.pageNum * query.pageSize);
		int to = Math.min(found.size(), from + query.pageSize);
		final PoiResult result = new PoiResult(new ArrayList<PoiItem>(found.subList(from, to)));
		final OnPoiSearchListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (l != null) l.onPoiSearched(result, 0);
			}
		});
	}

	/** Haversine distance in metres. */
	private static double distance(LatLonPoint a, LatLonPoint b) {
		double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
				* Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	public static class Query {
		private final String keyword;
		private int pageNum;
		private int pageSize = 20;

		public Query(String keyword, String types, String city) {
			// types and city are ignored, unlike AMap, whose search filters by them.
			this.keyword = keyword;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}

	public static class SearchBound {
		private final LatLonPoint center;
		private final int radius;

		public SearchBound(LatLonPoint center, int radius) {
			this.center = center;
			this.radius = radius;
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}
}
