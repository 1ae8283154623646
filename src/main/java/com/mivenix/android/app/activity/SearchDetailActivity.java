/*
 * Runs a keyword search over three result types with paging and pull-to-refresh: type "3" lists
 * users, while types "1" and "2" both fill DynamicBean rows shown through one shared adapter. The
 * keyword arrives through the intent extra written by goSearchDetailActivity, and initData runs
 * the first search as type "3". Tab clicks restyle the tabs, swap the list adapter, reset the page
 * and search again; the search button reruns the current type. onDataReturn tells responses apart
 * by the ids getSearchData1, getSearchData2 and getSearchData3. It either stores user maps
 * directly or converts rows through setData, and sets isMore from whether the page was full. Row
 * taps open a profile, question or comment screen depending on the type and the row.
 */
package com.mivenix.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListHomePageAdapter;
import com.mivenix.android.app.adapter.SearchUserAdapter;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.WaitDialog;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase.OnRefreshListener;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description:搜索详情
 */
public class SearchDetailActivity extends BaseActivity implements
		OnDataReturnListener, OnRefreshListener<ListView>, OnItemClickListener {

	private EditText searchEdit;
	private ImageButton searchBut;
	private TextView userText;
	private TextView showText;
	private TextView askText;
	private TextView cancleText;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private String keyWord;
	/**
	 * Extra key shared by goSearchDetailActivity, which writes it, and initData, which reads it.
	 */
	private static final String SEARCH_DETAIL_KEY_WORD = "SearchDetailKeyWord";
	// 动态或者是提问
	private ListHomePageAdapter showAdapter;
	/**
	 * Backs showAdapter for both types "1" and "2", so switching between those tabs clears it.
	 */
	private List<DynamicBean> dynamicBeans;
	// 用户
	private SearchUserAdapter searchUserAdapter;
	/**
	 * Raw result maps for type "3"; onItemClick reads "customer_id" from them.
	 */
	private List<Map<String, Object>> users;

	private WaitDialog waitDialog;
	private int page = 1;
	private final int pageSize = 10;
	/**
	 * Current result type sent with each search: "3" users (the default), "1" and "2" for the tabs
	 * using showAdapter; onItemClick also branches on it.
	 */
	private String type = "3";
	/**
	 * Set from whether the last page was full; pull-up only requests another page while it is
	 * true.
	 */
	private boolean isMore = true;
	private Drawable drawable;
	/**
	 * Tells onDataReturn whether to replace (true) or append to the current list.
	 */
	private boolean isRefresh = true;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_detail);
		searchEdit = (EditText) findViewById(R.id.activity_search_detail_edit_search);
		searchBut = (ImageButton) findViewById(R.id.activity_search_detail_but_search);
		searchBut.setOnClickListener(this);
		userText = (TextView) findViewById(R.id.activity_search_detail_text_user);
		userText.setOnClickListener(this);
		showText = (TextView) findViewById(R.id.activity_search_detail_text_show);
		showText.setOnClickListener(this);
		askText = (TextView) findViewById(R.id.activity_search_detail_text_ask);
		askText.setOnClickListener(this);
		cancleText = (TextView) findViewById(R.id.activity_search_detail_text_cancel);
		cancleText.setOnClickListener(this);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_search_detail_pulltorefreshlist);
		pullToRefreshListView.setOnRefreshListener(this);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		waitDialog = new WaitDialog(this);
	}

	@Override
	protected void initData() {
		keyWord = getIntent().getStringExtra(SEARCH_DETAIL_KEY_WORD);
		searchEdit.setText(keyWord);

		users = new ArrayList<Map<String, Object>>();
		searchUserAdapter = new SearchUserAdapter(this, users);

		dynamicBeans = new ArrayList<DynamicBean>();
		showAdapter = new ListHomePageAdapter(this, dynamicBeans);

		// setCompoundDrawables draws at the drawable's own bounds, so they are set once here from
		// its minimum size before it is used as the tab underline.
		drawable = getResources().getDrawable(R.drawable.bg_red_line);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());

		// The users adapter starts attached because type starts as "3".
		listView.setAdapter(searchUserAdapter);

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty input shows the search button and hides cancel; empty input does the
				// reverse.
				if (s.length() > 0) {
					cancleText.setVisibility(View.GONE);
					searchBut.setVisibility(View.VISIBLE);
				} else {
					cancleText.setVisibility(View.VISIBLE);
					searchBut.setVisibility(View.GONE);
				}
			}
		});

		// The dialog shown here is dismissed in onDataReturn.
		search();
		waitDialog.showWaittingDialog();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_search_detail_but_search:
			// Reruns the current type with isRefresh true so the response replaces the list.
			if (StringUtils.isEmpty(searchEdit.getText().toString())) {
				TostMessage("搜索不能为空");
				return;
			}
			keyWord = searchEdit.getText().toString();
			isRefresh = true;
			isMore = true;
			search();
			waitDialog.showWaittingDialog();
			break;
		case R.id.activity_search_detail_text_user:
			// The selected tab gets the underline and the dark colour; the other two lose the
			// underline and turn grey.
			userText.setCompoundDrawables(null, null, null, drawable);
			userText.setTextColor(0xFF525252);
			showText.setCompoundDrawables(null, null, null, null);
			showText.setTextColor(0xFFC8C8C8);
			askText.setCompoundDrawables(null, null, null, null);
			askText.setTextColor(0xFFC8C8C8);
			type = "3";
			page = 1;
			listView.setAdapter(searchUserAdapter);
			// Cleared before the empty check, so an empty box leaves the user list blank and sends
			// no request.
			users.clear();
			if (StringUtils.isEmpty(searchEdit.getText().toString())) {
				TostMessage("搜索不能为空");
				return;
			}
			keyWord = searchEdit.getText().toString();
			isRefresh = true;
			isMore = true;
			search();
			waitDialog.showWaittingDialog();
			break;
		case R.id.activity_search_detail_text_show:
			showText.setCompoundDrawables(null, null, null, drawable);
			showText.setTextColor(0xFF525252);
			userText.setCompoundDrawables(null, null, null, null);
			userText.setTextColor(0xFFC8C8C8);
			askText.setCompoundDrawables(null, null, null, null);
			askText.setTextColor(0xFFC8C8C8);
			type = "1";
			page = 1;
			// Types "1" and "2" share showAdapter and dynamicBeans.
			listView.setAdapter(showAdapter);
			dynamicBeans.clear();
			if (StringUtils.isEmpty(searchEdit.getText().toString())) {
				TostMessage("搜索不能为空");
				return;
			}
			keyWord = searchEdit.getText().toString();
			isRefresh = true;
			isMore = true;
			search();
			waitDialog.showWaittingDialog();
			break;
		case R.id.activity_search_detail_text_ask:
			askText.setCompoundDrawables(null, null, null, drawable);
			askText.setTextColor(0xFF525252);
			userText.setCompoundDrawables(null, null, null, null);
			userText.setTextColor(0xFFC8C8C8);
			showText.setCompoundDrawables(null, null, null, null);
			showText.setTextColor(0xFFC8C8C8);
			type = "2";
			page = 1;
			listView.setAdapter(showAdapter);
			dynamicBeans.clear();
			if (StringUtils.isEmpty(searchEdit.getText().toString())) {
				TostMessage("搜索不能为空");
				return;
			}
			keyWord = searchEdit.getText().toString();
			isRefresh = true;
			isMore = true;
			search();
			waitDialog.showWaittingDialog();
			break;
		case R.id.activity_search_detail_text_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends token, keyWord, type, page and pageSize; the answer comes back through onDataReturn.
	 */
	private void search() {
		DC.getInstance().getSearchData(this,
				SharePerferncesUtil.getInstance().getToken(), keyWord, type,
				page, pageSize);
	}

	/**
	 * A null keyword becomes "", so initData always reads a non-null extra.
	 */
	public static void goSearchDetailActivity(Context context, String keyWord) {
		keyWord = keyWord == null ? "" : keyWord;
		Intent intent = new Intent(context, SearchDetailActivity.class);
		intent.putExtra(SEARCH_DETAIL_KEY_WORD, keyWord);
		context.startActivity(intent);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		// The dialog and both indicators stop before the result check, so they end even when
		// disposeResult rejects the response.
		waitDialog.dismissWaittingDialog();
		pullToRefreshListView.onPullDownRefreshComplete();
		pullToRefreshListView.onPullUpRefreshComplete();
		if (ResultUtil.disposeResult(SearchDetailActivity.this, result)) {
			if ("getSearchData1".equals(id)) {
				List<Map<String, Object>> datas;
				// Any failure reading the list is treated as an empty page, which also sets isMore
				// false.
				try {
					datas = (List<Map<String, Object>>) ResultUtil
							.getListFromResult((Map) result.get("result"),
									"list");
				} catch (Exception e) {
					datas = new ArrayList<Map<String, Object>>();
				}
				if (isRefresh) {
					dynamicBeans.clear();
				}
				// A full page means more may follow: 10 rows set isMore true, 4 rows set it false.
				if (datas.size() >= pageSize) {
					isMore = true;
				} else {
					isMore = false;
				}
				setData(datas);
				showAdapter.notifyDataSetChanged();
			} else if ("getSearchData2".equals(id)) {
				List<Map<String, Object>> datas;
				try {
					datas = (List<Map<String, Object>>) ResultUtil
							.getListFromResult((Map) result.get("result"),
									"list");
				} catch (Exception e) {
					datas = new ArrayList<Map<String, Object>>();
				}
				if (datas.size() >= pageSize) {
					isMore = true;
				} else {
					isMore = false;
				}
				if (isRefresh) {
					dynamicBeans.clear();
				}
				setData(datas);
				showAdapter.notifyDataSetChanged();
			} else if ("getSearchData3".equals(id)) {
				List<Map<String, Object>> datas;
				try {
					datas = (List<Map<String, Object>>) ResultUtil
							.getListFromResult((Map) result.get("result"),
									"list");
				} catch (Exception e) {
					datas = new ArrayList<Map<String, Object>>();
				}
				// User rows are stored as raw maps without conversion.
				if (datas.size() < pageSize) {
					isMore = false;
				} else {
					isMore = true;
				}
				if (isRefresh) {
					users.clear();
				}
				users.addAll(datas);
				searchUserAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Converts each result map into a DynamicBean appended to dynamicBeans; "" + value turns a
	 * missing key into the text "null".
	 */
	private void setData(List<Map<String, Object>> datas) {
		for (Map<String, Object> map : datas) {
			DynamicBean dynamicBean = new DynamicBean();
			dynamicBean.setDynamicId("" + map.get("feed_id"));
			// Size is fitted only when both keys exist, and both values must parse as integers
			// because this block is outside the try below.
			if (map.containsKey("pic_width") && map.containsKey("pic_height")) {
				int[] array = WindowUtils.getImageFixWidthHeight(Integer
						.parseInt(map.get("pic_width").toString()), Integer
						.parseInt(map.get("pic_height").toString()));
				dynamicBean.setImgWidth(array[0]);
				dynamicBean.setImgHeight(array[1]);
			}
			dynamicBean.setContent("" + map.get("content"));
			dynamicBean.setUserId("" + map.get("customer_id"));
			dynamicBean.setTimeString("" + map.get("publish_timestamp"));
			dynamicBean.setForwardUserId("" + map.get("forwardUserId"));

			// The forward flag arrives as a string; isForward decides whether the other forward
			// fields are copied.
			dynamicBean.setForward("" + map.get("isForward"));
			if (dynamicBean.isForward()) {
				dynamicBean.setForwardContent("" + map.get("forwardContent"));
				dynamicBean.setForwardNickName("" + map.get("forwardNickName"));
				dynamicBean.setForwardUserId("" + map.get("forwardUserId"));
			}
			dynamicBean.setForwardNumber("" + map.get("forwardNumber"));
			dynamicBean.setHeadString("" + map.get("headUrl"));
			dynamicBean.setCommentNumber("" + map.get("commentNumber"));
			dynamicBean.setPraise("" + map.get("isPraise"));
			dynamicBean.setPraiseNumber("" + map.get("praiseNumber"));
			dynamicBean.setCollection("" + map.get("isCollected"));

			dynamicBean.setAttention("" + map.get("isAttention"));

			dynamicBean.setOwn("" + map.get("isOwn"));

			dynamicBean.setAnswerHeadUrl("" + map.get("answerHeadUrl"));
			dynamicBean.setAnswerDigCnt("" + map.get("answerDiggCnt"));
			dynamicBean.setAnswerContent("" + map.get("answerContent"));

			// If imgUrls is not a list, the cast fails, the error is logged and the bean is still
			// added, but address, nickName and type stay unset.
			try {
				@SuppressWarnings("unchecked")
				List<String> imgUrls = (List<String>) map.get("imgUrls");
				dynamicBean.setImageurl(imgUrls);
				dynamicBean.setAddress("" + map.get("address"));
				dynamicBean.setNickName("" + map.get("nickName"));
				dynamicBean.setType("" + map.get("type"));
			} catch (Exception e) {
				LogUtils.e(e.getMessage());
			}
			dynamicBeans.add(dynamicBean);
		}
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads from page 1, replacing the list on return.
		isRefresh = true;
		page = 1;
		search();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only sends a request while isMore holds; isRefresh false makes the response append.
		if (isMore) {
			isRefresh = false;
			page++;
			search();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Type "3" rows index users; other rows index dynamicBeans, where "ask" opens the question
		// screen, "post" or "repost" opens the comment screen, and any other type does nothing.
		if("3".equals(type)){
			Intent intent = new Intent(this, PersionPage.class);
			intent.putExtra("UserId", "" + users.get(position).get("customer_id"));
			startActivity(intent);
		}else{
			if("ask".equals(dynamicBeans.get(position).getType())){
				UIHelper.ShowQuestionInfo(this, dynamicBeans.get(position)
						.getDynamicId(), position);
			}else if("post".equals(dynamicBeans.get(position).getType()) || "repost".equals(dynamicBeans.get(position).getType())){
				startActivity(CommentDynamic.setIntent(this, dynamicBeans
						.get(position).getDynamicId()));
			}
		}	
	}

}
