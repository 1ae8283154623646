/*
 * Shows two user collections on one screen: a grid filled from the "recommendUserList" response,
 * which can be swapped for the next page, and a paged pull-to-refresh list filled from
 * "getPopularityRedMan", which can be filtered by gender and has a follow button on each row.
 * initView binds the views and listeners, then initData attaches the grid adapter and sends both
 * first requests. This activity is the listener for every request, so onStringDataReturn receives
 * all responses and branches on the id string. Paging state lives in userPage and the two
 * getPopularityRedMan_ fields. Follow results reach the right row only through btn_attention and
 * the tags stored on that button.
 */
package com.mivenix.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvidex.module.json.GJson;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.GridViewRecommendationAdapter;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.beans.gson.NewDiscoverBean;
import com.mivenix.android.app.fragment.HomePageFragment;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.beans.PopularityRedManBean;
import com.mivenix.android.app.http.beans.PopularityRedManBean2;
import com.mivenix.android.app.interf.OnStringDataReturnListener;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.JsonUtil;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.ChangeBatchView;
import com.mivenix.android.app.widget.NoScrollGridView;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class CelebrityHouseUI extends BaseActivity implements OnStringDataReturnListener {
	private Context mContext;
	private ChangeBatchView mChangeRecommendView;
	private GridView mRecommendGridView;
	private GridViewRecommendationAdapter gridViewRecommendationAdapter;
	/**
	 * Page number for the recommendation grid. Each "change batch" pre-increments it, so the first
	 * swap asks for page 2, and it has no upper bound.
	 */
	private int userPage = 1;
	private WaitDialog mWaitDialog;
	/**
	 * Backing list for the grid. It is changed in place, and then the grid adapter is notified,
	 * both when a page arrives and in setExpert.
	 */
	private List<NewDiscoverBean.RecommendUserListBean> fashionList = new ArrayList<NewDiscoverBean.RecommendUserListBean>();
	private TextView ui_celebrity_house_filtrate;
	private TextView ui_celebrity_house_filtrate222;
	private PullToRefreshListView ui_celebrity_house_filtrate_listView;
	/**
	 * Current list filter: 0 all, 1 male, 2 female. The same codes pick the gender icons in
	 * getView and the labels in setFilterText.
	 */
	private int getPopularityRedMan_gender = 0;
	/**
	 * Last requested list page. It starts at 0, but showFristPage sets it to 1 before the first
	 * query. onStringDataReturn clears the list only when it is 1 or less.
	 */
	private int getPopularityRedMan_Page = 0;
	/**
	 * It is a single field, and it is the only link between an "addFollow"/"unFollow" response and
	 * the row whose button and count must change.
	 */
	private Button btn_attention;//最近点击的关注按钮
	protected PopupWindow popupWindow = null;
	private UserInfo userInfo;
	private Activity getActivity(){
		return ui;
	}
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-Activity context, such as the application
	 * context, which Android otherwise refuses for startActivity.
	 */
	public static void openUI(Context context) {
		Intent intent = new Intent(context, CelebrityHouseUI.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.ui_celebrity_house);
		userInfo = SharePerferncesUtil.getInstance().getUserInfo();
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setVisi(true, false, false, true, false, false);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		topBar.setTitle("红人馆");
		mContext = getApplicationContext();
		mWaitDialog = new WaitDialog(ui);

		// initView
		mChangeRecommendView = (ChangeBatchView) findViewById(R.id.ui_celebrity_house_changebatchview_change);
		mRecommendGridView = (NoScrollGridView) findViewById(R.id.ui_celebrity_house_recommend_gridview);

		ui_celebrity_house_filtrate222 = (TextView) findViewById(R.id.ui_celebrity_house_filtrate222);
		ui_celebrity_house_filtrate = (TextView) findViewById(R.id.ui_celebrity_house_filtrate);
		ui_celebrity_house_filtrate_listView = (PullToRefreshListView) findViewById(R.id.ui_celebrity_house_filtrate_listView);
		ListView mListView=ui_celebrity_house_filtrate_listView.getRefreshableView();
		// The list adapter is attached empty here. addMoreData and clearListData later reach it
		// through the ListView's getAdapter, not through a field.
		mListView.setAdapter(new MyListAdapter(context));
		initViewListener();
	}

	@Override
	protected void initData() {
		LogUtil.d(" ");
		setLastUpdateTime();
        // The adapter gets fashionList itself, so later changes to fashionList followed by
        // notifyDataSetChanged refresh the grid.
        gridViewRecommendationAdapter = new GridViewRecommendationAdapter(mContext, fashionList);
		mRecommendGridView.setAdapter(gridViewRecommendationAdapter);
		ui_celebrity_house_filtrate_listView.getRefreshableView().setDivider(null);
		ui_celebrity_house_filtrate_listView.getRefreshableView().setSelector(R.color.transparent);
		// Two requests go out together: grid page 1 and list page 1 with the "all" filter. Their
		// responses can arrive in either order because onStringDataReturn keys on the id.
		queryRecommendUserList(userPage);
		showFristPage(getPopularityRedMan_gender);
	}

	private void initViewListener() {
		mRecommendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Items whose customer id is null or empty do nothing when tapped, instead of
				// opening a profile for them.
				if (!TextUtils.isEmpty(fashionList.get(position).getCustomer_id())) {
					// 跳转到详情页
					PersionPage.openUI(context, fashionList.get(position).getCustomer_id());
				}
			}
		});

		/** 换一组刷新 */
		mChangeRecommendView.setOnRefreshListener(new ChangeBatchView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pre-increment, so the page moves forward before the request. A response replaces
				// the whole grid, so each swap shows a new page, not an appended one.
				queryRecommendUserList(++userPage);
			}
		});
		
		ui_celebrity_house_filtrate.setClickable(true);
		ui_celebrity_house_filtrate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openFilterDialog();
			}
		});
		
		ui_celebrity_house_filtrate_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // Pull-down restarts paging at page 1 with the current filter, and the response then
            // clears the list.
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	LogUtils.w(" ");
            	showFristPage(getPopularityRedMan_gender);
            }

            // Pull-up asks for the next page with the same filter, and its rows are appended.
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            	LogUtils.w(" ");
            	addMorePage();
            }
        });
		
	}
	

	/**
	 * Sets the page and the filter before querying, because onStringDataReturn reads both fields
	 * to decide whether to clear the list and which label to show.
	 */
	protected void showFristPage(int sex){
		getPopularityRedMan_Page = 1;
		getPopularityRedMan_gender = sex;
		query_getPopularityRedMan(sex, getPopularityRedMan_Page);
	}
	
	/**
	 * Example: after page 1 is loaded, the page becomes 2 and the request is sent, all with the
	 * stored gender.
	 */
	protected void addMorePage() {
		query_getPopularityRedMan(getPopularityRedMan_gender, ++getPopularityRedMan_Page);
	}
	
	/**
	 * A null list adds nothing. The adapter is found by casting the ListView's adapter to
	 * MyListAdapter.
	 */
	protected void addMoreData(List<PopularityRedManBean> _list){
		if (_list!=null) {
			ListView mListView=ui_celebrity_house_filtrate_listView.getRefreshableView();
			MyListAdapter adpater= (MyListAdapter) mListView.getAdapter();
			if (adpater!=null) {
				adpater.addData(_list);
			}
		}
	}
	
    /**
     * setData(null) empties the adapter's list and still calls notifyDataSetChanged, so the rows
     * disappear at once.
     */
    protected void clearListData(){
		ListView mListView=ui_celebrity_house_filtrate_listView.getRefreshableView();
		MyListAdapter adpater=(MyListAdapter) mListView.getAdapter();
		if (adpater!=null) {
			adpater.setData(null);
		}
	}
	
	/**
	 * A new popup and a new list are built on each tap. The labels are added in position order 0,
	 * 1, 2, which the click switch maps to the gender codes.
	 */
	private void openFilterDialog() {
		//1、创建view
		View _view=View.inflate(context, R.layout.ui_celebrity_house_popup, null);
		//2、找到parentView上的ListView
		ListView ui_celebrity_house_popup_listview=(ListView) _view.findViewById(R.id.ui_celebrity_house_popup_listview);
		//3、给ListView设置adapter
		List<String> data=new ArrayList<String>();
		data.add("全部");
		data.add("男生");
		data.add("女生");
		ArrayAdapter adapter=new ArrayAdapter(context, R.layout.ui_celebrity_house_popup_item, data);
		ui_celebrity_house_popup_listview.setAdapter(adapter);
		//4、开始创建popupWindow
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		// The final true makes the popup focusable, so it takes touches and key events while it is
		// shown.
		popupWindow = new PopupWindow(_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ui_celebrity_house_popup_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtils.w("position:"+position);
				int _sex=0;
				// The position is the gender code: 0 is all, 1 is male and 2 is female. Any other
				// position keeps 0.
				switch (position) {
				case 0:
					_sex=0;
					break;
				case 1:
					_sex=1;
					break;
				case 2:
					_sex=2;
					break;

				default:
					break;
				}
				// The label is not changed here. setFilterText runs only when the list response
				// for the new filter arrives.
				showFristPage(_sex);
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		/* 设置背景 */
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Together with the background drawable, this lets a tap outside the popup close it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(ui_celebrity_house_filtrate, 0,0);
	}

	/**
	 * Values outside 0 to 2 leave the label text as it is.
	 */
	public void setFilterText(int _sex){
		switch (_sex) {
		case 0:
			ui_celebrity_house_filtrate.setText("全部");
			break;
		case 1:
			ui_celebrity_house_filtrate.setText("男生");
			break;
		case 2:
			ui_celebrity_house_filtrate.setText("女生");
			break;
		default:
			break;
		}
	}
		
	/** 获取红人推荐数据 */
	private void queryRecommendUserList(int page) {
		LogUtils.w("page:"+page);
		// Sends the current token on each call. The response comes back to onStringDataReturn
		// under the id "recommendUserList".
		DC.getInstance().recommendUserList(this, SharePerferncesUtil.getInstance().getToken(),page, false);
	}
	
	private void query_getPopularityRedMan(int gender,int page){
		LogUtils.w("gender:"+gender+",page:"+page);
		// Gender and page are passed as they are. The response is handled under the id
		// "getPopularityRedMan".
		DC.getInstance().getPopularityRedMan(this, SharePerferncesUtil.getInstance().getToken(), gender, page);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		default:
			break;
		}
	}

	@Override
	public void onStringDataReturn(String id, String result) {
		try {
			mWaitDialog.dismissWaittingDialog();
			ui_celebrity_house_filtrate_listView.onPullDownRefreshComplete();
			ui_celebrity_house_filtrate_listView.onPullUpRefreshComplete();
			LogUtil.d("App Start ID:" + id + ",Datas:" + result);
			JSONObject mJSONObject = new JSONObject(result);
			if(ResultUtil.disposeResult(mContext, mJSONObject)){
				if ("recommendUserList".equals(id)){// 红人推荐
					// The grid shows exactly one page: old entries are dropped, and then each
					// element of "result" is parsed with Gson and appended.
					fashionList.clear();
					JSONArray mJSONArray = new JSONObject(result).getJSONArray("result");
					for (int i = 0; i < mJSONArray.length(); i++) {
						String mToString = mJSONArray.getJSONObject(i).toString();
						NewDiscoverBean.RecommendUserListBean mRecommend_user_list = 
								JsonUtil.paseJsonByGson(mToString, NewDiscoverBean.RecommendUserListBean.class);
						fashionList.add(mRecommend_user_list);
					}
					gridViewRecommendationAdapter.notifyDataSetChanged();
				}else {
					if ("getPopularityRedMan".equals(id)) {
						// Parsed with GJson into PopularityRedManBean2. If parsing yields null,
						// the list and the label are left unchanged.
						PopularityRedManBean2 _bean=GJson.parseObject(result, PopularityRedManBean2.class);
						if (_bean!=null) {
							// The label follows the gender stored when the request was made, so it
							// matches the rows that are about to be shown.
							setFilterText(getPopularityRedMan_gender);
							// Example: a pull-down sets the page to 1, so old rows are cleared
							// first. A pull-up to page 2 appends to them.
							if (getPopularityRedMan_Page<=1) {
								clearListData();//第一页的时候清空数据
							}
							addMoreData(_bean.getResult());
						}
						if (_bean!=null&&_bean.getResult().size()>0) {
							LogUtils.w("getCustomer_id:"+_bean.getResult().get(0).getCustomer_id());
						}else{
							LogUtils.w("_bean == null");
						}
					}
					
					// Reached for every id except "recommendUserList", but it acts only on
					// "addFollow" and "unFollow". The button and its row data come from the tags
					// set in getView.
					if (btn_attention!=null) {
						// This key holds the row's count TextView, which getView stores on the
						// button. changeAttentionNumber does nothing when it is null.
						TextView _view=(TextView)(btn_attention.getTag(R.id.ui_celebrity_house_listview_attention_number));
						if (_view==null) {
							LogUtils.w("_view == null");
						}
						// The row's bean keeps the new state, so a row bound again shows it too.
						PopularityRedManBean _bean=(PopularityRedManBean)btn_attention.getTag(R.id.ui_celebrity_house_listview_item);
						// The new state is stored through switchAttention, so the next tap on this
						// button sends the opposite request.
						if ("addFollow".equals(id)) {
							switchAttention(btn_attention,"1");
							changeAttentionNumber(_view, 1);
							_bean.setIs_follow("1");
							// Example: a value of "12" is shown as 12. After "addFollow" the text
							// becomes 13 and the bean's value becomes "13".
							_bean.setValue(Integer.valueOf(_bean.getValue())+1+"");
						}else if ("unFollow".equals(id)) {
							switchAttention(btn_attention,"0");
							changeAttentionNumber(_view, -1);
							_bean.setIs_follow("0");
							_bean.setValue(Integer.valueOf(_bean.getValue())-1+"");
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cached responses are ignored, so the screen shows only fresh results.
	 */
	@Override
	public void onStringCacheReturn(String id, String result) {}

	/**
	 * Unlike the "recommendUserList" branch, this appends to the grid without clearing it first.
	 */
	private void setExpert(List<NewDiscoverBean.RecommendUserListBean> result) {
		fashionList.addAll(result);
		gridViewRecommendationAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Holds the popularity rows for the pull-to-refresh list. The list field is never null, so
	 * setData and addData can always use it.
	 */
	private class MyListAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private Context context;
        private List<PopularityRedManBean> list = new ArrayList<PopularityRedManBean>();
		public MyListAdapter(Context context){
			this.context=context;
			this.inflater=LayoutInflater.from(context);
			
		}

		@Override
		public int getCount() {
			return list==null?0:list.size();
		}
		
		public void addData(List<PopularityRedManBean> _list){
			if (_list != null) {
				list.addAll(_list);
			} 
			// Notifies even when the input is null, which is what lets setData(null) empty the
			// view.
			notifyDataSetChanged();
		}
		
		public void setData(List<PopularityRedManBean> _list){
			list.clear();
			addData(_list);
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			try {
				// Views are recycled, so every field is set again for each position, and each
				// click handler reads from tags on the view, not from variables captured here.
				PopularityRedManBean _bean=list.get(position);
				ViewHolder hoder;
				if (view!=null) {
					hoder=(ViewHolder) view.getTag();
				}else{
					view=View.inflate(context, R.layout.ui_celebrity_house_listview, null);
					LogUtils.w("class name:"+view.getClass().getSimpleName());
					hoder=new ViewHolder();
					hoder.ui_celebrity_house_listview_item=(LinearLayout) view.findViewById(R.id.ui_celebrity_house_listview_item);
					hoder.ui_celebrity_house_listview_headimage=(ImageView) view.findViewById(R.id.ui_celebrity_house_listview_headimage);
					hoder.ui_celebrity_house_listview_name=(TextView) view.findViewById(R.id.ui_celebrity_house_listview_name);
					hoder.ui_celebrity_house_listview_sex=(ImageView) view.findViewById(R.id.ui_celebrity_house_listview_sex);
					hoder.ui_celebrity_house_listview_attention_number=(TextView) view.findViewById(R.id.ui_celebrity_house_listview_attention_number);
					hoder.ui_celebrity_house_listview_note=(TextView) view.findViewById(R.id.ui_celebrity_house_listview_note);
					hoder.ui_celebrity_house_listview_add_attention=(Button) view.findViewById(R.id.ui_celebrity_house_listview_add_attention);
					view.setTag(hoder);
				}
				
				//1、头像
				GlideImgLoadController.loadCircleFromUrl(context, _bean.getHead_pic(), hoder.ui_celebrity_house_listview_headimage, R.drawable.ic_default_head_pic,false);
				//2.名字
				hoder.ui_celebrity_house_listview_name.setText(_bean.getNickname());
				//3.性别
				if (String.valueOf(1).equals(_bean.getGender())) {
					hoder.ui_celebrity_house_listview_sex.setImageResource(R.drawable.boy);
				}else if (String.valueOf(2).equals(_bean.getGender())) {
					hoder.ui_celebrity_house_listview_sex.setImageResource(R.drawable.girl);
				}
				//4.关注数
				hoder.ui_celebrity_house_listview_attention_number.setTag(R.id.ui_celebrity_house_listview_attention_number, 0);
			    changeAttentionNumber(hoder.ui_celebrity_house_listview_attention_number, Integer.valueOf(_bean.getValue()));
				//5.说明文字
				hoder.ui_celebrity_house_listview_note.setText(_bean.getSignature());
				//6.关注按钮
				hoder.ui_celebrity_house_listview_add_attention.setTag(R.id.ui_celebrity_house_listview_add_attention, _bean.getIs_follow());
				hoder.ui_celebrity_house_listview_add_attention.setTag(R.id.ui_celebrity_house_listview_headimage, _bean.getCustomer_id());
				hoder.ui_celebrity_house_listview_add_attention.setTag(R.id.ui_celebrity_house_listview_attention_number, hoder.ui_celebrity_house_listview_attention_number);
				hoder.ui_celebrity_house_listview_add_attention.setTag(R.id.ui_celebrity_house_listview_item, _bean);
				// Sets the button's look from the row's follow state, and writes that state to the
				// tag again.
				switchAttention(hoder.ui_celebrity_house_listview_add_attention, _bean.getIs_follow());

				hoder.ui_celebrity_house_listview_item.setClickable(true);
				hoder.ui_celebrity_house_listview_item.setTag(R.id.ui_celebrity_house_listview_item, _bean);
				hoder.ui_celebrity_house_listview_item.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LogUtils.w(" ");
						// The bean is read from the tag, so a recycled row opens the profile of
						// the user it now shows.
						PopularityRedManBean _bean=(PopularityRedManBean) v.getTag(R.id.ui_celebrity_house_listview_item);
						if (_bean!=null) {
							PersionPage.openUI(context, _bean.getCustomer_id());
						}
					}
				});
				hoder.ui_celebrity_house_listview_add_attention.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// userInfo is read again on each tap, so a login finished elsewhere counts
						// without reopening the screen.
						userInfo = SharePerferncesUtil.getInstance().getUserInfo();
						if (userLogin()) {
							// 记录本次点击的按钮，等待结果返回后更新
							btn_attention=(Button)v;
							String _attention=(String)v.getTag(R.id.ui_celebrity_house_listview_add_attention);
							String _customerId=(String)v.getTag(R.id.ui_celebrity_house_listview_headimage);
							// "0" sends addFollow and "1" sends unFollow. Any other value, or
							// null, sends nothing.
							if (_attention!=null) {
								if ("0".equals(_attention)) {
									DC.getInstance().addFollow(CelebrityHouseUI.this, SharePerferncesUtil.getInstance().getToken(), _customerId);
								}else if ("1".equals(_attention)) {
									DC.getInstance().unFollow(CelebrityHouseUI.this, SharePerferncesUtil.getInstance().getToken(), _customerId);
								}
							}
						} else {
							// The clicked view's id is passed on as "FormTabTag".
							doUserLogin(v.getId());
						}
					}
				});
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}
		
	    class ViewHolder{
			LinearLayout ui_celebrity_house_listview_item;
			ImageView ui_celebrity_house_listview_headimage;
			TextView ui_celebrity_house_listview_name;
			ImageView ui_celebrity_house_listview_sex;
			TextView ui_celebrity_house_listview_attention_number;
			TextView ui_celebrity_house_listview_note;
			Button ui_celebrity_house_listview_add_attention;
		}
		
	}
	
	/**
	 * 设置关注按钮状态
	 * @param view 关注按钮
	 * @param attention 关注状态
	 */
	public void switchAttention(Button view, String attention) {
		// Any other non-null state leaves the background unchanged but is still stored as the tag.
		if (view != null && attention != null) {
			if ("0".equals(attention)) {
				view.setBackgroundResource(R.drawable.add_attention);
			} else if ("1".equals(attention)) {
				view.setBackgroundResource(R.drawable.cancel_attention);
			}
			// This tag is what the click handler reads to choose between follow and unfollow.
			view.setTag(R.id.ui_celebrity_house_listview_add_attention, attention);
		}
	}

	/**
	 * The running count is kept as an Integer tag on the TextView, so a change needs only the
	 * delta.
	 */
	public void changeAttentionNumber(TextView view, int number) {
		if (view != null) {
			Integer _tagNumber=(Integer) view.getTag(R.id.ui_celebrity_house_listview_attention_number);
			// Example: tag 13 with number -1 gives 12, which is shown as text and stored back as
			// the tag.
			int _text=_tagNumber+number;
			view.setText(_text+"");
			view.setTag(R.id.ui_celebrity_house_listview_attention_number, _text);
		}
	}
	
	/**
	 * 登陆
	 * 
	 */
	private void doUserLogin(int tag) {
		// The request code 1002 is also sent as "FormSource".
		Intent login = new Intent(getActivity(), LoginActivity.class);
		login.putExtra("FormTabTag", tag);
		login.putExtra("FormSource", 1002);
		startActivityForResult(login, 1002);
	}
	
	/**
	 * 判定用户是否已经登陆:true:用户已经登陆,false:还没登陆。
	 */
	private boolean userLogin(){
		// Counts as logged in only with an IM user id and a non-empty token.
		return (userInfo!=null&&userInfo.getImUserID()!=null
				 &&userInfo.getToken()!=null&&userInfo.getToken().length()>0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)  {  
		super.onActivityResult(requestCode, resultCode, data);
		// For every result code except 101, userInfo is reloaded from preferences.
		if (resultCode != 101) {
			if (data != null && data.getExtras() != null) {
				data.getExtras().getInt("FormTabTag");
			}
			userInfo = SharePerferncesUtil.getInstance().getUserInfo();
		}
	}
	
	/**
	 * 将给定的日期格式化成字符串。
	 * 
	 * @param time
	 * @return
	 * @预设参数 格式化时间样式：yyyy-MM-dd HH:mm
	 */
	private String formatDateTime(long time) {
		// A time of 0 gives an empty label instead of the epoch date.
		if (0 == time) {
			return "";
		}
		// SimpleDateFormat is not thread-safe, and a new instance per call shares no state.
		// Example output: "2020-01-31 09:05".
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/**
	 * <p>
	 * 功能简述：设置时间的更新
	 * <p>
	 */
	private void setLastUpdateTime() {
		
		// Called once from initData, so the label shows when the screen opened, not when it was
		// last pulled.
		String text = formatDateTime(System.currentTimeMillis());
		// The refresh time is also written under HomePageFragment's class name, so that key's
		// record changes when this screen opens.
		ui_celebrity_house_filtrate_listView.setLastUpdatedLabel(text);
		//使用 发现主页的 更新时间
		SharePerferncesUtil.getInstance().putLastRefreshTime(HomePageFragment.class.getName(), DataUtils.getCurTimeStr());
	}
}
