/*
 * Shows a page of promotional sections, weather and consultant recommendations, filled from one
 * street-data request. onCreate prepares the API, the cached user and the dialog. onCreateView
 * inflates the views, then getData sends the request for the current city. The HTTP callbacks end
 * the spinners and, on status "200", store the parsed Street and fill the views. Every click, from
 * a view or a recycler item, becomes an int tag handled by doTagSwitch. When the user is not
 * logged in, LoginActivity is started with that tag, and onActivityResult replays the tag once the
 * user returns.
 */
package com.mivenix.android.app.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.FastionQuestion;
import com.mivenix.android.app.activity.LoginActivity;
import com.mivenix.android.app.activity.WebActivity;
import com.mivenix.android.app.adapter.ConsultantAdapter;
import com.mivenix.android.app.beans.ConsultantCount;
import com.mivenix.android.app.beans.Street;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.interf.OnRecyclerViewItemClickListener;
import com.mivenix.android.app.interf.UserLoginInterface;
import com.mivenix.android.app.net.HttpReqCallBack;
import com.mivenix.android.app.net.StreetHttpApi;
import com.mivenix.android.app.net.impl.StreetHttpApiImple;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.widget.PinWeiDialogFragment;
import com.mivenix.android.app.widget.WaitDialog;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.common.util.LogUtil;

/**
 * 首页－发现页面
 * 
 *
 */
public class NewFindPageFragment extends Fragment implements View.OnClickListener,HttpReqCallBack,OnRecyclerViewItemClickListener,PullToRefreshBase.OnRefreshListener<ScrollView>{

	/**
	 * Created in onCreate and used by getData, so onCreate must run before the first request.
	 */
	private StreetHttpApi streetHttpApi;
	/**
	 * Child layout that holds the page content and is added inside the pull-to-refresh scroll
	 * view; streetViewRoot holds the scroll view and the message button.
	 */
	private View streetView;
	private View streetViewRoot;
	
	private Button getConsultant; // 点击去找时尚顾问
	private TextView moreConsult; // 点击＋号查看更多时尚顾问
	private ImageView consultantBg; // 时尚带货人的背景图片
	private ImageView weatherBg; // 穿衣助手===左下角根据天气的图片
	private ImageView answerBg; // 穿搭问答背景图片
	private ImageView weatherDetail; // 穿衣助手===左下角 天气图片
	private TextView city; // 穿衣助手===当前的城市
	private TextView temper; // 穿衣助手===当前的气温
	private TextView answerCount; // 穿搭问答===参与答题的累计人数
	private PullToRefreshScrollView sc;

	/**
	 * Re-read from SharePerferncesUtil before each click dispatch and after login, so userLogin
	 * checks the current state rather than the state at creation.
	 */
	private UserInfo userInfo; // 用户信息

	/**
	 * Last successfully parsed response, null until the first success; click handlers check it,
	 * while updateUi relies on it being assigned just before.
	 */
	private Street street;
	private WaitDialog waitDialog;

	/** 时尚带货人 推荐列表 */
	private RecyclerView rmdConsultant;
	private ConsultantAdapter consultantAdapter;


	/**
	 * Shown instead of navigating for fashion users, from both a recycler item click and the
	 * more_consult button.
	 */
	private PinWeiDialogFragment pinWeiDialogFragment;

	/**
	 * Supplied by the host and notified in onActivityResult before the interrupted action is
	 * replayed.
	 */
	private UserLoginInterface userLoginInterface;
	
	private TextView unReadMsg;
	private ImageButton message;

	/**
	 * Only stored by setUnreadNub and passed to UIHelper.ShowMessege on a message click; the badge
	 * is changed separately through updateUnreadNub.
	 */
	private int unreadNub = 0;
	
	/** 点击推荐顾问时保存的跳转地址 */
	private String tempUrl;

	/** D2C：Direct to customer */
	private ImageView mD2cImageBg;
	private RelativeLayout mD2cStart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		streetHttpApi = new StreetHttpApiImple();
		userInfo = SharePerferncesUtil.getInstance().getUserInfo();
		pinWeiDialogFragment = PinWeiDialogFragment.getInstance(2);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		streetViewRoot = inflater.inflate(R.layout.fragment_find_page, null);
		unReadMsg = (TextView) streetViewRoot.findViewById(R.id.unReadCounts);
		message = (ImageButton) streetViewRoot.findViewById(R.id.fragment_hip_but_message);
		// initView must come before getData, because getData uses waitDialog and sc, which
		// initView creates.
		initView();
		getData();
		return streetViewRoot;
	}


	public void setUnreadNub(int nub){
		this.unreadNub  = nub;
	}

	public void setUserLoginListener(UserLoginInterface userLoginInterface){
		this.userLoginInterface = userLoginInterface;
	}

	private void initView() {
		waitDialog = new WaitDialog(getActivity());
		// Content views below are looked up in this child layout, not in streetViewRoot.
		streetView = LayoutInflater.from(getActivity()).inflate(R.layout.new_hipster_page_street_child_layout, null);
		sc = (PullToRefreshScrollView) streetViewRoot.findViewById(R.id.sc);
		sc.getRefreshableView().addView(streetView);
		sc.getRefreshableView().setVerticalScrollBarEnabled(false);
		sc.setOnRefreshListener(this);
		rmdConsultant = (RecyclerView) streetView.findViewById(R.id.recommend_consultant);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rmdConsultant.setLayoutManager(linearLayoutManager);
		consultantBg = (ImageView) streetView.findViewById(R.id.consultant_bg);
		weatherBg = (ImageView) streetView.findViewById(R.id.weather_bg);
		answerBg = (ImageView) streetView.findViewById(R.id.answer_bg);
		weatherDetail = (ImageView) streetView.findViewById(R.id.hipster_weather_image);
		getConsultant = (Button) streetView.findViewById(R.id.getconsultant);
		city = (TextView) streetView.findViewById(R.id.city);
		temper = (TextView) streetView.findViewById(R.id.hipster_weather_temperature);
		answerCount = (TextView) streetView.findViewById(R.id.answer_counts);
		moreConsult = (TextView) streetView.findViewById(R.id.more_consult);
		mD2cImageBg = (ImageView)streetView.findViewById(R.id.d2c_image_bg);
		mD2cStart = (RelativeLayout)streetView.findViewById(R.id.d2c_start);
		mD2cStart.setOnClickListener(this);

		getConsultant.setOnClickListener(this);
		moreConsult.setOnClickListener(this);
		weatherBg.setOnClickListener(this);
		answerBg.setOnClickListener(this);
		// Every listener is this fragment; onClick passes the clicked view's id to doTagSwitch as
		// the tag.
		message.setOnClickListener(this);
	}

	/**
	 * Copies the current street into the views: background images, city, temperature, answer
	 * count, a new consultant adapter and the weather icon.
	 */
	private void updateUi(){
		
		GlideImgLoadController.loadFromUrlChangeless(getActivity(),
				street.getAdFashionBgUrl(), consultantBg, R.drawable.pl_1,false);
		
		GlideImgLoadController.loadCornelFromUrl(getActivity(), street.getAdDressHelpBgUrl(), weatherBg);

		GlideImgLoadController.loadCornelFromUrl(getActivity(), street.getAnswerBgUrl(), answerBg);
		
		GlideImgLoadController.loadFromUrlChangeless(getActivity(),
				street.getD2cImageUrl(), mD2cImageBg, R.drawable.pl_1,false);
		
		city.setText(street.getWeatherAddress());
		String temp = street.getWeatherTemper();

		// A null temperature skips the replacement and is passed to setText unchanged.
		if (temp != null) {
			if (temp.contains("\\u2103")) {
				temp = temp.replace("\\u2103", "");
			}
		}
		temper.setText(temp);
		// Concatenating with an empty string gives setText a String, so the count is shown as
		// text.
		answerCount.setText(""+street.getFashionAnswerCount());
		
		// A new adapter is built on each successful refresh with this fragment as its listener, so
		// item positions index into the same street list.
		consultantAdapter = new ConsultantAdapter(getActivity(), street.getConsultantCountsList(), this);
		rmdConsultant.setAdapter(consultantAdapter);
		
		// The weather type arrives as a string and is parsed to pick the icon.
		updateWeather(Integer.parseInt(street.getWeatherType()));
	}

	/**
	 * Any positive count shows the badge with fixed text; zero or negative hides it with
	 * INVISIBLE, which keeps its layout space.
	 */
	public void updateUnreadNub(int nub){
		if (nub > 0) {
			unReadMsg.setVisibility(View.VISIBLE);
			unReadMsg.setText("...");
		}else{
			unReadMsg.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Types 1 and 6 both show the sunny icon; any value outside 1 to 7 leaves the current icon
	 * unchanged.
	 */
	private void updateWeather(int weatherType) {
		switch (weatherType) {
		case 1:
			weatherDetail.setImageResource(R.drawable.hip_weather_icon_sunny);
			break;
		case 2:
			weatherDetail.setImageResource(R.drawable.hip_weather_icon_yin);
			break;
		case 3:
			weatherDetail.setImageResource(R.drawable.hip_weather_icon_rain);
			break;
		case 4:
			weatherDetail.setImageResource(R.drawable.hip_weather_icon_snow);
			break;
		case 5:
			weatherDetail.setImageResource(R.drawable.hip_weather_icon_wu);
			break;
		case 6:
			weatherDetail.setImageResource(R.drawable.hip_weather_icon_sunny);
			break;
		case 7:
			weatherDetail.setImageResource(R.drawable.hip_weather_icon_bingbao);
			break;

		}
	}


	/**
	 * Shows the wait dialog, stamps the refresh label, then requests data for the city held by
	 * AppContext; the result returns through reqSucceeded or reqFailed.
	 */
	private void getData(){
		LogUtil.e("***************StreamFragment Refresh****************");
		waitDialog.showWaittingDialog();
		LogUtil.e("***************StreamFragment Start Get data****************");
		setLastUpdateTime();
		streetHttpApi.getStreetData(AppContext.getAppContext().getAdderss().getCity(), this);
	}

	@Override
	public void reqSucceeded(String responseData,String tag) {
		// Both callbacks dismiss the dialog and end both refresh indicators, so a pull gesture
		// always finishes whichever way the request ends.
		waitDialog.dismissWaittingDialog();
		sc.onPullDownRefreshComplete();
		sc.onPullUpRefreshComplete();
		// A null or empty response changes nothing and shows no message; the previous street
		// stays.
		if (null != responseData && responseData.length() > 0) {
			Street result = new Street(responseData);
			// Only status "200" parses the response and replaces street; any other status shows
			// the returned description.
			if ("200".equals(result.getStatus())) {
				result.parse();
				street = result;
				updateUi();
			} else {
				UIHelper.TostMessage(result.getDes());
			}
		}
	}

	@Override
	public void reqFailed(int errorCode, String failedMsg,Throwable throwable,String tag) {
		waitDialog.dismissWaittingDialog();
		sc.onPullDownRefreshComplete();
		sc.onPullUpRefreshComplete();
		// errorCode -1 shows param_error; otherwise a non-empty failedMsg is shown, and if there
		// is none, net_error.
		if (errorCode == -1) {
			UIHelper.TostMessage(getString(R.string.param_error));
		} else if(null != failedMsg && failedMsg.length()>0){
			UIHelper.TostMessage(failedMsg);
		}else {
			UIHelper.TostMessage(getString(R.string.net_error));
		}

	}

	@Override
	public void onItemClickListener(View view, int postion) {
		//时尚大咖用户弹出提示框
		userInfo = SharePerferncesUtil.getInstance().getUserInfo();
		if (userInfo != null && userInfo.isFashionUser()){
			pinWeiDialogFragment.show(getFragmentManager(), "Fashions");
		}else{
			// The position indexes straight into street's consultant list, the same list given to
			// the adapter in updateUi.
			tempUrl = ((ConsultantCount) street.getConsultantCountsList().get(postion)).getJumpUrl();
			doTagSwitch(JUMP_T2CONSULTANT);
		}
	}

	
	/**
	 * The tag travels as FormTabTag so onActivityResult can read it back; the request code and
	 * FormSource are both 1002.
	 */
	private void doUserLogin(int tag){
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		intent.putExtra("FormTabTag", tag);
		intent.putExtra("FormSource", 1002);
		startActivityForResult(intent, 1002);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 101 returns without replaying; any other result reads the tag from the
		// returned extras.
		if (resultCode == 101) {
			return;
		}
		int tagID = data.getExtras().getInt("FormTabTag");
		userInfo = SharePerferncesUtil.getInstance().getUserInfo();
		// The host is told about the login before the saved tag is dispatched again.
		userLoginInterface.loginSucceed();
		doTagSwitch(tagID);
	}
	
	/**
	 * App resource ids are positive, so this negative tag cannot match any of the view-id cases.
	 */
	private static final int JUMP_T2CONSULTANT = -1000;
	@Override
	public void onClick(View v) {
		userInfo = SharePerferncesUtil.getInstance().getUserInfo();
		doTagSwitch(v.getId());
	}
	
	
	/**
	 * Most tags need a login and otherwise go through doUserLogin, to be replayed later; answer_bg
	 * opens FastionQuestion without that check, and unknown tags do nothing.
	 */
	private void doTagSwitch(int tag){
		switch (tag) {
		case JUMP_T2CONSULTANT:
			if (userLogin()) {
				jumpWebIndex(tempUrl);
			}else{
				doUserLogin(tag);
			}
			break;
		case R.id.fragment_hip_but_message:
			if (userLogin()) {
				UIHelper.ShowMessege(getActivity(), unreadNub);
			} else {
				doUserLogin(tag);
			}
			break;
		case R.id.d2c_start:
			if (userLogin()) {
				// Even when logged in, nothing opens unless street is loaded and its D2C URL is
				// not empty.
				if (street != null && !TextUtils.isEmpty(street.getD2cGoUrl())) {
					jumpWebD2c(street.getD2cGoUrl());
				}
			}else{
				doUserLogin(tag);
			}
			break;
		case R.id.getconsultant:// 点击去找时尚顾问
			if (userLogin()) {
				if (street != null) {
					jumpWebIndex(street.getGetFashionUrl());
				}
			} else {
				doUserLogin(tag);
			}
			break;

		case R.id.more_consult:// 时尚带货
			// The fashion-user check comes before the login check, so those users always get the
			// dialog here.
			if(userInfo != null && userInfo.isFashionUser() ){
				pinWeiDialogFragment.show(getFragmentManager(), "Fashions");
			}else {
				if (userLogin()) {
					if (street != null) {
						jumpWebIndex(street.getMoreConsultUrl());
					}
				} else {
					doUserLogin(tag);
				}
			}
			break;
		case R.id.weather_bg:// 点击穿衣助手的背景图片
			if (userLogin()) {
				if (street != null) {
					jumpWebIndex(street.getGetDressHelpUrl());
				}
			} else {
				doUserLogin(tag);
			}
			break;
		case R.id.answer_bg://点击搭配问答
			Intent intent1 = new Intent(getActivity(), FastionQuestion.class);
			startActivity(intent1);
			break;

		default:
			break;
		}
	}

	/**
	 * True only when userInfo, its IM user ID and its token are all non-null and the token is not
	 * empty.
	 */
	private boolean userLogin(){
		if ((userInfo == null) || (userInfo.getImUserID() == null) || (userInfo.getToken() == null) || (userInfo.getToken().length() <= 0) ) {
			return false;
		}
		return true;
	}
	
	/**
	 * Appends the token and the current city as query parameters, for example "base" becomes
	 * "base?token=T&city=C"; every caller first passes userLogin, so userInfo is non-null here.
	 */
	private void jumpWebIndex(String jumpurl){
		LogUtils.w("jumpWebIndex");
		String url = jumpurl + "?token=" + userInfo.getToken() +"&city="+AppContext.getAppContext().getAdderss().getCity();
		WebActivity.openUI(getActivity(), url);
	}
	
	private void jumpWebD2c(String url) {
		LogUtils.w("jumpWebD2c");
		//format url
		if (!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8)){
			url = "http://" + url;
		}
		// Unlike jumpWebIndex, only the token is appended, with no city.
		String jumpUrl = url + "?token=" + userInfo.getToken();
		WebActivity.openUI(getActivity(), jumpUrl);
	}

	/** ====================下拉刷新=======================*/

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// When offline no request is sent and no callback will come, so the indicators are ended
		// here.
		if (HttpUtils.isNetworkConnected()) {
			getData();
		} else {
			Toast.makeText(getActivity(), "网络连接失败，请检查网络设置！", Toast.LENGTH_LONG).show();
			sc.onPullDownRefreshComplete();
			sc.onPullUpRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
	}

	private String formatDateTime(long time) {
		// Zero gives an empty label; any other time is formatted to the minute in the default time
		// zone.
		if (0 == time) {
			return "";
		}

		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		sc.setLastUpdatedLabel(text);
		// The refresh time is stored under HomePageFragment's class name, not this fragment's.
		SharePerferncesUtil.getInstance().putLastRefreshTime(HomePageFragment.class.getName(),DataUtils.getCurTimeStr());
	}
}
