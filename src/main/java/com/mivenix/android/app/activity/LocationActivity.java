/*
 * Lets the user pick a nearby place and returns it to the caller. initView builds the list and
 * starts an asynchronous AMap POI search around the coordinates held by AppContext. onPoiSearched
 * turns each page of PoiItems into City rows, and onRefresh and onLoadMore run the same Query
 * again with another page number. The list address is shared state: the callback rebuilds or
 * appends it, and the adapter and click handler read it by position.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.City;
import com.mivenix.android.app.beans.LocationBean;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.widget.PullToRefreshList;
import com.mivenix.android.app.widget.TopBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationActivity extends BaseActivity implements
		PoiSearch.OnPoiSearchListener,
		PullToRefreshList.OnRefreshListener, AdapterView.OnItemClickListener{
	private ListView listView;
	private Adapter adapter;
	private List<City> address;
	private PoiSearch poiSearch;
	/**
	 * Page index sent to the query. It starts at 0, onRefresh resets it and onLoadMore advances
	 * it.
	 */
	private int page;
	/**
	 * Kept so later refresh and load-more calls can change its page number and reuse the same
	 * PoiSearch.
	 */
	private PoiSearch.Query query;
	private static final int PAGE_SIZE = 20;
	private PullToRefreshList pullToRefreshList;
	
	public static final String LOCATION_ADDRESS = "address";
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_location);
		TopBar topbar = (TopBar) findViewById(R.id.topbar);
		topbar.setVisi(true, false, false, true, false, false);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		topbar.setTitle("所在位置");
		listView = (ListView) findViewById(R.id.activity_location_list);
		listView.setOnItemClickListener(this);
		pullToRefreshList = (PullToRefreshList) findViewById(R.id.activity_location_pulltorefresh);
		pullToRefreshList.setOnRefreshListener(this);
		address = new ArrayList<City>();
		adapter = new Adapter();
		listView.setAdapter(adapter);
		//初始化poi类并且请求数据
		query = new PoiSearch.Query("", "购物服务|餐饮服务|公共设施|生活服务|风景名胜|地名地址信息|交通设施服务|体育休闲服务", AppContext.getAppContext()
				.getAdderss().getCity());
		query.setPageNum(page);
		query.setPageSize(PAGE_SIZE);
		poiSearch = new PoiSearch(this, query);
		// Limits results to a circle of radius 1000 around the stored latitude and longitude, the
		// same point used for each row's distance.
		poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(AppContext.getAppContext().getAdderss().getLat(),
				AppContext.getAppContext().getAdderss().getLng()), 1000));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();

	}
	@Override
	protected void initData() {
	}
	
	/**
	 * Cleared once a page returns fewer than PAGE_SIZE items, which stops further load-more
	 * requests.
	 */
	boolean isMore = true;
	/**
	 * True when the next result replaces the list, false when it is appended; the first search
	 * counts as a refresh.
	 */
	boolean isRefresh = true;

	//地点详情返回
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
	}
	//地点检索返回
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Stopped before the null check so the pull indicator also ends when the search returns
		// nothing.
		pullToRefreshList.stopRefresh();
		if (result == null || result.getPois() == null) {
			return;
		}
		ArrayList<PoiItem> data = result.getPois();
		// With PAGE_SIZE 20, a page of 20 keeps isMore true, while a page of 13 marks the last
		// page.
		if (data.size() < PAGE_SIZE) {
			isMore = false;
		} else {
			isMore = true;
		}
		// A refresh starts the list over with a placeholder row whose name alone is returned when
		// tapped.
		if (isRefresh) {
			address.clear();
			City c = new City();
			c.setDistance(0.0);
			c.setName("不显示位置");
			address.add(c);
		}
		LocationBean adderss = AppContext.getAppContext().getAdderss();
		for (PoiItem poiItem : data) {
			City city = new City();
			city.setAddress(poiItem.getSnippet());
			city.setProvince(poiItem.getProvinceName());
			city.setCity(poiItem.getCityName());
			// Distance is computed from the stored coordinates rather than taken from the PoiItem,
			// whose own distance is only logged.
			city.setDistance(DataUtils.getDistance(
					adderss.getLat(), adderss.getLng(),
					poiItem.getLatLonPoint().getLatitude(), poiItem
							.getLatLonPoint().getLongitude()));
			city.setName(poiItem.getTitle());
			Log.e("city",
					poiItem.getDistance() + ";"
							+ poiItem.getLatLonPoint().getLatitude()
							+ ";"
							+ poiItem.getLatLonPoint()
									.getLongitude());
			address.add(city);
		}
		// Sorts the whole list, including rows appended earlier, by City's natural ordering.
		Collections.sort(address);
		adapter.notifyDataSetChanged();
	}
	
	class Adapter extends BaseAdapter{

		@Override
		public int getCount() {
			return address.size();
		}

		@Override
		public Object getItem(int position) {
			return address.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Reuses the recycled row and its cached TextViews, so findViewById runs only when a
			// row is first inflated.
			ViewHolder viewHolder = null;
			if(view == null){
				view = View.inflate(LocationActivity.this, R.layout.item_select_location, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) view.findViewById(R.id.item_select_location_name);
				viewHolder.address = (TextView) view.findViewById(R.id.item_select_location_address);
				view.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.name.setText(address.get(position).getName());
			viewHolder.address.setText(address.get(position).getAddress());
			return view;
		}
		
		class ViewHolder{
			TextView name;
			TextView address;
		}
		
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		page = 0;
		query.setPageNum(page);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onLoadMore() {
		// Set even when no page is left, so a later result would be appended rather than replace
		// the list.
		isRefresh = false;
		if(isMore){
			page++;
			query.setPageNum(page);
			poiSearch.searchPOIAsyn();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The placeholder is recognized by its name. Any other row yields province, city and name
		// joined by a middle dot; a province P, city C and name N give "P·C·N".
		if ("不显示位置".equals(address.get(position).getName())) {
			setResult(RESULT_OK, getIntent().putExtra(LOCATION_ADDRESS, address.get(position).getName()));
		} else {
			setResult(RESULT_OK, getIntent().putExtra(LOCATION_ADDRESS, address.get(position).getProvince() + "·" + address.get(position).getCity() + "·" + address.get(position).getName()));
		}
		finish();
	}

}
