/*
 * Shows another user's profile page: a grid list under two header views, whose rows switch between
 * four tabs (posts, follows, fans and service info), plus a popup menu for blacklisting,
 * shielding, reporting and unfollowing. initView builds the views and listeners, then initData
 * creates the lists and adapters and asks for the user's info by id or by nickname. Every server
 * reply comes back through onDataReturn keyed by an id string; the "userInfo" reply stores
 * customer, and setView fills the headers and requests the first page of posts. The type field
 * holds the current tab and is read by onClick, the tab switchers, onLoadMore,
 * onScrollStateChanged and onItemClick. Scrolling to the end while idle calls onLoadMore, which
 * fetches the next page of the current tab while that tab's has-more flag is set.
 */
package com.mivenix.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListFashionServiceInfoAdapter;
import com.mivenix.android.app.adapter.ListHomePageAdapter;
import com.mivenix.android.app.adapter.ListMyAttentionAdapter;
import com.mivenix.android.app.adapter.ListMyFansAdapter;
import com.mivenix.android.app.beans.Customer;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.beans.gson.FashionConsultantServiceInfo;
import com.mivenix.android.app.event.AttentListEvent;
import com.mivenix.android.app.event.EventTools;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.CertificationView;
import com.mivenix.android.app.widget.HeaderGridView;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 他人主页
 */
public class PersionPage extends BaseActivity implements OnTouchListener,
		OnDataReturnListener, OnScrollListener, OnItemClickListener {

	/**
	 * Intent extra key for the profile owner's id; openUI writes it and initData reads it back.
	 */
	public static final String PERSON_PAGE_USER_ID = "UserId";

	/**
	 * Sent as the page size on every paged request; a reply with fewer rows clears that tab's
	 * has-more flag, e.g. 7 rows back means no further page is asked for.
	 */
	private static final int PAGE_SIZE = 9;

	// 动态列表页面
	private ListHomePageAdapter dynamicAdapter;
	/**
	 * Owned by this activity and shared with dynamicAdapter; onDataReturn appends to it, and the
	 * adapter only shows new rows after notifyDataSetChanged.
	 */
	private List<DynamicBean> dynamicList;

	// 关注列表页面
	private ListMyAttentionAdapter fllowAdapter;
	/**
	 * Rows for the follows tab, appended page by page from "getFollowList" replies.
	 */
	private List<Customer> fllowList;

	// 粉丝列表页面
	private ListMyFansAdapter fansAdapter;
	/**
	 * Rows for the fans tab, appended page by page from "fansList" replies.
	 */
	private List<Customer> fansList;

	// 大象列表页面
	private ListFashionServiceInfoAdapter infoAdapter;
	/**
	 * Rows for the service-info tab, filled once from the "fashion_service" reply, with no paging.
	 */
	private List<FashionConsultantServiceInfo> fashionServiceList;

	// 个人信息
	private Customer customer;

	// 头部相关的View
	private LinearLayout header1; // 第一页头部
	/**
	 * Holds the tab bar with counts and scrolls with the grid; a copy pinned in the activity
	 * layout (the top view) takes over once it scrolls out of sight.
	 */
	private View header2; // 第二页头部

	private ImageView moreBut, // 更多按钮
			head, // 头像
			sex, // 性别
			publishImage, fansImage, attentionImage, infoImage;
	private TextView addressText, // 地址
			nickName, // 昵称
			signature, // 签名
			publishNumber, // 发布数量
			fansNumber, // 粉丝数量
			attentionNumberTextView, mServiceNumber;

	// 按钮
	private ImageButton message, addattention;

	// 四个列表标题
	private LinearLayout publish, fans, attention, info;

	// 列表
	private HeaderGridView mGridView;

	/**
	 * Filled in setView from customer.getCertification().
	 */
	private CertificationView certificationView;

	// 标题
	private TextView mTopViewPublishNumber, mTopViewFansNumber,
			mTopViewAttentionNumber, mTopViewServiceNumber;

	/**
	 * Selection marks of the pinned top view; each tab switcher keeps them in step with the marks
	 * in header2.
	 */
	private ImageView mTopViewPublicImg, mTopViewFansImg, mTopViewAttentionImg, mTopViewInfoImg;

	/**
	 * Menu opened from the "more" buttons; onTouch hides it when the user touches outside it.
	 */
	private PopupWindow popupWindow;

	private WaitDialog waitDialog;

	/**
	 * Content view of popupWindow; its menu items are wired to onClick in initListener.
	 */
	private View popipView;

	private TextView cancleAttention;

	/**
	 * Exactly one of the two is visible at a time, chosen by setPopPullBack from isPullBack.
	 */
	private TextView publlback, cancelback;

	// Layout
	private RelativeLayout titleRelative;

	// 触摸popupWindow以外的地方，使它隐藏
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Registered as the popup's touch interceptor in initViews; returning true consumes the
		// outside touch after dismissing, and false lets other touches reach the popup as usual.
		if (popupWindow.isShowing() && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popupWindow.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * Static launcher; FLAG_ACTIVITY_NEW_TASK lets it be started from a context that is not an
	 * activity.
	 */
	public static void openUI(Context context, String userId) {
		Intent mIntent = new Intent(context, PersionPage.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		LogUtils.w("_id:" + userId);
		mIntent.putExtra(PERSON_PAGE_USER_ID, userId);
		context.startActivity(mIntent);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// The layout must be set first because initViews looks up views from it with findViewById.
		setContentView(R.layout.activity_persion_page);
		LogUtils.w(" ");
		// initViews must run before initListener, which registers listeners on fields that
		// initViews assigns.
		initViews();
		initListener();
	}

	private void initViews() {
		// Both headers are inflated without a parent and later added to the grid as header views,
		// so they occupy grid positions 0 and 1.
		header1 = (LinearLayout) View.inflate(this, R.layout.persion_page_header1, null);
		head = (ImageView) header1.findViewById(R.id.layout_persion_page_top_image_head);
		header1.findViewById(R.id.layout_persion_page_top_image_more).setOnClickListener(this);
		header1.findViewById(R.id.layout_persion_page_top_image_back).setOnClickListener(this);
		nickName = (TextView) header1.findViewById(R.id.layout_persion_page_top_text_nickname);
		signature = (TextView) header1.findViewById(R.id.layout_persion_page_top_text_signature);
		addattention = (ImageButton) header1.findViewById(R.id.layout_persion_page_top_button_attention);
		message = (ImageButton) header1.findViewById(R.id.layout_persion_page_top_button_sendmessage);
		addressText = (TextView) header1.findViewById(R.id.layout_persion_page_top_text_address);
		certificationView = (CertificationView) header1.findViewById(R.id.layout_persion_page_top_certificationview);
		sex = (ImageView) header1.findViewById(R.id.layout_persion_page_top_image_sex);

		header2 = View.inflate(this, R.layout.persion_page_header2, null);
		publishNumber = (TextView) header2.findViewById(R.id.layout_persion_page_top_publishnumber);
		fansNumber = (TextView) header2.findViewById(R.id.layout_persion_page_top_text_fansnumber);
		attentionNumberTextView = (TextView) header2.findViewById(R.id.layout_persion_page_top_text_attentionnumber);
		mServiceNumber = (TextView) header2.findViewById(R.id.header2_service_number);

		publish = (LinearLayout) header2.findViewById(R.id.layout_persion_page_top_linear_publish);
		publishImage = (ImageView) header2.findViewById(R.id.layout_persion_page_top_image_publish);
		fans = (LinearLayout) header2.findViewById(R.id.layout_persion_page_top_linear_fans);
		fansImage = (ImageView) header2.findViewById(R.id.layout_persion_page_top_image_fans);
		attention = (LinearLayout) header2.findViewById(R.id.layout_persion_page_top_linear_attention);
		attentionImage = (ImageView) header2.findViewById(R.id.layout_persion_page_top_image_attention);
		info = (LinearLayout) header2.findViewById(R.id.layout_persion_page_top_linear_info);
		infoImage = (ImageView) header2.findViewById(R.id.layout_persion_page_top_image_info);

		titleRelative = (RelativeLayout) findViewById(R.id.activity_persion_page_relative);

		moreBut = (ImageView) findViewById(R.id.activity_persion_page_image_more);
		mGridView = (HeaderGridView) findViewById(R.id.activity_persion_page_list);
		// A transparent selector, so tapped rows show no highlight.
		mGridView.setSelector(R.color.transparent);
		// The posts tab, shown first, uses one column; the fans and follows tabs switch to three.
		mGridView.setNumColumns(1);
		// header1 is added before header2, which fixes their positions at 0 and 1; onItemClick
		// subtracts 2 for that reason.
		mGridView.addHeaderView(header1);
		mGridView.addHeaderView(header2);
		popipView = View.inflate(this, R.layout.pop_personpage_top, null);
		publlback = (TextView) popipView.findViewById(R.id.pull_black);
		cancelback = (TextView) popipView.findViewById(R.id.cancel_black);
		cancleAttention = (TextView) popipView.findViewById(R.id.pop_persionpage_top_cancle_attention);
		// The popup is first sized from the measured content view, then its height is reset to
		// wrap content.
		popupWindow = new PopupWindow(popipView, WindowUtils.getViewWidth(popipView), WindowUtils.getViewHeight(popipView));
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);// 设置弹窗高度自适应
		// Being focusable, touchable outside and given a background drawable lets touches outside
		// the popup reach it and dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setTouchInterceptor(this);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		waitDialog = new WaitDialog(this);

		// Called from initViews so the top-view fields exist before any scroll callback uses them.
		initTopViewListener();
	}

	/**
	 * The top view repeats header2's tab bar in the activity layout; its four tabs route to the
	 * same onClick cases as header2's tabs.
	 */
	private void initTopViewListener() {
		findViewById(R.id.layout_persion_page_top_view_publish).setOnClickListener(this);
		findViewById(R.id.layout_persion_page_top_view_fans).setOnClickListener(this);
		findViewById(R.id.layout_persion_page_top_view_attention).setOnClickListener(this);
		findViewById(R.id.layout_persion_page_top_view_info).setOnClickListener(this);
		mTopViewPublishNumber = (TextView) findViewById(R.id.layout_persion_page_top_view_publishnumber);
		mTopViewFansNumber = (TextView) findViewById(R.id.layout_persion_page_top_view_fansnumber);
		mTopViewAttentionNumber = (TextView) findViewById(R.id.layout_persion_page_top_view_attentionnumber);
		mTopViewServiceNumber = (TextView) findViewById(R.id.layout_persion_page_top_view_service_number);

		mTopViewPublicImg = (ImageView) findViewById(R.id.layout_persion_page_top_view_image_publish);
		mTopViewFansImg = (ImageView) findViewById(R.id.layout_persion_page_top_view_image_fans);
		mTopViewAttentionImg = (ImageView) findViewById(R.id.layout_persion_page_top_view_attention_image);
		mTopViewInfoImg = (ImageView) findViewById(R.id.layout_persion_page_top_view_image_info);
	}

	/**
	 * Every click target here routes to this activity's onClick; the grid also reports item clicks
	 * and scrolling back to this activity.
	 */
	private void initListener() {
		findViewById(R.id.activity_persion_page_image_back).setOnClickListener(this);
		moreBut.setOnClickListener(this);
		head.setOnClickListener(this);
		attention.setOnClickListener(this);
		fans.setOnClickListener(this);
		info.setOnClickListener(this);
		publish.setOnClickListener(this);

		message.setOnClickListener(this);
		addattention.setOnClickListener(this);

		popipView.findViewById(R.id.pop_persionpage_pullblack).setOnClickListener(this);
		popipView.findViewById(R.id.pop_persionpage_shielding_state).setOnClickListener(this);
		popipView.findViewById(R.id.pop_persionpage_report).setOnClickListener(this);
		cancleAttention.setOnClickListener(this);

		mGridView.setOnItemClickListener(this);
		mGridView.setOnScrollListener(this);
	}

	/**
	 * 初始化列表并请求用户信息
	 */
	@Override
	protected void initData() {

		// A missing "type" extra yields -1, which means the user is looked up by the id extra; any
		// other value means lookup by the "nickName" extra.
		int type = getIntent().getIntExtra("type", -1);

		// The lists are created before the adapters because each adapter is built around its list.
		fansList = new ArrayList<Customer>();
		fllowList = new ArrayList<Customer>();
		dynamicList = new ArrayList<DynamicBean>();
		fashionServiceList = new ArrayList<FashionConsultantServiceInfo>();

		dynamicAdapter = new ListHomePageAdapter(this, dynamicList);
		fansAdapter = new ListMyFansAdapter(this, fansList, SharePerferncesUtil.getInstance().getUserInfo());
		fllowAdapter = new ListMyAttentionAdapter(this, fllowList);
		infoAdapter = new ListFashionServiceInfoAdapter(this, fashionServiceList);

		// The posts adapter is shown first, matching the initial value 1 of the type field.
		mGridView.setAdapter(dynamicAdapter);

		if (type == -1) {
			String userId = getIntent().getStringExtra(PERSON_PAGE_USER_ID);

			if (userId != null) {
				// The nickname is passed as null and the user id is set; the reply arrives in
				// onDataReturn under "userInfo".
				DC.getInstance().userInfo(this, SharePerferncesUtil.getInstance().getToken(), null, userId, true);
				// Closed at the start of onDataReturn.
				waitDialog.showWaittingDialog();
			} else {
				// Without a user id there is nothing to show, so the page shows a toast and
				// closes.
				TostMessage("您访问的用户不存在！");
				finish();
			}
		} else {
			String nickName = getIntent().getStringExtra("nickName");
			if (nickName == null) {
				TostMessage("您访问的用户不存在！");
				finish();
			}
			// Same request as above but keyed by nickname, with the user id passed as null.
			DC.getInstance().userInfo(this, SharePerferncesUtil.getInstance().getToken(), nickName, null, true);
			waitDialog.showWaittingDialog();
		}
	}

	/** 是否拉黑 */
	private boolean isPullBack = false;

	/**
	 * Swaps the popup's menu items between the one that blacklists and the one that lifts the
	 * blacklist, according to the given state.
	 */
	private void setPopPullBack(boolean isPullBack) {
		if (isPullBack) {
			publlback.setVisibility(View.GONE);
			cancelback.setVisibility(View.VISIBLE);
		} else {
			publlback.setVisibility(View.VISIBLE);
			cancelback.setVisibility(View.GONE);
		}
	}

	// 当前的那页列表
	private int type = 1;

	@Override
	public void onClick(View v) {
		// Several cases share one body because header1, header2 and the pinned top view each have
		// their own copy of the same control.
		switch (v.getId()) {
		case R.id.activity_persion_page_image_back:
		case R.id.layout_persion_page_top_image_back:
			finish();
			break;
		// The popup is always anchored to the title bar's more button, even when the header's more
		// button was tapped.
		case R.id.activity_persion_page_image_more:
		case R.id.layout_persion_page_top_image_more:
			popupWindow.showAsDropDown(moreBut);
			break;
		// Each tab action waits until customer is loaded with a non-empty id, since the tab
		// switchers read customer.getCustomerId().
		case R.id.layout_persion_page_top_view_publish:
		case R.id.layout_persion_page_top_linear_publish:
			if (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) {
				publish();
			}
			break;
		case R.id.layout_persion_page_top_view_fans:
		case R.id.layout_persion_page_top_linear_fans:
			if (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) {
				fans();
			}
			break;
		case R.id.layout_persion_page_top_view_attention:
		case R.id.layout_persion_page_top_linear_attention:
			if (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) {
				Attention();
			}
			break;
		case R.id.layout_persion_page_top_linear_info:
		case R.id.layout_persion_page_top_view_info:
			if (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) {
				info();
			}
			break;
		// Opens the detail screen with customer passed as a Serializable extra; if customer is not
		// loaded yet, the screen starts with no extras.
		case R.id.layout_persion_page_top_image_head:
			Intent mIntent = new Intent(this, OtherUserInfoActivity.class);
			if (customer != null) {
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("persion_page_info", customer);
				mIntent.putExtras(mBundle);
			}
			startActivity(mIntent);
			break;
		// Only a logged-in user can follow; a user already followed gets a toast; otherwise
		// addFollow is sent and its reply is handled under "addFollow".
		case R.id.layout_persion_page_top_button_attention:
			// 做用户是否登陆的判断
			if (!SharePerferncesUtil.getInstance().isLogin()) {
				popupWindow.dismiss();
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			if (customer != null && customer.isFollow()) {
				TostMessage("您已经关注过他了");
				return;
			}
			if (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) {
				DC.getInstance().addFollow(this, SharePerferncesUtil.getInstance().getToken(), customer.getCustomerId());
			}
			break;
		// Chat opens only when customer.isCommon() is true, using the customer's IM user id;
		// otherwise a toast is shown.
		case R.id.layout_persion_page_top_button_sendmessage:
			if (!SharePerferncesUtil.getInstance().isLogin()) {
				popupWindow.dismiss();
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			if (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) {
				if (customer.isCommon()) {
					// 打开聊天窗口
					UIHelper.toChating(this, customer.getImUserId());
				} else {
					TostMessage("你们还不是好友哦");
				}
			}
			break;
		// Logged-out users go to login; logged-in users are sent to the report screen with the
		// customer id, and the popup is closed either way.
		case R.id.pop_persionpage_report:
			if (SharePerferncesUtil.getInstance().isLogin()) {
				popupWindow.dismiss();
				if (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) {
					UIHelper.ShowReport(this, 4, customer.getCustomerId());
				}
				return;
			} else {
				popupWindow.dismiss();
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
		// Toggles the blacklist; a logged-out user is sent to login first.
		case R.id.pop_persionpage_pullblack:
			// 做用户是否登陆的判断
			if (!SharePerferncesUtil.getInstance().isLogin()) {
				popupWindow.dismiss();
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}

			// Removing from the blacklist posts directly through HttpUtils and handles its reply
			// here, while adding goes through DC and its reply is handled under "addBlack".
			if (isPullBack) {
				if (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) {
					Params params = Params.createParams();
					params.add("token", SharePerferncesUtil.getInstance().getToken());
					params.add("customered_id", customer.getCustomerId());
					HttpUtils.postJson(URLs.URL_DELETEBLACKLIST, params, new HttpUtils.Listener() {

						@Override
						public void onSuccess(JSONObject response) {
							try {
								// isPullBack flips to false and the popup swaps its items only
								// when disposeResult accepts the reply.
								if (ResultUtil.disposeResult(response)) {
									Toast.makeText(PersionPage.this, "取消黑名单成功", Toast.LENGTH_SHORT).show();
									isPullBack = false;
									setPopPullBack(isPullBack);
								}
							} catch (Exception e) {
								// A reply that throws while being handled gets a format-error
								// toast and leaves isPullBack unchanged.
								Toast.makeText(PersionPage.this, "数据格式异常", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String msg) {
							TostMessage("网络异常");
						}
					});
				}
			} else {
				if (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) {
					List<String> cs = new ArrayList<String>();
					cs.add(customer.getCustomerId());
					DC.getInstance().addBlack(this, SharePerferncesUtil.getInstance().getToken(), cs);
				}
			}
			break;
		// Asks the server to hide this user's posts; the reply shows a toast under
		// "setShieldDynamicList".
		case R.id.pop_persionpage_shielding_state:
			popupWindow.dismiss();
			if (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) {
				List<String> fs = new ArrayList<String>();
				fs.add(customer.getCustomerId());
				DC.getInstance().setShieldDynamicList(this, SharePerferncesUtil.getInstance().getToken(), fs);
			}
			break;
		// Sends unFollow; the reply under "unFollow" resets the follow button and hides this menu
		// item.
		case R.id.pop_persionpage_top_cancle_attention:
			popupWindow.dismiss();
			if (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) {
				DC.getInstance().unFollow(this, SharePerferncesUtil.getInstance().getToken(), customer.getCustomerId());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Values held by the type field; they pick the adapter, the column count and the paging
	 * branch.
	 */
	private static final int PERSION_PAGE_PUBLISH = 1;// 发布
	private static final int PERSION_PAGE_ATTENTION = 2;// 关注
	private static final int PERSION_PAGE_FANS = 3;// 粉丝
	private static final int PERSION_PAGE_INFO = 4;// 大象咨询现实

	/**
	 * Switches to the posts tab: moves the selection marks, fetches page one if the list is empty,
	 * then sets one column and the posts adapter; it does nothing if posts is already the current
	 * tab.
	 */
	private void publish() {
		if (type != PERSION_PAGE_PUBLISH) {
			// 切换选中标识
			publishImage.setVisibility(View.VISIBLE);
			mTopViewPublicImg.setVisibility(View.VISIBLE);

			fansImage.setVisibility(View.INVISIBLE);
			mTopViewFansImg.setVisibility(View.INVISIBLE);

			attentionImage.setVisibility(View.INVISIBLE);
			mTopViewAttentionImg.setVisibility(View.INVISIBLE);
			// The info marks are only changed while the info tab is shown, per isShowInfoImage.
			if (isShowInfoImage) {
				infoImage.setVisibility(View.INVISIBLE);
				mTopViewInfoImg.setVisibility(View.INVISIBLE);
			}

			// setView already requests the first page, so this fires only when that page is still
			// empty, e.g. after a failed or empty reply.
			if (dynamicList.size() <= 0) {
				DC.getInstance().feedList(this, SharePerferncesUtil.getInstance().getToken(), dynamicPage + "", PAGE_SIZE + "",
						customer.getCustomerId(), false);
			}
			mGridView.setNumColumns(1);
			// Setting the adapter rebinds the grid, so the rows shown switch to this tab's list.
			mGridView.setAdapter(dynamicAdapter);
			type = PERSION_PAGE_PUBLISH;
		}
	}

	/**
	 * Switches to the fans tab with three columns, requesting page fansPage only if no fans are
	 * loaded yet.
	 */
	private void fans() {
		if (PERSION_PAGE_FANS != type) {
			// 切换选中标识
			publishImage.setVisibility(View.INVISIBLE);
			mTopViewPublicImg.setVisibility(View.INVISIBLE);

			fansImage.setVisibility(View.VISIBLE);
			mTopViewFansImg.setVisibility(View.VISIBLE);

			attentionImage.setVisibility(View.INVISIBLE);
			mTopViewAttentionImg.setVisibility(View.INVISIBLE);

			if (isShowInfoImage) {
				infoImage.setVisibility(View.INVISIBLE);
				mTopViewInfoImg.setVisibility(View.INVISIBLE);
			}

			if (fansList.size() <= 0) {
				DC.getInstance().fansList(this, SharePerferncesUtil.getInstance().getToken(), fansPage + "", PAGE_SIZE + "", null,
						customer.getCustomerId(), false);
			}
			mGridView.setNumColumns(3);
			mGridView.setAdapter(fansAdapter);
			type = PERSION_PAGE_FANS;
		}
	}

	/**
	 * Switches to the service-info tab; its list is fetched once through ssgwList, with no paging,
	 * and its reply is handled under "fashion_service".
	 */
	private void info() {
		if (type != PERSION_PAGE_INFO) {
			// 切换选中标识
			publishImage.setVisibility(View.INVISIBLE);
			mTopViewPublicImg.setVisibility(View.INVISIBLE);

			fansImage.setVisibility(View.INVISIBLE);
			mTopViewFansImg.setVisibility(View.INVISIBLE);

			attentionImage.setVisibility(View.INVISIBLE);
			mTopViewAttentionImg.setVisibility(View.INVISIBLE);
			if (isShowInfoImage) {
				infoImage.setVisibility(View.VISIBLE);
				mTopViewInfoImg.setVisibility(View.VISIBLE);
			}

			mGridView.setNumColumns(1);

			if (fashionServiceList.size() <= 0) {
				DC.getInstance().ssgwList(this, SharePerferncesUtil.getInstance().getToken(), customer.getCustomerId());
			}
			mGridView.setAdapter(infoAdapter);
			type = PERSION_PAGE_INFO;
		}
	}

	/**
	 * Switches to the follows tab with three columns, requesting page attentionPage only if the
	 * list is empty.
	 */
	private void Attention() {
		if (PERSION_PAGE_ATTENTION != type) {
			// 切换选中标识
			publishImage.setVisibility(View.INVISIBLE);
			mTopViewPublicImg.setVisibility(View.INVISIBLE);

			fansImage.setVisibility(View.INVISIBLE);
			mTopViewFansImg.setVisibility(View.INVISIBLE);

			attentionImage.setVisibility(View.VISIBLE);
			mTopViewAttentionImg.setVisibility(View.VISIBLE);
			if (isShowInfoImage) {
				infoImage.setVisibility(View.INVISIBLE);
				mTopViewInfoImg.setVisibility(View.INVISIBLE);
			}

			if (fllowList.size() <= 0) {
				DC.getInstance().getFollowList(this, SharePerferncesUtil.getInstance().getToken(), attentionPage + "", PAGE_SIZE + "",
						null, customer.getCustomerId(), false);
			}

			mGridView.setNumColumns(3);

			mGridView.setAdapter(fllowAdapter);
			type = PERSION_PAGE_ATTENTION;
		}
	}

	/** 用来标记是否显示大象咨询 */
	private boolean isShowInfoImage = false;

	/**
	 * Fills both headers from the loaded customer and requests the first page of posts; any
	 * exception inside, for example from a null gender or social-contact object, closes the page
	 * with a toast.
	 */
	private void setView(Customer customer) {
		if (customer != null) {
			try {
				boolean myself = SharePerferncesUtil.getInstance().getUserInfo().isFashionUser();
				boolean other = customer.isFashionUser();
				LogUtils.e("myself = " + myself);
				LogUtils.e("other = " + other);
				// The info tab and its dividers are made visible only in the one case of other
				// true and myself false; every other case leaves them as the layouts define them.
				if (other) {
					if (myself) {
						isShowInfoImage = false;
					} else {
						isShowInfoImage = true;
						findViewById(R.id.layout_persion_page_top_view_info).setVisibility(View.VISIBLE);
						findViewById(R.id.layout_persion_page_top_view_line).setVisibility(View.VISIBLE);
						findViewById(R.id.layout_persion_page_top_view_line_header2).setVisibility(View.VISIBLE);
						info.setVisibility(View.VISIBLE);
					}
				} else {
					isShowInfoImage = false;
				}

				nickName.setText(customer.getNickname());
				signature.setText(customer.getSignature());
				// Gender is compared with two literal strings; any other value hides the icon,
				// while a null value throws and lands in the catch below.
				if (customer.getGender().equals("男")) {
					sex.setImageResource(R.drawable.ic_man);
				} else if (customer.getGender().equals("女")) {
					sex.setImageResource(R.drawable.ic_woman);
				} else {
					sex.setVisibility(View.INVISIBLE);
				}

				// Sets the follow button image and shows the popup's unfollow item only when this
				// user is already followed.
				if (customer.isFollow()) {
					addattention.setImageResource(R.drawable.ic_is_follow);
					cancleAttention.setVisibility(View.VISIBLE);
				} else {
					addattention.setImageResource(R.drawable.but_attention);
					cancleAttention.setVisibility(View.GONE);
				}

				addressText.setText(customer.getDistrictIdStr());

				// header2's count adds four counters, while the top view shows only posts plus
				// reposts; e.g. 3 posts, 1 repost, 2 asks and 0 orders show 6 in header2 and 4 in
				// the top view.
				int publishNumber_Count = customer.getSocialContact().getFeedPostCnt() + customer.getSocialContact().getFeedRepostCnt()
						+ customer.getSocialContact().getAskCnt() + customer.getSocialContact().getOrderCnt();
				LogUtils.w("publishNumber_Count:" + publishNumber_Count);
				publishNumber.setText(publishNumber_Count + "");
				fansNumber.setText(customer.getSocialContact().getFansCount() + "");
				attentionNumberTextView.setText(customer.getSocialContact().getFollowingCount() + "");

				mServiceNumber.setText(customer.getService_cnt());

				mTopViewPublishNumber.setText((customer.getSocialContact().getFeedPostCnt() + customer.getSocialContact().getFeedRepostCnt()) + "");
				mTopViewFansNumber.setText(customer.getSocialContact().getFansCount() + "");
				mTopViewAttentionNumber.setText(customer.getSocialContact().getFollowingCount() + "");
				mTopViewServiceNumber.setText(customer.getService_cnt());

				GlideImgLoadController.loadCircleFromUrl(this, customer.getHeadPic(), head, R.drawable.ic_default_head_pic, false);

				// The initial posts fetch; since type starts at 1, publish() returns early until
				// another tab has been chosen.
				DC.getInstance().feedList(this, SharePerferncesUtil.getInstance().getToken(), dynamicPage + "", PAGE_SIZE + "",
						customer.getCustomerId(), false);
				
				certificationView.setData(customer.getCertification());
			} catch (Exception e) {
				e.printStackTrace();
				TostMessage("您访问的用户不存在!");
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Every reply closes the wait dialog first, then is dispatched by id; on failure only the
	 * paged lists change state, by clearing their has-more flags.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		waitDialog.dismissWaittingDialog();
		if (ResultUtil.disposeResult(this, result)) {
			if (id.equals("feedList")) {
				ArrayList<Map<String, Object>> datas = ResultUtil.getListFromResult(result, "result");
				// A full page of 9 rows keeps paging on; any shorter page stops it.
				if (datas.size() < PAGE_SIZE) {
					isHasMorePublic = false;
				} else {
					isHasMorePublic = true;
				}
				for (Map<String, Object> map : datas) {
					DynamicBean dynamicBean = new DynamicBean();
					dynamicBean.setDynamicId(map.get("feed_id") + "");

					// 获取图片宽高比例的比例
					if (map.containsKey("pic_width") && map.containsKey("pic_height")) {
						// The server's picture size is turned into display width and height for
						// the row.
						int[] array = WindowUtils.getImageFixWidthHeight(Integer.parseInt(map.get("pic_width").toString()), Integer.parseInt(map.get(
								"pic_height").toString()));
						dynamicBean.setImgWidth(array[0]);
						dynamicBean.setImgHeight(array[1]);
					}

					// Values are joined with "" so a missing key is stored as the string "null"
					// instead of a null reference.
					dynamicBean.setContent(map.get("content") + "");
					dynamicBean.setForwardUserId(map.get("forwardUserId") + "");
					dynamicBean.setForward(map.get("isForward") + "");
					dynamicBean.setAnswerContent(map.get("answerContent") + "");
					if (map.containsKey("answerHeadUrl")) {
						dynamicBean.setAnswerHeadUrl(map.get("answerHeadUrl") + "");
					} else {
						dynamicBean.setAnswerHeadUrl(map.get("answerHeadPic") + "");
					}
					dynamicBean.setAnswerDigCnt(map.get("answerDiggCnt") + "");
					// The forward fields are filled only when the bean reports itself as a
					// forward, which depends on the "isForward" value set above.
					if (dynamicBean.isForward()) {
						dynamicBean.setForwardContent(map.get("forwardContent") + "");
						dynamicBean.setForwardNickName(map.get("forwardNickName") + "");
						dynamicBean.setForwardUserId(map.get("forwardUserId") + "");
					}
					dynamicBean.setFeedStatusIcon(map.get("feed_status_icon") + "");
					dynamicBean.setForwardNumber(map.get("forwardNumber") + "");

					dynamicBean.setHeadString(map.get("headUrl") + "");
					dynamicBean.setCommentNumber(map.get("commentNumber") + "");
					dynamicBean.setPraise(map.get("isPraise") + "");
					dynamicBean.setPraiseNumber(map.get("praiseNumber") + "");
					dynamicBean.setCollection(map.get("isCollected") + "");
					dynamicBean.setAttention(map.get("isAttention") + "");
					dynamicBean.setServiceName(map.get("serviceName") + "");
					dynamicBean.setServiceUrl(map.get("serviceUrl") + "");
					dynamicBean.setD2cUrl(map.get("d2cUrl") + "");
					dynamicBean.setDelete(map.get("forwardIsDel") + "");

					dynamicBean.setOwn(map.get("isOwn") + "");
					// The cast is unchecked; the list is passed to the bean as it is.
					List<String> imgUrls = (List<String>) map.get("imgUrls");
					dynamicBean.setImageurl(imgUrls);
					dynamicBean.setAddress(map.get("address") + "");
					dynamicBean.setNickName(map.get("nickName") + "");
					dynamicBean.setTimeString("" + map.get("publish_timestamp"));

					dynamicBean.setRepost_count(map.get("repost_count") + "");
					dynamicBean.setType(map.get("type") + "");
					dynamicBean.setUserId(null);
					// A failed cast of "imgUrlsNew" is only logged, so one bad field does not drop
					// the whole row.
					try {
						List<?> imgUrlsNew = (List<?>) map.get("imgUrlsNew");
						dynamicBean.setImgUrlsNew(imgUrlsNew);
					} catch (Exception e) {
						LogUtils.e(e.getMessage());
					}
					dynamicList.add(dynamicBean);
				}
				dynamicAdapter.notifyDataSetChanged();
			} else if (id.equals("userInfo")) {
				// customer is replaced by the parsed bean, and its blacklist flag sets the popup
				// items before setView fills the headers.
				customer = ResultUtil.getBeanFromResult(result, "result", Customer.class);
				isPullBack = customer.isInBlacklist();
				setPopPullBack(isPullBack);
				setView(customer);
			} else if (id.equals("fansList")) {
				// Fans and follows are parsed straight into Customer beans and appended, with the
				// same has-more rule as posts.
				ArrayList<Customer> fs = ResultUtil.getListFromResult(result, "result", Customer.class);
				if (fs.size() < PAGE_SIZE) {
					isHasMoreFans = false;
				} else {
					isHasMoreFans = true;
				}
				fansList.addAll(fs);
				fansAdapter.notifyDataSetChanged();
			} else if (id.equals("getFollowList")) {
				List<Customer> fs = ResultUtil.getListFromResult(result, "result", Customer.class);
				if (fs.size() < PAGE_SIZE) {
					isHasMoreAttention = false;
				} else {
					isHasMoreAttention = true;
				}
				fllowList.addAll(fs);
				fllowAdapter.notifyDataSetChanged();
			} else if (id.equals("fashion_service")) {
				// Each service map is copied field by field into a new bean, using the same ""
				// join as the posts.
				ArrayList<Map<String, Object>> datas = ResultUtil.getListFromResult(result, "result");
				for (Map<String, Object> map : datas) {
					FashionConsultantServiceInfo mInfo = new FashionConsultantServiceInfo();
					mInfo.setAdd_time(map.get("add_time") + "");
					mInfo.setCustomer_id(map.get("customer_id") + "");
					mInfo.setDescription(map.get("description") + "");
					mInfo.setGoods_id(map.get("goods_id") + "");
					mInfo.setNum(map.get("num") + "");
					mInfo.setS_id(map.get("s_id") + "");
					mInfo.setService_pricing(map.get("service_pricing") + "");
					mInfo.setService_time(map.get("service_time") + "");
					mInfo.setStatus(map.get("status") + "");

					mInfo.setGoods_name(map.get("goods_name") + "");
					mInfo.setUrl(map.get("url") + "");
					fashionServiceList.add(mInfo);
				}
				infoAdapter.notifyDataSetChanged();
			} else if (id.equals("addBlack")) {
				// The success toast and the popup swap need the reply's status to equal the string
				// "200".
				if (result.get("status").equals("200")) {
					Toast.makeText(this, "添加黑名单成功", Toast.LENGTH_SHORT).show();
					isPullBack = true;
					setPopPullBack(isPullBack);
				}
			} else if (id.equals("unFollow")) {
				// Marks customer as not followed and posts an AttentListEvent so that follow lists
				// elsewhere can refresh.
				Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show();
				addattention.setImageResource(R.drawable.ic_attention);
				cancleAttention.setVisibility(View.GONE);
				customer.setFollow(false);
				EventTools.instance().sendAttentListUpdate(new AttentListEvent());
			} else if (id.equals("addFollow")) {
				// Reverses the unfollow case, showing the unfollow menu item again.
				Toast.makeText(this, "添加关注成功", Toast.LENGTH_SHORT).show();
				addattention.setImageResource(R.drawable.ic_is_follow);
				cancleAttention.setVisibility(View.VISIBLE);
				customer.setFollow(true);
				EventTools.instance().sendAttentListUpdate(new AttentListEvent());
			} else if (id.equals("setShieldDynamicList")) {
				Toast.makeText(this, "屏蔽成功", Toast.LENGTH_SHORT).show();
			}
		} else {
			// A failed page stops further paging for that tab, so scrolling to the end does not
			// keep repeating the request.
			if (id.equals("feedList")) {
				isHasMorePublic = false;
			} else if (id.equals("fansList")) {
				isHasMoreFans = false;
			} else if (id.equals("getFollowList")) {
				isHasMoreAttention = false;
			} else if (id.equals("fashion_service")) {

			}
		}
	}

	/**
	 * Page numbers start at 1 and are raised in onLoadMore before each request; a failed page does
	 * not roll them back.
	 */
	private int dynamicPage = 1;
	private int fansPage = 1;
	private int attentionPage = 1;

	private boolean isHasMorePublic = true;
	private boolean isHasMoreFans = true;
	private boolean isHasMoreAttention = true;

	/**
	 * Fetches the next page for the current tab when its has-more flag is set; the info tab has no
	 * paging and falls to default.
	 */
	public void onLoadMore() {
		if (customer != null) {
			switch (type) {
			case PERSION_PAGE_PUBLISH:
				if (isHasMorePublic) {
					dynamicPage++;
					DC.getInstance().feedList(this, SharePerferncesUtil.getInstance().getToken(), dynamicPage + "", PAGE_SIZE + "",
							customer.getCustomerId(), false);
				}
				break;
			case PERSION_PAGE_ATTENTION:
				if (isHasMoreAttention) {
					attentionPage++;
					DC.getInstance().getFollowList(this, SharePerferncesUtil.getInstance().getToken(), attentionPage + "", PAGE_SIZE + "",
							null, customer.getCustomerId(), false);
				}
				break;
			case PERSION_PAGE_FANS:
				if (isHasMoreFans) {
					fansPage++;
					DC.getInstance().fansList(this, SharePerferncesUtil.getInstance().getToken(), fansPage + "", PAGE_SIZE + "", null,
							customer.getCustomerId(), false);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// On the posts tab the adapter is locked while the list moves and unlocked when it comes
		// to rest.
		if (type == PERSION_PAGE_PUBLISH) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_FLING:// 滑翔、滑行
				dynamicAdapter.lock();
				break;
			case OnScrollListener.SCROLL_STATE_IDLE:// 空闲状态
				dynamicAdapter.unlock();
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 触摸后滚动
				dynamicAdapter.lock();
				break;
			default:
				break;
			}
		}
		// getCount includes the two headers, so this holds when the last row is visible; loading
		// waits until scrolling stops.
		if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				onLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// The title bar is shown once the grid has scrolled away from its top and hidden again at
		// the top.
		if (WindowUtils.getScrollY(mGridView) <= 0) {
			setTitleState(false);
		} else {
			setTitleState(true);
		}
		// The pinned tab bar appears once header1 has scrolled past the top, i.e. when the first
		// visible item is header2 or a later row.
		if (firstVisibleItem >= 1)
			findViewById(R.id.layout_persion_page_top_view).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.layout_persion_page_top_view).setVisibility(View.GONE);
	}

	/**
	 * Caches the title bar state so its visibility is set only when the state actually changes.
	 */
	private boolean isShowTitle = false;

	private void setTitleState(boolean isShow) {
		if (isShow && !isShowTitle) {
			isShowTitle = true;
			titleRelative.setVisibility(View.VISIBLE);
		} else if (!isShow && isShowTitle) {
			isShowTitle = false;
			titleRelative.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Cached replies are not used on this page.
	 */
	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {

	}

	/**
	 * Item clicks act only on the posts tab; taps on the other tabs do nothing here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (type == PERSION_PAGE_PUBLISH) {
			// 减去两个头部
			position -= 2;

			if (position < 0)
				return;

			// The row's type string picks the target screen: question, comment page, order page,
			// service page or link.
			if ("ask".equals(dynamicList.get(position).getType())) {

				UIHelper.ShowQuestionInfo(this, dynamicList.get(position).getDynamicId(), position);
				return;
			}

			if ("post".equals(dynamicList.get(position).getType())
					|| "repost".equals(dynamicList.get(position).getType())) {

				startActivity(CommentDynamic.setIntent(this, dynamicList.get(position).getDynamicId()));
				return;
			}

			if ("order".equals(dynamicList.get(position).getType())) {
				if (dynamicList.get(position).getContent() == null) {
					Toast.makeText(this, "无效订单", Toast.LENGTH_SHORT).show();
					return;
				}
				// For orders the content is split on commas and the second part is used as the
				// order id; e.g. "x,123" opens order_id/123.html, while content without a comma
				// shows an invalid-order toast.
				String[] strs = dynamicList.get(position).getContent().split(",");
				if (strs != null && strs.length > 1) {
					WebActivity.goUrlShow(this, URLs.HTTP + URLs.HOST + "/Hfashion/shareScheme/order_id/" + strs[1] + ".html");
				} else {
					Toast.makeText(this, "无效订单", Toast.LENGTH_SHORT).show();
				}
				return;
			}

			if ("service".equals(dynamicList.get(position).getType())) {
				if (TextUtils.isEmpty(dynamicList.get(position).getServiceUrl())) {
					Toast.makeText(this, "无效服务", Toast.LENGTH_SHORT).show();
				} else {
					// The service path is appended to the app host to build the page address.
					WebActivity.goUrlShow(this, URLs.HTTP + URLs.HOST + dynamicList.get(position).getServiceUrl());
				}

				return;
			}

			if ("d2c".equals(dynamicList.get(position).getType())) {
				if (TextUtils.isEmpty(dynamicList.get(position).getD2cUrl())) {
					Toast.makeText(this, "无效链接", Toast.LENGTH_SHORT).show();
				} else {
					// The d2c link is opened as it is, without adding the host.
					WebActivity.openUI(context, dynamicList.get(position).getD2cUrl());
				}

				return;
			}
		}

	}
}
