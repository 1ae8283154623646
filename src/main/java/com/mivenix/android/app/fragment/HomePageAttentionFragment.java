/*
 * Shows the feed of followed users as a pull-to-refresh list and loads pages of five items through
 * DC.feedList. Results arrive in onDataReturn from the network or in onCacheReturn from the cache,
 * and setData turns each result map into a DynamicBean in the list shared with the adapter. A
 * pull-down, a MyCircleUp event, or an onResume after the refresh interval has passed sets PAGE to
 * 1 and isStart to true, so the next result replaces the list. A pull-up raises PAGE and appends
 * to the list instead. onItemClick opens a question, comment, web or link screen based on the
 * bean's type, and a "201" status on an empty first page swaps the list for an empty view.
 */
package com.mivenix.android.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.mivenix.android.app.AppConif;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.CommentDynamic;
import com.mivenix.android.app.activity.MainActivity;
import com.mivenix.android.app.activity.WebActivity;
import com.mivenix.android.app.adapter.ListHomePageAdapter;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.event.MyCircleUp;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.WaitDialog;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/*****************首页关注动态, 点击ask,post,repost进入详情***********************/
public class HomePageAttentionFragment extends BaseFragment implements  AbsListView.OnScrollListener, AdapterView.OnItemClickListener, OnDataReturnListener, View.OnClickListener,View.OnTouchListener {
	
	/**
	 * 没有关注没有更新刷新展示的页面，回到发现界面
	 */
	private static onHomePageAttentionNoDataListener mOnHomePageAttentionNoDataListener ;

	private ListHomePageAdapter adapter;
	private List<DynamicBean> dynamicBeans;
	private ListView listView;
	private WaitDialog waitDialog; // 加载数据时转圈圈
	private PullToRefreshListView mPullListView;
	private MainActivity mainActivityAttach;
	
	/**
	 * A page index starting at 1, sent to feedList as text; a refresh resets it to 1 and a pull-up
	 * increments it.
	 */
	private int PAGE = 1;
	private final int PAGESIZE = 5;
	/**
	 * When true, the next feedList result replaces the list instead of being appended to it.
	 */
	private boolean isStart = false;
	/**
	 * Makes the first onResume refresh without checking the interval; onDataReturn sets it back to
	 * true when there is nothing to show, so the next resume tries again.
	 */
	private boolean isFirst = true;
	
	//数据可能是缓存数据
	private boolean isCache = true;
	
	@Override
	protected int setFragmentLayout() {
		return R.layout.fragment_home_page_attention;
	}
	
	/**
	 * The listener goes into a static field, so every instance shares it and the most recent
	 * newInstance call decides which listener is used.
	 */
	public static HomePageAttentionFragment newInstance(onHomePageAttentionNoDataListener listener) {
		HomePageAttentionFragment myFragment = new HomePageAttentionFragment();
		mOnHomePageAttentionNoDataListener = listener;
		return myFragment;
	}

	@Override
	protected void initView() {

		mPullListView = (PullToRefreshListView) getView().findViewById(R.id.lv_homepage_attention_list);
		// Pull-up loading is on and scroll loading is off, so only a pull-up gesture asks for the
		// next page; reaching the bottom does not.
		mPullListView.setPullLoadEnabled(true);
		mPullListView.setScrollLoadEnabled(false);
		listView = mPullListView.getRefreshableView();
		listView.setDivider(null);

		dynamicBeans = new ArrayList<DynamicBean>();
		mPullListView.setOnScrollListener(this);
		// The adapter gets this same list object, so setData changes it in place and then only has
		// to call notifyDataSetChanged.
		adapter = new ListHomePageAdapter(getActivity(), dynamicBeans);
		listView.setAdapter(adapter);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(this);
		listView.setSelector(R.color.transparent);

		getView().findViewById(R.id.empty_iv_find_other_people).setOnClickListener(this);
		
		waitDialog = new WaitDialog(getActivity());
		// Pairs with the unregister in onDestroyView; while registered, onEventMainThread receives
		// MyCircleUp on the main thread.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Intent intent = new Intent();
		intent.setAction("com.mivenix.action.UPDATA_DYNAMIC");
	}
	
	/**
	 * 收到MyCircleUp事件时刷新首页关注列表
	 */
	public void  onEventMainThread(MyCircleUp event){
		// Does the same reset as a pull-down, reloading page 1 as a replacement for the current
		// list.
		isStart = true;
		PAGE = 1;
		visitNet();
	}

	@Override
	protected void initData() {
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isStart = true;
				PAGE = 1;
				visitNet();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// isStart false makes setData append the next page after the items already shown.
				isStart = false;
				++PAGE;
				visitNet();
			}
		});
	}
	
	@Override
	public void onResume() {
		// Each resume hides any earlier empty view and shows the list again before deciding
		// whether to refresh.
		getView().findViewById(R.id.home_page_empty_view).setVisibility(View.GONE);
		mPullListView.setVisibility(View.VISIBLE);
		super.onResume();
		// The first resume always starts a pull refresh and returns early, skipping the interval
		// check.
		if (isFirst) {
			mPullListView.doPullRefreshing(true, 500);
			isFirst = false;
			return;
		}
		
		// 判断是否需要刷新
		if (isOnTimeReflush()) {
			mPullListView.doPullRefreshing(true, 500);
		}
	}

	private void visitNet() {
		// When online, the request passes isCache, which stays true until the first replacing
		// result clears it in setData. Page and size go as text, for example "2" and "5".
		if (HttpUtils.isNetworkConnected()) {
			 DC
			 .getInstance().feedList(this,
			 SharePerferncesUtil.getInstance().getToken(), PAGE+ "" , PAGESIZE + "",null, isCache);
			
			// The refresh time is recorded when the request is sent, not when its answer comes
			// back.
			setLastUpdateTime();
		} else {
			// When offline, the cache flag is forced to true and both refresh indicators end at
			// once.
			DC.getInstance().feedList(this, SharePerferncesUtil.getInstance().getToken(), PAGE+ "" , PAGESIZE + "",null, true);
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.empty_iv_find_other_people:
			// This requires newInstance to have set a listener first; otherwise the static field
			// is null and the call throws.
			mOnHomePageAttentionNoDataListener.goToHomePageFindFragment();
			break;

		default:
			break;
		}
	}

	private boolean isOnTimeReflush() {
		// The stored time is keyed by HomePageFragment's class name, not this class. The method
		// returns true only when DataUtils.calDateDifferent reports a gap strictly greater than
		// AppConif.getDefaultUpdatetime().
		String lastRefreshTime = SharePerferncesUtil.getInstance().getLastRefreshTime(HomePageFragment.class.getName());
		String currTime = DataUtils.getCurTimeStr();

		long diff = DataUtils.calDateDifferent(lastRefreshTime, currTime);
		return (diff > AppConif.getDefaultUpdatetime()) ? true : false;
	}

	/**
	 * @param timeStamp
	 *            传入13位 System.currentTimeMillis()获得的时间
	 * @return
	 */
	private String formatDateTime(long timeStamp) {
		// A timestamp of zero gives an empty label instead of a formatted epoch time.
		if (0 == timeStamp) {
			return "";
		}
		SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return mDateFormat.format(new Date(timeStamp));
	}

	// 设置最后一次刷新的时间
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
		// The label and the stored value come from separate clock reads; the stored string is the
		// DataUtils form that isOnTimeReflush later compares.
		SharePerferncesUtil.getInstance().putLastRefreshTime(HomePageFragment.class.getName(), DataUtils.getCurTimeStr());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Calls adapter.lock() during touch scrolls and flings and adapter.unlock() once scrolling
		// stops.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			adapter.unlock();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			adapter.lock();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			adapter.lock();
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		// position is used directly as an index into dynamicBeans; a type other than the five
		// handled here does nothing.
		if ("ask".equals(dynamicBeans.get(position).getType())) {
			UIHelper.ShowQuestionInfo(getActivity(), dynamicBeans.get(position).getDynamicId(), position);
		} else if ("post".equals(dynamicBeans.get(position).getType())
				|| "repost".equals(dynamicBeans.get(position).getType())) {
			getActivity().startActivity(CommentDynamic.setIntent(getActivity(), dynamicBeans.get(position).getDynamicId()));
		} else if ("order".equals(dynamicBeans.get(position).getType())) { // 订单
			if(dynamicBeans.get(position).getContent() == null){
				Toast.makeText(getActivity(), "无效订单", Toast.LENGTH_SHORT).show();
			}else{
				// The content is split on commas and the second field is used as the order id, so
				// "a,123" builds an order_id/123 page URL. Content with fewer than two fields
				// shows the invalid-order toast instead.
				String [] strs = dynamicBeans.get(position).getContent().split(",");
				if(strs != null && strs.length > 1){
					WebActivity.goUrlShow(getActivity(), URLs.HTTP+URLs.HOST+"/Hfashion/shareScheme/order_id/"+strs[1]+".html");
				}else{
					Toast.makeText(getActivity(), "无效订单", Toast.LENGTH_SHORT).show();
				}
				
			}
			
		} else if("service".equals(dynamicBeans.get(position).getType())){
			if(TextUtils.isEmpty(dynamicBeans.get(position).getServiceUrl())){
				Toast.makeText(getActivity(), "无效服务", Toast.LENGTH_SHORT).show();
			}else{
				// serviceUrl is treated as a path and appended to URLs.HTTP plus URLs.HOST, while
				// d2cUrl is passed whole to WebActivity.openUI.
				WebActivity.goUrlShow(getActivity(), URLs.HTTP+URLs.HOST+dynamicBeans.get(position).getServiceUrl());
			}
		}else if("d2c".equals(dynamicBeans.get(position).getType())){
			if(TextUtils.isEmpty(dynamicBeans.get(position).getD2cUrl())){
				Toast.makeText(getActivity(), "无效链接", Toast.LENGTH_SHORT).show();
			}else{
				WebActivity.openUI(getActivity(), dynamicBeans.get(position).getD2cUrl());					
			}
		
		}
	}

	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		// The wait dialog and both refresh indicators are closed before the result is checked, so
		// they end even when the request fails.
		waitDialog.dismissWaittingDialog();
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		//关注的动态相应体容错，没有关注人
		if("201".equals(result.get("status")) && PAGE == 1 && dynamicBeans.size() == 0 ){
			getView().findViewById(R.id.home_page_empty_view).setVisibility(View.VISIBLE);
			mPullListView.setVisibility(View.GONE);
			isFirst = true;
		}
		// The Activity overload of disposeResult decides whether the result is used; the cache
		// path calls the overload that takes only the result.
		if (ResultUtil.disposeResult(getActivity(), result)) {
			setData(id, result);
		}
	}

	@SuppressWarnings("unchecked")
	private void setData(String id, Map<String, Object> result) {
		if ("feedList".equals(id)) {
			ArrayList<Map<String, Object>> datas = ResultUtil.getListFromResult(result, "result");
			// Clearing the list on a replacing result also turns isCache off, so later online
			// requests pass false as the cache flag.
			if (isStart) {
				isCache = false;
				dynamicBeans.clear();
			}
			for (Map<String, Object> map : datas) {
				DynamicBean dynamicBean = new DynamicBean();
				// Every string field is built with value + "", so a missing key becomes the text
				// "null" instead of null.
				dynamicBean.setDynamicId(map.get("feed_id") + "");
				if (map.containsKey("pic_width") && map.containsKey("pic_height")) {
					// The sizes are parsed through toString and Integer.parseInt, so a value such
					// as "12.0" throws NumberFormatException, which is not caught here.
					int[] array = WindowUtils.getImageFixWidthHeight(Integer.parseInt(map.get("pic_width").toString()),
							Integer.parseInt(map.get("pic_height").toString()));
					dynamicBean.setImgWidth(array[0]);
					dynamicBean.setImgHeight(array[1]);
				}
				dynamicBean.setContent(map.get("content") + "");
				dynamicBean.setUserId(map.get("customer_id") + "");
				dynamicBean.setTimeString(map.get("publish_timestamp") + "");
				dynamicBean.setForwardUserId(map.get("forwardUserId") + "");
				dynamicBean.setForward(map.get("isForward") + "");
				// The forward fields are copied only when the bean, after setForward above,
				// reports that it is a forward.
				if (dynamicBean.isForward()) {
					dynamicBean.setForwardContent(map.get("forwardContent") + "");
					dynamicBean.setForwardNickName(map.get("forwardNickName") + "");
					dynamicBean.setForwardUserId(map.get("forwardUserId") + "");
				}
				dynamicBean.setCertificate_status(map.get("certificate") + "");
				dynamicBean.setForwardNumber(map.get("forwardNumber") + "");
				dynamicBean.setHeadString(map.get("headUrl") + "");
				dynamicBean.setCommentNumber(map.get("commentNumber") + "");
				dynamicBean.setPraise(map.get("isPraise") + "");
				dynamicBean.setPraiseNumber(map.get("praiseNumber") + "");
				dynamicBean.setCollection(map.get("isCollected") + "");
				dynamicBean.setAttention(map.get("isAttention") + "");
				dynamicBean.setOwn(map.get("isOwn") + "");
				// answerHeadUrl is used when the key is present; otherwise the value comes from
				// answerHeadPic.
				if (map.containsKey("answerHeadUrl")) {
					dynamicBean.setAnswerHeadUrl(map.get("answerHeadUrl") + "");
				} else {
					dynamicBean.setAnswerHeadUrl(map.get("answerHeadPic") + "");
				}
				dynamicBean.setAnswerDigCnt(map.get("answerDiggCnt") + "");
				dynamicBean.setAnswerContent(map.get("answerContent") + "");
				dynamicBean.setDelete(map.get("forwardIsDel") + "");
				dynamicBean.setFeedStatusIcon(map.get("feed_status_icon") + "");
				dynamicBean.setRepost_count(map.get("repost_count") + "");
				dynamicBean.setServiceUrl(map.get("serviceUrl") + "");
				dynamicBean.setServiceName(map.get("serviceName") + "");
				dynamicBean.setD2cUrl(map.get("d2cUrl") + "");
				// The unchecked cast throws ClassCastException when imgUrls is not a List. That
				// skips address, nickName and type for the item, and an item with no type is
				// ignored by onItemClick.
				try {
					List<String> imgUrls = ((List<String>) map.get("imgUrls"));
					dynamicBean.setImageurl(imgUrls);
					dynamicBean.setAddress(map.get("address") + "");
					dynamicBean.setNickName(map.get("nickName") + "");
					dynamicBean.setType(map.get("type") + "");
				} catch (Exception e) {
					LogUtils.e(e.getMessage());
				}
				// 页面需要的数据类型
				try {
					// A separate try keeps a bad imgUrlsNew from affecting the other fields, and
					// the item is still added.
					List<?> imgUrlsNew = ((List<?>) map.get("imgUrlsNew"));
					dynamicBean.setImgUrlsNew(imgUrlsNew);
				} catch (Exception e) {
					LogUtils.e(e.getMessage());
				}
				dynamicBeans.add(dynamicBean);
			}
			
			// The adapter is notified once, after the whole page has been added.
			adapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {
		// The cache path fills the list the same way, but it ends the refresh indicators only when
		// the result passes the check.
		if (ResultUtil.disposeResult(result)) {
			setData(id, result);
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	}
	private int count;
	private long startOnClickTime ;
	private long endOnClickTime;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Counts ACTION_DOWN events in pairs, and a second down within 1000 ms of the first jumps
		// to the top. Downs at 0 and 600 ms jump; downs at 0 and 1500 ms do not. The counter
		// resets after every second down either way.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			count ++ ;
			if(count == 1){
				startOnClickTime = System.currentTimeMillis();
			}else if(count == 2){
				endOnClickTime = System.currentTimeMillis();
				if((endOnClickTime - startOnClickTime) < 1000){
					listView.setSelection(0);
				}
				count = 0;
				startOnClickTime = 0;
				endOnClickTime = 0;
			}
		}
		// Returning true consumes every touch on the view this listener is attached to.
		return true;
	}
	@Override
	public void onDestroyView() {
		// This unregister matches the register in initView, so events stop reaching the fragment
		// once its views are torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the host activity is not a MainActivity.
		mainActivityAttach = (MainActivity) activity;
		super.onAttach(activity);
	}
	
	public void back2ListViewTop(){
		listView.setSelection(0);
	}
	/**
	 * Implemented by the host to switch to the find page when there are no followed users, or no
	 * updates from them, to show.
	 */
	public interface onHomePageAttentionNoDataListener{
		/**
		 * 说明还没关注人，或者 关注的人暂时都没更新，直接展示一些有更新关注人
		 */
		void goToHomePageFindFragment();
	}
}
