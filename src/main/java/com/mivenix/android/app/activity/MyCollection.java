/*
 * Lists the user's collected answers, posts and questions in a PullToRefreshListView, ten per
 * page, fetched from URLs.URL_GETCOLLECTIONLIST with HttpUtils.postJson. Pull-down, the
 * MyCollectionUpdate event and resumes that start doPullRefreshing reload page 1 and replace the
 * rows. Pull-up advances page and appends, and the advance is undone when offline, on a network
 * failure or on a rejected response. getList turns each result entry into a MyCollectionBean
 * according to its type. A status of 201 on page 1 swaps the list for an empty view.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.mivenix.android.app.AppConif;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListMyCollectionAdapter;
import com.mivenix.android.app.beans.MyCollectionBean;
import com.mivenix.android.app.event.MyCollectionUpdate;
import com.mivenix.android.app.fragment.HomePageFragment;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollection extends BaseActivity {
	// 自定义Listview
	private PullToRefreshListView mPullListView;
	private ListView listView;
	private ListMyCollectionAdapter adapter;
	// 当期页码
	private int page = 1;
	// 每次请求的数据条数
	private final int PAGE_SIZE = 10;

	private TopBar topBar;
	/**
	 * True for reloads from page 1 (pull-down or update event), false for pull-up appends. It
	 * picks refresh or addItem and decides whether a failure rolls page back.
	 */
	private boolean isStart = false;
	/**
	 * Set until the first onResume, which always refreshes; after that, resumes refresh only when
	 * isOnTimeReflush allows it.
	 */
	private boolean isFirst = true;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_collection);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		topBar = ((TopBar) findViewById(R.id.topbar));
		topBar.setTitle("我的收藏");
		topBar.setVisi(true, false, false, true, false, false);

		mPullListView = (PullToRefreshListView) findViewById(R.id.activity_my_collection_pulltorefreshlist);
		mPullListView.setPullLoadEnabled(true);
		mPullListView.setScrollLoadEnabled(false);
		listView = mPullListView.getRefreshableView();

		adapter = new ListMyCollectionAdapter(this);
		listView.setAdapter(adapter);
		// Paired with the unregister in onDestroy; while registered, each MyCollectionUpdate event
		// reloads page 1.
		EventBus.getDefault().register(this);
	}

	/**
	 * 事件总线，收到收藏更新事件后刷新界面
	 */
	public void onEventMainThread(MyCollectionUpdate event) {
		// Same reset as a pull-down, so the response replaces the rows.
		isStart = true;
		page = 1;
		visitNet();
	}

	@Override
	protected void initData() {
		// 下拉刷新及加载更多
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isStart = true;
				page = 1;
				visitNet();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isStart = false;
				// page is advanced before the request; the failure paths in visitNet take it back,
				// so a retried pull-up asks for the same page.
				page++;
				visitNet();
			}
		});
		setLastUpdateTime();
	}

	private void visitNet() {
		if(HttpUtils.isNetworkConnected()){
			// 设置参数
			Params params = Params.createParams();
			params.add("token", SharePerferncesUtil.getInstance().getToken());
			params.add("page", page + "");
			params.add("page_size", "10");
			HttpUtils.postJson(URLs.URL_GETCOLLECTIONLIST, params, new HttpUtils.Listener() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						// Status 201 on page 1 is taken as having no collections: the empty view
						// replaces the list and the rest of the handler is skipped. On a later
						// page, 201 goes through ResultUtil.disposeResult like any other status.
						if ("201".equals(response.getString("status"))
								&& page == 1) {
							findViewById(R.id.ll_my_collected_empty_view)
									.setVisibility(View.VISIBLE);
							mPullListView.setVisibility(View.GONE);
							return;
						} else {
							// An accepted response hides the empty view and shows the list even
							// when the parsed page has no entries.
							if (ResultUtil.disposeResult(response)) {
								findViewById(R.id.ll_my_collected_empty_view)
										.setVisibility(View.GONE);
								mPullListView.setVisibility(View.VISIBLE);
								ArrayList<MyCollectionBean> collection_list = getList(response);
								if (isStart) {
									adapter.refresh(collection_list);
								} else{
									// An empty appended page adds nothing, and page keeps its
									// advanced value.
									adapter.addItem(collection_list);
								}
							} else {
								// Rejected response: a reload clears the rows, and a pull-up rolls
								// page back, for example from 4 to 3.
								if (isStart) {
									adapter.refresh(new ArrayList<MyCollectionBean>());
								} else {
									page--;
								}
							}
						}
					} catch (Exception e) {
						// Any exception here is only printed; the completion calls below still
						// run.
						e.printStackTrace();
					}

					mPullListView.onPullDownRefreshComplete();
					mPullListView.onPullUpRefreshComplete();
					setLastUpdateTime();
				}
				@Override
				public void onFailure(String msg) {
					// Same rule as the offline branch: only pull-ups undo their page increment.
					if (!isStart) {
						page--;
					}
					UIHelper.TostMessage(getResources().getString(R.string.network_not_connected));
					mPullListView.onPullDownRefreshComplete();
					mPullListView.onPullUpRefreshComplete();
				}
			});
		}else{
			// Offline, no request is sent; the toast and completion calls mirror onFailure.
			if (!isStart) {
				page--;
			}
			UIHelper.TostMessage(getResources().getString(R.string.network_not_connected));
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
		// 把刷新的时间记录到sharepreference
		SharePerferncesUtil.getInstance().putLastRefreshTime(MyAnswer.class.getName(),
				DataUtils.getCurTimeStr());
	}

	/**
	 * Each entry is mapped by its type: answer, post or repost, or ask; any other type is skipped.
	 * Fields are read with getString, so a missing key throws JSONException, which is caught after
	 * the loop, and ml keeps only the entries parsed before it.
	 */
	private ArrayList<MyCollectionBean> getList(JSONObject response) {
		Log.e("myCollection_result", response.toString());
		ArrayList<MyCollectionBean> ml = new ArrayList<MyCollectionBean>();
		try {
			JSONArray ja = response.getJSONArray("result");
			// An empty result array returns the empty list.
			if (ja.length() < 1) {
				return ml;
			}
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jb = ja.getJSONObject(i);
				if (jb.getString("type").equals("answer")) {
					//解析我收藏的回答
					MyCollectionBean mc = new MyCollectionBean();
					mc.setDelete(jb.getString("isDel"));
					mc.setType(jb.getString("type"));
					// Answer entries take the answer id from comment_id, the answerer from uid,
					// and the question from feed_id and app_uid.
					mc.setAnswer_id(jb.getString("comment_id"));
					mc.setAnswer_user_id(jb.getString("uid"));
					mc.setQuestion_id(jb.getString("feed_id"));
					mc.setQuestion_user_id(jb.getString("app_uid"));
					mc.setQuestion_content(jb.getString("askContent"));
					mc.setAnswer_content(jb.getString("answerContent"));
					mc.setAnswer_diggcnt(jb.getString("answerDiggCnt"));
					mc.setAnswer_nickname(jb.getString("nickName"));
					mc.setAnswer_head(jb.getString("answerHeadPic"));
					mc.setAnswer_time(jb.getString("answerTimestamp"));
					mc.setAnswer_isannoy(jb.getString("answerIsAnnoy"));
					ml.add(mc);
				} else if (jb.getString("type").equals("post") || jb.getString("type").equals("repost")) {
					//解析我收藏的动态
					MyCollectionBean mc = new MyCollectionBean();
					mc.setDelete(jb.getString("isDel"));
					mc.setType(jb.getString("type"));
					mc.setDynamic_id(jb.getString("feed_id"));
					mc.setDynamic_user_id(jb.getString("customer_id"));
					mc.setDynamic_content(jb.getString("content"));
					mc.setDynamic_time(jb.getString("publish_timestamp"));
					mc.setDynamic_username(jb.getString("nickName"));
					mc.setDynamic_sex(jb.getString("gender"));
					mc.setDynamic_certificate_status(jb.getString("certificate_status"));
					mc.setDynamic_headurl(jb.getString("headUrl"));
					// Posts and reposts share one mapping; the forward fields are read for both
					// types.
					mc.setDynamic_isForward(jb.getString("isForward"));
					mc.setDynamic_forwardContent(jb.getString("forwardContent"));
					mc.setDynamic_forwardNickName(jb.getString("forwardNickName"));
					mc.setDynamic_forwardUserId(jb.getString("forwardUserId"));
					mc.setDynamic_forwardNumber(jb.getString("forwardNumber"));
					mc.setDynamic_commentNumber(jb.getString("commentNumber"));
					mc.setDynamic_praiseNumber(jb.getString("praiseNumber"));
					mc.setDynamic_isPraise(jb.getString("isPraise"));
					mc.setDynamic_isAttention(jb.getString("isAttention"));
					mc.setDynamic_isOwn(jb.getString("isOwn"));
					mc.setDynamic_forwardIsDel(jb.getString("forwardIsDel"));
					// 配图
					ArrayList<String> list = new ArrayList<String>();
					// optString gives a string for each image element without throwing, unlike the
					// getString calls around it.
					JSONArray imaArray = jb.getJSONArray("imgUrls");
					for (int j = 0; j < imaArray.length(); j++) {
						list.add(imaArray.optString(j));
					}
					mc.setDynamic_images(list);
					mc.setDynamic_repost_count(jb.getString("repost_count"));
					ml.add(mc);

				} else if (jb.getString("type").equals("ask")) {
					//解析我收藏的问题
					MyCollectionBean mc = new MyCollectionBean();
					// Question entries also carry answer fields (comment_id, uid, answerContent,
					// answerDiggCnt) alongside the question's own.
					mc.setDelete(jb.getString("isDel"));
					mc.setType(jb.getString("type"));
					mc.setQuestion_id(jb.getString("feed_id"));
					mc.setAnswer_id(jb.getString("comment_id"));
					mc.setQuestion_user_id(jb.getString("app_uid"));
					mc.setAnswer_user_id(jb.getString("uid"));
					mc.setQuestion_content(jb.getString("askContent"));
					mc.setAnswer_content(jb.getString("answerContent"));
					mc.setAnswer_diggcnt(jb.getString("answerDiggCnt"));
					mc.setQuestion_nickname(jb.getString("nickName"));
					mc.setQuestion_head(jb.getString("headUrl"));
					mc.setQuestion_time(jb.getString("askTimestamp"));
					ml.add(mc);
				}

			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return ml;
	}

	private String formatDateTime(long time) {
		// A zero time gives an empty label; otherwise the time is formatted to minute precision as
		// yyyy-MM-dd HH:mm.
		if (0 == time) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume always refreshes; later ones only when isOnTimeReflush reports the
		// interval has passed.
		if (isFirst) {
			mPullListView.doPullRefreshing(true, 500);
			isFirst = false;
		} else {
			if (isOnTimeReflush()) {
				mPullListView.doPullRefreshing(true, 500);
			}
		}

	}

	/**
	 * 判断是否满足刷新条件
	 * 
	 */
	private boolean isOnTimeReflush() {
		String lastRefreshTime = SharePerferncesUtil.getInstance().getLastRefreshTime(
				HomePageFragment.class.getName());
		String currTime = DataUtils.getCurTimeStr();
		// True only when the gap between the stored last-refresh time and now is strictly greater
		// than AppConif.getDefaultUpdatetime().
		long diff = DataUtils.calDateDifferent(lastRefreshTime, currTime);
		return diff > AppConif.getDefaultUpdatetime();
	}

	@Override
	protected void onDestroy() {
		// Unregisters from EventBus so update events stop reaching this activity once it is
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
