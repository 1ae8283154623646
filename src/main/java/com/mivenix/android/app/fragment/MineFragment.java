/*
 * Shows the signed-in user's profile page: a header with avatar, nickname, signature, location and
 * attention, fans and dynamic counts, above an eleven-entry shortcut grid. initView binds the
 * views and attaches listeners, then initData fills the header from the disk cache and starts a
 * network fetch whose result redraws it through setView and is saved to shared preferences.
 * Pull-down refresh and a MyUpdateEvent posted on the EventBus run the same fetch.
 * UserInfoActivity, opened from the avatar, reports single-field edits back through result codes
 * handled in onActivityResult. The userInfo field is shared state read by the click handlers and
 * by the counter methods.
 */
package com.mivenix.android.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvidex.module.activity.WebViewUI;
import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.AfflatusCloudActivity;
import com.mivenix.android.app.activity.AttentionActivity;
import com.mivenix.android.app.activity.IdentityAuthenticationActivity;
import com.mivenix.android.app.activity.MyAnswer;
import com.mivenix.android.app.activity.MyCollection;
import com.mivenix.android.app.activity.MyFansActivity;
import com.mivenix.android.app.activity.SettingActivity;
import com.mivenix.android.app.activity.UserInfoActivity;
import com.mivenix.android.app.activity.WebActivity;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.contacts.ContactsActivity;
import com.mivenix.android.app.event.MyUpdateEvent;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.helper.DiskLruCatchHelper;
import com.mivenix.android.app.helper.ParseJsonHelper;
import com.mivenix.android.app.helper.SharedPreferencesHelper;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.widget.MyGridViewItem;
import com.mivenix.android.app.widget.WaitDialog;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshScrollView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 个人中心个人主页
 */
public class MineFragment extends BaseFragment {
    private PullToRefreshScrollView pullToRefreshScrollView;
    private ImageView head;
    private TextView tvLocation;
    private TextView nickName;
    private TextView signature;
    private LinearLayout attention;
    private LinearLayout fans;
    private LinearLayout dynamic;
    private GridView gridView;
    private TextView attentionNumber;
    private TextView fansNumber;
    private TextView dynamicNumber;
    /**
     * Profile currently on screen; null until the cache or the network supplies one. addAttention,
     * cancelAttention and addAttentionNum dereference it directly, so callers must only use them
     * once a profile has been shown.
     */
    private UserInfo userInfo;
    private WaitDialog waitDialog;
    private Context context;
    private SharedPreferencesHelper helper;
    /**
     * Request code for the UserInfoActivity launch in ShowUserInfo; onActivityResult ignores
     * results carrying any other request code.
     */
    private final int REQUEST_CODE = 666;
    /**
     * HEAD, MY_SIGNATURE, LOCATION and NICK_NAME arrive as the resultCode, not the requestCode,
     * and each names the one field the profile screen changed.
     */
    private final int HEAD = 2014;
    private final int MY_SIGNATURE = 2015;
    private final int LOCATION = 2016;
    private final int NICK_NAME = 2017;
    private GridAdapter gridAdapter;
    private ImageView settingImage;
    private View tv;

    @Override
    protected int setFragmentLayout() {
        return R.layout.fragment_mine_page;
    }

    public static MineFragment newInstance() {
        MineFragment myFragment = new MineFragment();
        return myFragment;
    }

    @Override
    protected void initView() {
        context = getActivity();
        // The sub-layout is inflated and added as the content of the ScrollView inside the
        // pull-to-refresh wrapper, so header views are looked up on subLayout, while the settings
        // image and the focus view come from the fragment root outside the scrolled content.
        pullToRefreshScrollView = (PullToRefreshScrollView) getView().findViewById(R.id.fragment_mine_refreshscrollview);
        View subLayout = View.inflate(getActivity(), R.layout.layout_mine_sublayout, null);
        pullToRefreshScrollView.getRefreshableView().addView(subLayout);
        pullToRefreshScrollView.getRefreshableView().setVerticalScrollBarEnabled(false);
        head = (ImageView) subLayout.findViewById(R.id.iv_mine_head);
        nickName = (TextView) subLayout.findViewById(R.id.tv_mine_nickName);
        signature = (TextView) subLayout.findViewById(R.id.tv_mine_signature);
        attention = (LinearLayout) subLayout.findViewById(R.id.tv_mine_attention);
        fans = (LinearLayout) subLayout.findViewById(R.id.tv_mine_fans);
        dynamic = (LinearLayout) subLayout.findViewById(R.id.tv_mine_dynamic);
        settingImage = (ImageView) getView().findViewById(R.id.fragment_mine_page_image_setting);
        attentionNumber = (TextView) subLayout.findViewById(R.id.tv_mine_attention_number);
        fansNumber = (TextView) subLayout.findViewById(R.id.tv_mine_fans_number);
        dynamicNumber = (TextView) subLayout.findViewById(R.id.tv_mine_dynamic_number);
        waitDialog = new WaitDialog(getActivity());
        gridView = (GridView) subLayout.findViewById(R.id.gridView);
        gridAdapter = new GridAdapter();
        // The order flag starts false and is only set from a loaded profile in setView.
        gridAdapter.setOrderStatues(false);
        gridView.setAdapter(gridAdapter);
        // initListener attaches listeners to head, attention, fans, dynamic, settingImage and
        // gridView, so it must run after those are assigned above; tvLocation is not used there
        // and can be bound afterwards.
        initListener();
        tvLocation = (TextView) subLayout.findViewById(R.id.tv_mine_location);
        helper = new SharedPreferencesHelper(context);
        // Giving this view focus in touch mode makes it the initial focus holder rather than
        // another element of the page.
        tv = getView().findViewById(R.id.tv_get_fource);
        tv.setFocusable(true);
        tv.setFocusableInTouchMode(true);
        tv.requestFocus();


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initListener, so events stop reaching the fragment once
        // its views are gone and a new view can register again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    private void initListener() {
        head.setOnClickListener(this);
        attention.setOnClickListener(this);
        fans.setOnClickListener(this);
        dynamic.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        // The registration is made here in initListener and is removed in onDestroyView.
        EventBus.getDefault().register(this); // 动态发表成功之后注册Eventbus对动态及时更新
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                LogUtils.w("arg2:" + arg2);
                // arg2 is the grid position and each case matches the same index in GridAdapter's
                // pic and picname arrays; for example position 8 is the orders entry, so
                // reordering the arrays means reordering these cases.
                switch (arg2) {
                    case 0:
                        startActivity(new Intent(getActivity(),
                                AfflatusCloudActivity.class));
                        break;
                    case 1:
                        Intent anser = new Intent(getActivity(), MyAnswer.class);
                        startActivity(anser);
                        break;
                    case 2:
                        WebActivity.goUrlShow(getActivity(), URLs.HTTP + URLs.HOST + "/Wallet");
                        break;
                    case 3:
                        WebActivity.goUrlShow(getActivity(), URLs.HTTP + URLs.HOST + "/Closet/index.html");
                        break;
                    case 4:
                        Intent myCollection = new Intent(getActivity(), MyCollection.class);
                        startActivity(myCollection);
                        break;
                    case 5:
                        // The coupon page gets the stored token and the city from the app's
                        // current address as query parameters.
                        String url = URLs.HTTP + URLs.HOST + "/PayPwd/coupon?" + "token=" + SharePerferncesUtil.getInstance().getToken() + "&city=" + AppContext.getAppContext().getAdderss().getCity();
                        WebViewUI.openUI(context, url);
                        break;
                    case 6:
                        Intent intent = new Intent(getActivity(), ContactsActivity.class);
                        intent.putExtra("IsComeFromMineFragmentRequest", true);
                        startActivity(intent);
                        break;
                    case 7:
                        Intent iaa = new Intent(getActivity(), IdentityAuthenticationActivity.class);
                        startActivity(iaa);
                        break;
                    case 8:
                        // Tapping orders clears the order-update flag both in the adapter and in
                        // the cached profile, and the profile is saved so a later read from
                        // preferences keeps the flag cleared.
                        gridAdapter.setOrderStatues(false);
                        if (userInfo != null) {
                            userInfo.setOrderUpdate(false);
                        }
                        gridAdapter.notifyDataSetChanged();
                        SharePerferncesUtil.getInstance().setUserInfo(userInfo);
                        //更新过后将登陆信息存在sp里面!
                        String url8 = URLs.URL_ORDER + "?token=" + SharePerferncesUtil.getInstance().getToken() + "&" + "source=app";
                        WebActivity.openUI(context, url8);
                        break;
                    case 9:
                        String url9 = URLs.URL_FASHION_CREATE + "?token=" + SharePerferncesUtil.getInstance().getToken() + "&" + "source=app";
                        WebActivity.openUI(context, url9);
                        break;
                    case 10:
                        String url10 = URLs.URL_PROFIT_SHARE + "?token=" + SharePerferncesUtil.getInstance().getToken() + "&" + "source=app";
                        WebActivity.openUI(context, url10);
                        break;

                    default:
                        break;
                }

            }
        });
        pullToRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // When offline the refresh header is closed at once, since otherwise only
                        // the fetch's onPostExecute would close it.
                        if (HttpUtils.isNetworkConnected()) {
                            VisitNet();
                        } else {
                            pullToRefreshScrollView.onPullDownRefreshComplete();
                            pullToRefreshScrollView.onPullUpRefreshComplete();
                        }
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {

                    }

                });
    }

    @Override
    protected void initData() {
        // The label is set before loading starts, and the current time is also recorded in
        // preferences.
        setLastUpdateTime();
        updateDetail();
    }

    @Override
    public void onStart() {
        super.onStart();
    }



    private void updateDetail() {
        // Reading the cache first shows the last known profile immediately; the network result, if
        // any, then overwrites it.
        readCatch();
        VisitNet();
    }


    private void readCatch() {
        // Looks up the "UserInfo" cache entry; null means nothing cached, and a parse failure only
        // logs, leaving the header empty until the fetch returns.
        String resultString = DiskLruCatchHelper.getDiskLruCatch().getCacheString("UserInfo", false);
        if (resultString != null) {
            try {
                userInfo = ParseJsonHelper.parseUserInfo(resultString);
                setView(userInfo);
            } catch (AppException e) {
                e.printStackTrace();
            }
        }
    }

    private void VisitNet() {
        // The fetch is keyed only by the stored token; this method runs from initData, pull-down
        // refresh and MyUpdateEvent.
        if (HttpUtils.isNetworkConnected()) {
            new getUserinfo().execute(SharePerferncesUtil.getInstance().getToken());
        } else {
            // No fetch is started offline, so the cached profile, if any, stays on screen.
            UIHelper.TostMessage(getResources().getString(R.string.network_not_connected));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_mine_page_image_setting:
                getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.iv_mine_head:
                ShowUserInfo();
                break;
            case R.id.tv_mine_dynamic:
                // 查看我的动态
                if (userInfo != null) {
                    // Before any profile is loaded this tap does nothing, since the user id comes
                    // from userInfo.
                    UIHelper.ShowMyDynamic(context, userInfo.getUserId());
                }
                break;
            case R.id.tv_mine_attention:
                // 查看我的关注
                Intent intent = new Intent(getActivity(), AttentionActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_mine_fans:
                // 查看我的粉丝
                Intent fans = new Intent(getActivity(), MyFansActivity.class);
                startActivity(fans);
                break;


            default:
                break;
        }
    }

    public void ShowUserInfo() {
        Intent it = new Intent(context,
                UserInfoActivity.class);
        // The current profile is handed over as is, which may still be null if neither cache nor
        // network has supplied one.
        it.putExtra("UserInfo", userInfo);
        startActivityForResult(it, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the changed view is updated from the returned extra; for example resultCode
        // LOCATION with an "address" extra sets the location text. userInfo itself is left
        // unchanged, so the next setView redraws from the cached or fetched profile.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == LOCATION) {
                tvLocation.setText(data.getStringExtra("address"));
            } else if (resultCode == HEAD) {
                LogUtils.e("存在本地的头像url：" + userInfo.getHead());
                GlideImgLoadController.loadCircleBoderFromUrl(getActivity(), data.getStringExtra("head_url"), head);
            } else if (resultCode == MY_SIGNATURE) {
                signature.setText(data.getStringExtra("signature"));
            } else if (resultCode == NICK_NAME) {
                nickName.setText(data.getStringExtra("nick_name"));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setView(UserInfo userInfo) {
        this.userInfo = userInfo;
        nickName.setText(userInfo.getNickName());
        signature.setText(userInfo.getSignature());
        attentionNumber.setText(userInfo.getAttentionNumber());
        fansNumber.setText(userInfo.getFansNumber());
        dynamicNumber.setText(userInfo.getDynamicNumber());
        LogUtils.w("userInfo.getDynamicNumber():" + userInfo.getDynamicNumber());
        GlideImgLoadController.loadCircleBoderFromUrl(getActivity(), userInfo.getHead(), head);
        // Location text is chosen in priority order: the "address" saved in preferences, then the
        // city of the app's current address, then a fixed default place name.
        String locationInfo = helper.getString("address");
        String city = AppContext.getAppContext().getAdderss().getCity();
        if (!TextUtils.isEmpty(locationInfo)) {
            tvLocation.setText(locationInfo);
        } else if (!TextUtils.isEmpty(city)) {
            tvLocation.setText(city);
        } else {
            tvLocation.setText("广东-深圳");
        }
        // The adapter's order flag follows the profile's order-update flag and the grid is
        // redrawn.
        gridAdapter.setOrderStatues(userInfo.isOrderUpdate());
        gridAdapter.notifyDataSetChanged();
    }

    // 发表动态之后刷新
    public void onEventMainThread(MyUpdateEvent event) {
        // Any published update triggers a full profile refetch rather than a local change.
        VisitNet();
    }

    public void addAttention() { // 添加关注
        // Counts change only in memory and on screen; the next setView replaces them with the
        // profile's values.
        userInfo.addAttention();
        attentionNumber.setText(userInfo.getAttentionNumber());
    }

    public void cancelAttention() {// 取消关注
        userInfo.cancelAttention();
        attentionNumber.setText(userInfo.getAttentionNumber());
    }

    public void addAttentionNum(int what) {
        // Passes what to the profile's fans counter and redisplays the fans count; nothing is
        // saved.
        userInfo.addFansNumber(what);
        fansNumber.setText(userInfo.getFansNumber());
    }

    private class getUserinfo extends AsyncTask<String, Integer, UserInfo> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected UserInfo doInBackground(String... params) {
            UserInfo userInfo = null;
            Map<String, Object> map = new HashMap<String, Object>();
            Map<String, String> map2 = new HashMap<String, String>();
            map2.put("token", params[0]);
            map.put("params", new JSONObject(map2));
            try {
                userInfo = DataLoadHelper.getUserInfo(map);
            } catch (AppException e) {
                e.printStackTrace();
            }
            return userInfo;
        }

        @Override
        protected void onPostExecute(UserInfo result) {
            super.onPostExecute(result);
            // Both refresh headers are closed whatever the result, so the indicator stops on
            // failure too.
            pullToRefreshScrollView.onPullDownRefreshComplete();// 下拉刷新完成
            pullToRefreshScrollView.onPullUpRefreshComplete();// 上拉刷新完成
            // 数据加载完成更新界面
            if (result != null) {
                // Only a non-null result redraws the header and is saved to preferences; on
                // failure the cached view stays.
                setView(result);
                SharePerferncesUtil.getInstance().setUserInfo(result);
            }
        }
    }

    // 格式化时间
    private String formatDateTime(long time) {
        // Zero yields an empty label; any other value is formatted as year-month-day hours:minutes
        // in the device's default time zone.
        if (0 == time) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    // 记录刷新时间
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        pullToRefreshScrollView.setLastUpdatedLabel(text);
        // The refresh time is stored under HomePageFragment's class name as key, using DataUtils'
        // current time string rather than the label text above.
        SharePerferncesUtil.getInstance().putLastRefreshTime(HomePageFragment.class.getName(), DataUtils.getCurTimeStr());
    }

    private class GridAdapter extends BaseAdapter {
        /**
         * pic and picname are parallel arrays of eleven entries; getCount uses pic.length, so both
         * must stay the same length and in the order the onItemClick cases expect.
         */
        private int[] pic = {R.drawable.find_could, R.drawable.answer,
                R.drawable.mine_certification, R.drawable.ic_my_wardrobe, R.drawable.collection_unselect,
                R.drawable.coupons, R.drawable.my_circle, R.drawable.icon_certificate, R.drawable.my_order_icon, R.drawable.my_fashion_create, R.drawable.my_profit_share};
        private String[] picname = {"灵感云端", "我的回答", "我的余额", "我的衣橱", "我的收藏",
                "优惠券", "我的圈子", "身份认证", "我的订单", "原创商城", "我的分成"};
        private boolean orderStatus;

        /**
         * Only stores the flag; callers call notifyDataSetChanged afterwards to redraw.
         */
        public void setOrderStatues(boolean stu) {
            orderStatus = stu;
        }

        @Override
        public int getCount() {
            return pic.length;
        }

        @Override
        public Object getItem(int position) {
            return pic[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused and new ones are MyGridViewItem instances; the icon and
            // label views are looked up by R.id.im and R.id.tv on every call and overwritten for
            // the given position.
            if (convertView == null) {
                convertView = new MyGridViewItem(context);
            }
            ImageView im = (ImageView) convertView.findViewById(R.id.im);
            TextView tv = (TextView) convertView.findViewById(R.id.tv);
            im.setBackgroundResource(pic[position]);
            tv.setText(picname[position]);
            return convertView;
        }

    }
}
