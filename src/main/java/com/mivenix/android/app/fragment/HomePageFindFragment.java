/*
 * Shows a paged feed of posts in a pull-to-refresh list. Two header views sit on top of the list:
 * one holds a banner and four shortcut entries, and the other holds a bar for choosing whether
 * all, male or female posts are listed. Requests go through startVisitNet or visitNet to
 * DC.findFeedList, which answers through onStringDataReturn or onStringCacheReturn. Both callbacks
 * parse the same JSON, rebuild the banner in setTopBanner and turn the feed entries into
 * DynamicBean objects in setHotData. Pull-down, a MyCircleUp event and a type switch all reset
 * PAGE to 1 and set clear flags so the list is replaced, while pull-up keeps the list and asks for
 * the next page. PAGE, the three clear flags and currentChooseTag are shared by every path, so
 * each reply is applied according to whatever they hold when it arrives.
 */
package com.mivenix.android.app.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.CelebrityHouseUI;
import com.mivenix.android.app.activity.CommentDynamic;
import com.mivenix.android.app.activity.HotspotUI;
import com.mivenix.android.app.activity.NearByPeople;
import com.mivenix.android.app.activity.SameCityShowActivity;
import com.mivenix.android.app.activity.WebActivity;
import com.mivenix.android.app.adapter.ListHomePageAdapter;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.event.MyCircleUp;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.interf.OnStringDataReturnListener;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.JsonUtil;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.BannerView;
import com.mivenix.android.app.widget.WaitDialog;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for list scrolling, list item clicks and DC's string callbacks, and
 * overrides BaseFragment's onClick so the popup items, both type bars and the shortcut icons all
 * end up in one switch.
 */
public class HomePageFindFragment extends BaseFragment implements
		AbsListView.OnScrollListener, OnStringDataReturnListener, AdapterView.OnItemClickListener {
	/**
	 * 浮动的选择动态类型的布局，在scroll时显示
	 */
	private View mFloatView;
	/**
	 * 内部选择动态类型布局
	 */
	private TextView mChooseViewHeader2,mChooseViewTop;
	/**
	 * 可刷新的列表
	 */
	private PullToRefreshListView mPullListView;
	/**
	 * 列表对象
	 */
	private ListView mRefreshListView;
	/**
	 * 热圈动态列表头布局
	 */
	private View mHeaderView1, mHeaderView2;
	/**
	 * 等待dialog
	 */
	private WaitDialog mWaitDialog;
	/**
	 * 热圈数据
	 */
	private List<DynamicBean> dynamicBeans;
	/**
	 * 热圈adapter
	 */
	private ListHomePageAdapter adapter;
	/**
	 * 刷新所有数据标志位
	 */
	private boolean isCleanAllList = false;
	/**
	 * 刷新男神数据标志位
	 */
	private boolean isCleanManList = false;
	/**
	 * 刷新女神数据标志位
	 */
	private boolean isCleanWemanList = false;
	/**
	 * 当前页数从第一页开始
	 */
	private int PAGE = 1;
	/**
	 * 每页条数默认等于5条
	 */
	private final int PAGESIZE = 5;
	/**
	 * 是否加载缓存
	 */
	private boolean isCache = false;
	/**
	 * 获取动态全部
	 */
	private final String ALL = "0";
	/**
	 * 获取动态类型为男
	 */
	private final String MAN = "1";
	/**
	 * 获取动态类型为女
	 */
	private final String WOMAN = "2";
	/**
	 * 当前选择tag
	 */
	private String currentChooseTag = ALL;
	/**
	 * 弹出菜单
	 */
	private PopupWindow popupWindow;
	/**
	 * 弹出菜单布局
	 */
	private View popupView;
	/**
	 * 轮播图
	 */
	private BannerView mBannerView;


	/**
	 * 新建frgment对象
	 *
	 * @return HomePageFindFragment
	 */
	public static HomePageFindFragment newInstance() {
		HomePageFindFragment myFragment = new HomePageFindFragment();
		return myFragment;
	}

	@Override
	protected int setFragmentLayout() {
		return R.layout.fragment_home_page_find;
	}

	/**
	 * Both headers are added before setAdapter, so list positions 0 and 1 always belong to the
	 * headers and feed items start at position 2, which is why onItemClick subtracts 2. EventBus
	 * registration here is paired with the unregister in onDestroyView.
	 */
	@Override
	protected void initView() {
		// 浮动布局
		mFloatView = getView().findViewById(R.id.new_circle_dynamic_choose_root);
		// 可刷新的listview
		mPullListView = (PullToRefreshListView) getView().findViewById(R.id.lv_homepage_find_list);
		//允许上拉加载
		mPullListView.setPullLoadEnabled(true);
		//关闭滚动到底部自动加载
		mPullListView.setScrollLoadEnabled(false);
		//获取listview
		mRefreshListView = mPullListView.getRefreshableView();
		//隐藏滚动条
		mRefreshListView.setVerticalScrollBarEnabled(false);
		//设置listview item点击背景透明色
		mRefreshListView.setSelector(R.color.transparent);
		//去除分割线
		mRefreshListView.setDivider(null);
		//第一个headerview，在第二个headerview（选择动态类型布局）上面
		mHeaderView1 = View.inflate(getActivity(), R.layout.new_circle_find_page_header1, null);
		//第二个头部布局，选择动态类型
		mHeaderView2 = View.inflate(getActivity(), R.layout.new_circle_find_page_header2, null);
		//轮播图
		mBannerView = (BannerView) mHeaderView1.findViewById(R.id.new_circle_find_banner);
		//第一个头部布局在第二个上面
		mRefreshListView.addHeaderView(mHeaderView1);
		//添加第二个头部布局
		mRefreshListView.addHeaderView(mHeaderView2);
		//添加listview滚动事件监听器
		mRefreshListView.setOnScrollListener(this);
		//初始化waitdailog 对象
		mWaitDialog = new WaitDialog(getActivity());
		//初始化list 数据
		dynamicBeans = new ArrayList<DynamicBean>();
		//初始化listview adapter 对象
		adapter = new ListHomePageAdapter(getActivity(), dynamicBeans);
		//将adpter和list 初始化的数据传递给listview控件
		mRefreshListView.setAdapter(adapter);
		// Item clicks arrive with positions that count the two headers.
		mRefreshListView.setOnItemClickListener(this);
		//为轮播图添加点击事件
		mBannerView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target URL is read from the clicked view's tag stored under R.id.image, so
                // whatever BannerView stores in that tag decides where a banner tap leads; a view
                // without that tag passes null.
                WebActivity.goUrlShow(getActivity(), (String) v.getTag(R.id.image));
            }
        });
		//选择动态类型
		mChooseViewTop = (TextView) getView().findViewById(R.id.choose_dynamic_type);
		// This bar is looked up from the fragment's own view, outside the list, and is the
		// floating copy that onScroll shows and hides.
		mChooseViewTop.setOnClickListener(this);
		//第二个头部布局里的选择动态类型
		mChooseViewHeader2 = (TextView) mHeaderView2.findViewById(R.id.choose_dynamic_type_header2);
		// Both bars open the same popup, and onClick writes the same label into both so they
		// always agree.
		mChooseViewHeader2.setOnClickListener(this);
		//初始化主弹出窗体布局
		popupView = View.inflate(getActivity(), R.layout.pop_choose_top, null);
		//设置主弹出窗体事件监听器
		popupView.findViewById(R.id.pop_choose_all).setOnClickListener(this);
		// The three popup items are handled by the pop_choose cases in onClick.
		popupView.findViewById(R.id.pop_choose_man).setOnClickListener(this);
		popupView.findViewById(R.id.pop_choose_woman).setOnClickListener(this);
		//初始化popupwindows对象
		popupWindow = new PopupWindow(popupView,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, true);
		//设置popupwindows 是否能获得点击事件
		popupWindow.setTouchable(true);
		//设置点击非布局区域则window dismis退出
		popupWindow.setOutsideTouchable(true);
		//设置弹出框背景
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_window_dg));
		//设置4个图标点击事件监听器
		getView().findViewById(R.id.header1_hot_topic).setOnClickListener(this);
		getView().findViewById(R.id.header1_city_post).setOnClickListener(this);
		getView().findViewById(R.id.header1_red_house).setOnClickListener(this);
		getView().findViewById(R.id.header1_people_nearby).setOnClickListener(this);
		//注册事件总线
		EventBus.getDefault().register(this);
		
		// 拦截该区域的点击，不做处理
		getView().findViewById(R.id.fuck_and_shit).setOnClickListener(new View.OnClickListener() {
			
			// The empty listener makes this area consume taps, so they do not reach the views
			// underneath.
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	/**
	 * 收到圈子更新事件后从第一页刷新数据列表
	 * 
	 * @param myCircleUp
	 *            myCircleUp
	 */
	public void onEventMainThread(MyCircleUp myCircleUp) {
		// Setting all three flags makes the next reply replace the list whatever type is showing.
		// Unlike a type switch, no wait dialog is shown here.
		isCleanAllList = true;
		isCleanManList = true;
		isCleanWemanList = true;
		PAGE = 1;
		startVisitNet();
	}

	@Override
	public void onClick(View v) {
		// BaseFragment's handling runs first for every click, before the id switch below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.choose_dynamic_type:
			// Example of the popup position: with a 1080 px screen, 12 dp converted to 36 px and a
			// 200 px wide popup, x = 1080 - 36 - 200/2 = 944. The y value places the popup just
			// under the bar's bottom edge on screen.
			int mLocation1[] = new int[2];
			mChooseViewTop.getLocationOnScreen(mLocation1);
			popupWindow.showAtLocation(mChooseViewTop, Gravity.NO_GRAVITY,
					(WindowUtils.getScreenWidth() - WindowUtils.dip2px(getActivity(), 12)) - WindowUtils.getViewWidth(popupView) / 2,
					mLocation1[1] + mChooseViewTop.getHeight()); 
			break;
		case R.id.header1_hot_topic:
			// 热点汇总页面
			HotspotUI.openUI(getActivity());
			break;
		case R.id.header1_city_post:
			// 同城秀页面
			startActivity(new Intent(getActivity(), SameCityShowActivity.class));
			break;
		case R.id.header1_red_house:
			// 网红会所
			CelebrityHouseUI.openUI(getActivity());
			break;
		case R.id.header1_people_nearby:
			// 附近的人
			startActivity(new Intent(getActivity(), NearByPeople.class));
			break;
		case R.id.choose_dynamic_type_header2:
			int mLocation2[] = new int[2];
			mChooseViewHeader2.getLocationOnScreen(mLocation2);
			// The popup uses the same x rule as the floating bar, but its y value comes from the
			// header bar's current screen position, so it follows wherever the list has scrolled
			// that bar.
			popupWindow.showAtLocation(mChooseViewHeader2, Gravity.NO_GRAVITY,
					(WindowUtils.getScreenWidth() - WindowUtils.dip2px(getActivity(), 12)) - WindowUtils.getViewWidth(popupView) / 2,
					mLocation2[1] + mChooseViewHeader2.getHeight());  
			break;
		case R.id.pop_choose_all:
			popupWindow.dismiss();
			// The literal "0" matches ALL. Choosing the type already shown returns after
			// dismissing the popup, so nothing is reloaded.
			if (currentChooseTag.equals("0")) {
				return;
			}
			// PAGE is reset on a type switch, so the new type is requested from its first page.
			currentChooseTag = "0";
			PAGE = 1;
			// Only this type's flag is set here, but setHotData clears the list when any flag is
			// true, so the new type always replaces the old items.
			isCleanAllList = true;
			mChooseViewTop.setText("全部");
			mChooseViewHeader2.setText("全部");
			// The dialog is dismissed in whichever callback answers.
			mWaitDialog.showWaittingDialog();
			startVisitNet();
			break;
		case R.id.pop_choose_man:
			popupWindow.dismiss();
			// Same early return for the male type, whose tag "1" matches MAN.
			if (currentChooseTag.equals("1")) {
				return;
			}
			currentChooseTag = "1";
			PAGE = 1;
			// Clearing for the male type goes through isCleanManList, which leaves isCache
			// untouched; only isCleanAllList resets it in setHotData.
			isCleanManList = true;
			mChooseViewTop.setText("男神");
			mChooseViewHeader2.setText("男神");
			mWaitDialog.showWaittingDialog();
			startVisitNet();
			break;
		case R.id.pop_choose_woman:
			popupWindow.dismiss();
			// Same early return for the female type, whose tag "2" matches WOMAN.
			if (currentChooseTag.equals("2")) {
				return;
			}
			currentChooseTag = "2";
			PAGE = 1;
			isCleanWemanList = true;
			mChooseViewTop.setText("女神");
			mChooseViewHeader2.setText("女神");
			mWaitDialog.showWaittingDialog();
			startVisitNet();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		// The first request always asks for ALL with the current isCache value. This matches the
		// initial currentChooseTag, which is also ALL.
		mWaitDialog.showWaittingDialog();
		// Needs mWaitDialog and mPullListView from initView, so initView must have run before this
		// method.
		visitNet(ALL, isCache);
		// 下拉刷新、上拉加载
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 清空列表内容
				isCleanAllList = true;
				isCleanManList = true;
				isCleanWemanList = true;
				PAGE = 1;
				startVisitNet();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 不清空列表内容
				isCleanAllList = false;
				isCleanManList = false;
				isCleanWemanList = false;
				PAGE++;
				startVisitNet();
			}
		});
	}

	/**
	 * 开始访问网络,初始化网络请求
	 */
	private void startVisitNet() {
		// The labels are compile-time String constants compared with equals. There is no default
		// branch, so a tag other than the three sends no request.
		switch (currentChooseTag) {
		case ALL:
			// 访问全部
			visitNet(ALL, isCache);
			break;

		case MAN:
			// 当前是男神
			visitNet(MAN, false);
			break;

		case WOMAN:
			// 女神
			visitNet(WOMAN, false);
			break;
		}
	}

	/**
	 * 访问网络，拉取网络数据
	 *
	 * @param dynamicType 主页动态类型：0 全部 | 1 男神 | 2女神
	 * @param cache 是否缓存
	 */
	private void visitNet(String dynamicType, boolean cache) {
		// Online, the caller's cache flag is passed through. Offline, the cache flag is forced to
		// true.
		if(HttpUtils.isNetworkConnected()){
			DC.getInstance().findFeedList(this, SharePerferncesUtil.getInstance().getToken(), PAGE + "",
					PAGESIZE + "", dynamicType, cache);
			// The last-updated label changes when the request is sent, not when the reply arrives.
			setLastUpdateTime();
		}else{
			DC.getInstance().findFeedList(this, SharePerferncesUtil.getInstance().getToken(), PAGE + "",
					PAGESIZE + "", dynamicType, true);
			// When offline, the refresh indicators are closed right away and the last-updated
			// label keeps its old value.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	}

	@Override
	public void onStringDataReturn(String id, String result) {
		// The dialog and both refresh indicators are closed before parsing, so they close even
		// when parsing fails. Any exception, such as malformed JSON or a missing "result" or
		// "hot_data", is printed and the list stays as it was.
		try {
			//获取从网络返回的数据
			mWaitDialog.dismissWaittingDialog();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();

			JSONObject mJSONResult = new JSONObject(result);
			// The banner and the feed change only when disposeResult accepts the response.
			if (ResultUtil.disposeResult(getActivity(), mJSONResult)) {
				JSONObject mResult = mJSONResult.getJSONObject("result");
				// setTopBanner catches its own JSONException, so a bad banner section does not
				// stop the feed from updating.
				setTopBanner(mResult);
				//获取热圈数据
				JSONObject mHotData = mResult.getJSONObject("hot_data");
				// hot_data is converted to a Map, and setHotData reads its "result" entry as a
				// list of item maps.
				Map<String, Object> mHotDataMap = JsonUtil.getJosn(mHotData.toString());
				setHotData(mHotDataMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置头部轮播广告
	 *
	 * @param mResult 网络获取到的原始数据
	 */
	private void setTopBanner(JSONObject mResult){
		// A missing recommend_ad_url throws before anything changes, so the banner keeps its old
		// images. An empty array hides the banner.
		try {
			JSONArray mRecommendAdUrl = mResult.getJSONArray("recommend_ad_url");
			if (mRecommendAdUrl.length() <= 0) {
                mBannerView.setVisibility(View.GONE);
            } else {
				mBannerView.setVisibility(View.VISIBLE);
				// The old images are removed first so images from earlier replies do not pile up.
				mBannerView.cleanImage();
				for (int i = 0; i < mRecommendAdUrl.length(); i++) {
					JSONObject mBannerList = mRecommendAdUrl.getJSONObject(i);
                    // A missing url or image_url makes getString throw. This skips the remaining
                    // entries and the startAutoShow call, but images already added stay.
                    String mUrl = mBannerList.getString("url");
					String mImageUrl =  mBannerList.getString("image_url");
					if (mUrl.indexOf("http://") < 0 && mUrl.indexOf("https://") < 0) {
						mUrl = "http://" + mUrl;
					}
					mBannerView.addImage(mImageUrl, mUrl);
				}
				// Each response replaces the images, and auto-play switches every 5000 ms.
				mBannerView.startAutoShow(5000);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置热圈数据
	 *
	 * @param hotDataMap 热圈数据map
	 */
	private void setHotData(Map<String, Object> hotDataMap){
		ArrayList<Map<String, Object>> datas = ResultUtil.getListFromResult(hotDataMap, "result");
        // isCleanAllList also sets isCache to false. None of the flags is reset here; they stay
        // true, and every reply replaces the list, until a pull-up sets them false.
        if(isCleanAllList){
            isCache = false;
            dynamicBeans.clear();
        }else if(isCleanManList || isCleanWemanList){
            dynamicBeans.clear();
        }
        for (Map<String, Object> map : datas) {
            DynamicBean dynamicBean = new DynamicBean();
            // Concatenating with "" turns a missing key into the text "null" instead of a null
            // reference. This holds for every string field read below.
            dynamicBean.setDynamicId(map.get("feed_id") + "");
            // The dimensions are used only when both keys exist. Their text must parse as an
            // integer: for example, 720 and 1280 go through getImageFixWidthHeight, whose two
            // results become the display width and height. Any other text makes parseInt throw,
            // which ends the whole loop and is caught in the calling callback.
            if(map.containsKey("pic_width") && map.containsKey("pic_height")){
            	int[] array =  WindowUtils.getImageFixWidthHeight(Integer.parseInt(map.get("pic_width").toString()), Integer.parseInt(map.get("pic_height").toString()) );
            	dynamicBean.setImgWidth(array[0]);
            	dynamicBean.setImgHeight(array[1]);
            }
            dynamicBean.setContent(map.get("content") + "");
            dynamicBean.setUserId(map.get("customer_id") + "");
            dynamicBean.setTimeString(map.get("publish_timestamp") + "");
            dynamicBean.setForwardUserId(map.get("forwardUserId") + "");
            dynamicBean.setForward(map.get("isForward") + "");
            // The forward content and nickname are copied only for items the bean reports as
            // forwarded.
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
            // answerHeadUrl is used when the key is present; otherwise answerHeadPic is used.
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
            // If imgUrls is not a List, the cast throws and this item's address, nickName and type
            // are never set. An item without a type matches none of the branches in onItemClick.
            try{
                List<String> imgUrls = (List<String>) map.get("imgUrls");
                dynamicBean.setImageurl(imgUrls);
                dynamicBean.setAddress(map.get("address") + "");
                dynamicBean.setNickName(map.get("nickName") + "");
                dynamicBean.setType(map.get("type") + "");
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
            // A separate try keeps a bad imgUrlsNew from affecting the other fields, and the item
            // is still added.
            try {
                List<?> imgUrlsNew = (List<?>) map.get("imgUrlsNew");
                dynamicBean.setImgUrlsNew(imgUrlsNew);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
            dynamicBeans.add(dynamicBean);
        }
        // The adapter is notified once, after the whole batch has been built.
        adapter.notifyDataSetChanged();
	}

	@Override
	public void onStringCacheReturn(String id, String result) {
		// A cached reply goes through exactly the same steps as a live one, including the clear
		// flags, so it can also replace or extend the list.
		try {
			mWaitDialog.dismissWaittingDialog();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();

			JSONObject mJSONResult = new JSONObject(result);
			if (ResultUtil.disposeResult(getActivity(), mJSONResult)) {
				JSONObject mResult = mJSONResult.getJSONObject("result");
                setTopBanner(mResult);
                JSONObject mHotData = mResult.getJSONObject("hot_data");
                Map<String, Object> mHotDataMap = JsonUtil.getJosn(mHotData.toString());
                setHotData(mHotDataMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 格式化时间
	 *
	 * @param time 当前时间
	 * @return 格式化时间字符串
	 */
	private String formatDateTime(long time) {
		// A time of 0 returns an empty label. The only caller passes the current time.
		if (0 == time) {
			return "";
		}

		// A new formatter is built on each call, using the default time zone and minute precision.
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return mFormat.format(new Date(time));
	}

	/**
	 * 设置最后修改时间
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
		// The time is stored under HomePageFragment's class name, using DataUtils' own timestamp
		// text rather than the label shown above.
		SharePerferncesUtil.getInstance().putLastRefreshTime(HomePageFragment.class.getName(),
				DataUtils.getCurTimeStr());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The adapter stays locked during touch-scroll and fling and is unlocked only when
		// scrolling stops.
		switch (scrollState) {
		// 当不滚动时
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// 开启图片载入
			adapter.unlock();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			// 锁住Adapter
			adapter.lock();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// 锁住Adapter
			adapter.lock();
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Position 0 is the banner header. Once it scrolls away, so that firstVisibleItem is 1 or
		// more, the floating type bar is shown. Scrolling back to the top hides it again.
		if (firstVisibleItem >= 1) {
			mFloatView.setVisibility(View.VISIBLE);
		} else {
			mFloatView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//如果是类型->问题，进入问题详情页，其他类型进回复列表(CommentDynamic)
		LogUtils.e("onItemClick" + position);
		// Example: position 2 gives pos 0, the first feed item. Positions 0 and 1 are the headers
		// and give a negative pos. A position past the last item, such as a footer, fails the size
		// check.
		int pos = position - 2;
		// 点击的是两个头部布局或列表外的条目
		if (pos < 0 || pos >= dynamicBeans.size()) {
			return;
		}
		// Each item type opens a different screen. An item whose type matches none of the branches
		// does nothing.
		if("ask".equals(dynamicBeans.get(pos).getType())){
			UIHelper.ShowQuestionInfo(getActivity(), dynamicBeans.get(pos).getDynamicId(), pos);
		}else if("post".equals(dynamicBeans.get(pos).getType()) || "repost".equals(dynamicBeans.get(pos).getType())){
			getActivity().startActivity(CommentDynamic.setIntent(getActivity(), dynamicBeans.get(pos).getDynamicId()));
		}else if("order".equals(dynamicBeans.get(pos).getType())){
			if(dynamicBeans.get(pos).getContent() == null){
				Toast.makeText(getActivity(), "无效订单", Toast.LENGTH_SHORT).show();
			}else{
				// The content holds comma-separated fields, and the second one is the order id.
				// For example, "x,42" gives strs[1] = "42" in the page path. Content with fewer
				// than two fields shows the invalid-order toast.
				String[] strs  = dynamicBeans.get(pos).getContent().split(",");
				if(strs == null || strs.length <= 1){
					Toast.makeText(getActivity(), "无效订单", Toast.LENGTH_SHORT).show();
				}else{
					WebActivity.goUrlShow(getActivity(), URLs.HTTP+URLs.HOST+ "/Hfashion/shareScheme/order_id/"+strs[1]+".html");
				}
			}
		}else if("service".equals(dynamicBeans.get(pos).getType())){
			if(TextUtils.isEmpty(dynamicBeans.get(pos).getServiceUrl())){
				Toast.makeText(getActivity(), "无效服务", Toast.LENGTH_SHORT).show();
			}else{
				// The service path is added to URLs.HTTP and URLs.HOST. A d2c link, by contrast,
				// is opened as given through openUI.
				WebActivity.goUrlShow(getActivity(), URLs.HTTP+URLs.HOST+ dynamicBeans.get(pos).getServiceUrl());
			}
		}  else if("d2c".equals(dynamicBeans.get(pos).getType())){
			if(TextUtils.isEmpty(dynamicBeans.get(pos).getD2cUrl())){
				Toast.makeText(getActivity(), "无效链接", Toast.LENGTH_SHORT).show();
			}else{
				WebActivity.openUI(getActivity(),  dynamicBeans.get(pos).getD2cUrl() );
			}
		} 
	}
	
	public void back2ListViewTop(){
		// Position 0 is the first header, so this scrolls all the way up to the banner.
		mRefreshListView.setSelection(0);
	}

	@Override
	public void onDestroyView() {
		// This balances the register call in initView, so MyCircleUp events stop reaching a
		// fragment whose views are gone.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
