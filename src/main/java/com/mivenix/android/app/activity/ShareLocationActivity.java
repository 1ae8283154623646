/*
 * Shows points of interest within 1000 metres of the user's stored location and lets the user pick
 * one to share. initView builds an AMap PoiSearch over a fixed set of categories in the stored
 * city and starts it asynchronously. onPoiSearched turns each result into a City with its
 * distance, then replaces or extends the list, sorts it and keeps the selection on the same entry.
 * Pull-to-refresh goes back to page 0, while load-more moves to the next page only after a full
 * page. Tapping a row sets selectIndex; the top-bar button sends the chosen place through DC, and
 * onDataReturn posts a circle update and closes the screen on success.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.amap.api.services.poisearch.PoiSearch.SearchBound;
import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.City;
import com.mivenix.android.app.beans.LocationBean;
import com.mivenix.android.app.event.EventTools;
import com.mivenix.android.app.event.MyCircleUp;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.PullToRefreshList;
import com.mivenix.android.app.widget.PullToRefreshList.OnRefreshListener;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 分享位置
 * 
 */
public class ShareLocationActivity extends BaseActivity implements OnPoiSearchListener, OnRefreshListener, OnItemClickListener,OnDataReturnListener {
	private PullToRefreshList pullToRefreshList;
	/**
	 * The adapter reads straight from address, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private Adapter adapter;
	private ListView listView;
	private PoiSearch poiSearch;
	/**
	 * One query is shared by all searches; its page number is changed in place before each
	 * searchPOIAsyn so poiSearch asks for the current page.
	 */
	private Query query;
	/**
	 * Results mapped to City rows in display order, so an index here equals a list position and
	 * selectIndex.
	 */
	private List<City> address;
	/**
	 * isMore turns false once a page returns fewer than 20 items, which stops onLoadMore from
	 * requesting more; isRefresh decides whether the next result replaces the list or is appended;
	 * both start true so the first result replaces.
	 */
	boolean isMore = true, isRefresh = true;
	private  static final int PAGE_SIZE = 20;
	/**
	 * Zero-based page index: set to 0 on refresh and raised by one only on an allowed load-more.
	 */
	private int page;
	/**
	 * Index in address of the chosen row, or -1 when none is chosen; cleared on refresh and
	 * remapped after each sort.
	 */
	private int selectIndex = -1;
    private WaitDialog waitDialog;
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_location);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setButtonText("完成");
		topBar.setVisi(true, false, false, true, false, true);
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		topBar.setTitle("位置分享");

        waitDialog = new WaitDialog(this);

		listView = (ListView) findViewById(R.id.activity_location_list);
		listView.setOnItemClickListener(this);
		pullToRefreshList = (PullToRefreshList) findViewById(R.id.activity_location_pulltorefresh);
		pullToRefreshList.setOnRefreshListener(this);
		address = new ArrayList<>();
		adapter = new Adapter();
		listView.setAdapter(adapter);
		// The empty keyword leaves the category list and the circular bound to decide which places
		// come back.
		query = new Query("", "购物服务|餐饮服务|公共设施|生活服务|风景名胜|地名地址信息|交通设施服务|体育休闲服务", AppContext.getAppContext().getAdderss().getCity());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
		query.setPageNum(page);// 设置查询页码
		query.setPageSize(PAGE_SIZE);// 设置每页最多返回多少条
		poiSearch = new PoiSearch(this, query);
		poiSearch.setBound(new SearchBound(new LatLonPoint(AppContext.getAppContext().getAdderss().getLat(), AppContext.getAppContext().getAdderss().getLng()), 1000));// 设置搜索区域为以当前位置为圆心，其周围1000米范围
		poiSearch.setOnPoiSearchListener(this);// 设置异步搜索监听
		// The result arrives in onPoiSearched; this first call uses page 0 because page still has
		// its default value.
		poiSearch.searchPOIAsyn();// 开始异步

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

	}

	@Override
    public void onClick(View v) {
		super.onClick(v);
        switch (v.getId()) {
		case R.id.bt_topbar_rightbutton:

			// Checking for -1 first keeps address.get from being called with an invalid index.
			if (selectIndex < 0) {
				TostMessage("您还没选择分享的地址");
			} else {
                // Removes the 市 character, so a city named X市 becomes X and the label sent below
                // reads X·name.
                String city = ("" + address.get(selectIndex).getCity()).replace("市", "");
                // Longitude is passed before latitude, both as strings; the server reply comes
                // back in onDataReturn.
                DC.getInstance().shareLocation(this, SharePerferncesUtil.getInstance().getToken(), address.get(selectIndex).getLng() + "", address.get(selectIndex).getLat() + "", city + "·" + address.get(selectIndex).getName());
                waitDialog.showWaittingDialog();
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onPoiSearched(PoiResult arg0, int arg1) {

		// Stopping the indicator before the null check means it also stops when the search returns
		// nothing.
		pullToRefreshList.stopRefresh();
		if (arg0 == null || arg0.getPois() == null) {
			return;
		}
		ArrayList<PoiItem> poiItems = arg0.getPois();
		City c;
		// A short page marks the end: 13 results set isMore to false, so later load-more gestures
		// send no request, while 20 results keep it true.
		if (poiItems.size() < 20) {
			isMore = false;
		} else {
			isMore = true;
		}
		// a refresh reloads the first page, so drop the old results
		if (isRefresh) {
			// Clearing selectIndex together with the list stops it from pointing at an entry that
			// is gone.
			address.clear();
			selectIndex = -1;
		}
		LocationBean locationBean = AppContext.getAppContext().getAdderss();
		// Distance is measured from the same stored point that the search bound is centred on.
		for (PoiItem poiItem : poiItems) {
			c = new City();
			c.setAddress(poiItem.getSnippet());
			c.setDistance(DataUtils.getDistance(locationBean.getLat(), locationBean.getLng(), poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
			c.setName(poiItem.getTitle());
			c.setCity(poiItem.getCityName());
			c.setLat(poiItem.getLatLonPoint().getLatitude());
			c.setLng(poiItem.getLatLonPoint().getLongitude());
			address.add(c);

		}
		// The chosen City is kept before sorting because sorting moves entries and the old index
		// could then point at another row.
		City selected = selectIndex >= 0 ? address.get(selectIndex) : null;
		// Sorting uses City's own ordering over the whole list, so an appended page is merged
		// among earlier rows instead of being kept at the end.
		Collections.sort(address);
		if (selected != null) {
			selectIndex = address.indexOf(selected);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// The next result will replace the list and clear the selection.
		isRefresh = true;
		page = 0;
		query.setPageNum(page);// 设置查询页码
		poiSearch.searchPOIAsyn();// 开始异步
	}

	@Override
	public void onLoadMore() {
		// The next result is appended to the current list rather than replacing it.
		isRefresh = false;
		if (isMore) {
			page++;
			query.setPageNum(page);// 设置查询页码
			poiSearch.searchPOIAsyn();// 开始异步
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the index is stored; redrawing removes the highlight from the old row and puts it
		// on the new one.
		selectIndex = position;
		adapter.notifyDataSetChanged();

	}

	class Adapter extends BaseAdapter {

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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows scrolled off screen are reused, and the ViewHolder stored in the tag saves
			// repeated findViewById lookups.
			if (convertView == null) {
				convertView = View.inflate(ShareLocationActivity.this, R.layout.item_share_location, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.item_share_location_text_name);
				holder.address = (TextView) convertView.findViewById(R.id.item_share_location_text_address);
				holder.iconImage = (ImageView) convertView.findViewById(R.id.item_share_location_image_icon);
				holder.selectImage = (ImageView) convertView.findViewById(R.id.item_share_location_image_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Both branches set the icon, check mark and colour, because a reused row may still
			// show the state of the row it showed before.
			if (position == selectIndex) {
				holder.iconImage.setImageResource(R.drawable.hip_map_icon);

				holder.selectImage.setImageResource(R.drawable.invite_check);

				holder.name.setTextColor(0xff9b2022);
			} else {

				holder.iconImage.setImageResource(R.drawable.location_red);

				holder.selectImage.setImageResource(R.drawable.invite_uncheck);

				holder.name.setTextColor(0xff505050);
			}

			holder.name.setText(address.get(position).getName());
			holder.address.setText(address.get(position).getAddress());
			return convertView;
		}

		class ViewHolder {
			TextView name;
			TextView address;
            ImageView iconImage;
            ImageView selectImage;
		}

	}

    @Override
    public void onDataReturn(String id, Map<String, Object> result) {
        // The dialog is dismissed for every reply, failures included, so it never stays on screen.
        waitDialog.dismissWaittingDialog();
        // The activity closes only when disposeResult reports success; otherwise the user stays
        // here with the selection intact.
        if (ResultUtil.disposeResult(this, result)) {
			// MyCircleUp is posted so screens listening through EventTools can reload after the
			// share.
			EventTools.instance().sendCircleUpdata(new MyCircleUp());
            TostMessage("分享成功");
            this.finish();
        }
    }

	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {

	}
}
