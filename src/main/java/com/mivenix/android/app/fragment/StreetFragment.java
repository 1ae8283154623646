/*
 * Builds a pull-to-refresh screen from a single response fetched with the stored token, which
 * fills a rotating top banner, one promoted image that opens a web page, a recommend list, a
 * horizontal designer strip and a bottom banner list. onCreateView inflates the views, initView
 * wires them, and initData shows a wait dialog and sends the request. onStringDataReturn parses
 * the result into BuyOriginalBean and passes it to the set* methods. The message button needs a
 * logged-in user; otherwise LoginActivity is started with the clicked view id, and
 * onActivityResult replays that click through doTagSwitch. Web links get the token appended by
 * jumpWebD2c.
 */
package com.mivenix.android.app.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.LoginActivity;
import com.mivenix.android.app.activity.PersionPage;
import com.mivenix.android.app.activity.WebActivity;
import com.mivenix.android.app.adapter.D2CRecommendDesignerAdapter;
import com.mivenix.android.app.adapter.D2CRecommendListAdapter;
import com.mivenix.android.app.adapter.SuperAdapter;
import com.mivenix.android.app.beans.BuyOriginalBean;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.interf.OnRecyclerViewItemClickListener;
import com.mivenix.android.app.interf.OnStringDataReturnListener;
import com.mivenix.android.app.interf.UserLoginInterface;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.JsonUtil;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.BannerView;
import com.mivenix.android.app.widget.NoScrollListView;
import com.mivenix.android.app.widget.WaitDialog;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshScrollView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StreetFragment extends Fragment implements View.OnClickListener, OnStringDataReturnListener, AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener<ScrollView> {
    private WaitDialog mWaitDialog;
    private Context mContext;
    //原创购
    private PullToRefreshScrollView mPullToRefreshScrollViewContainer;
    private View d2cRootView;
    /**
     * Cached login state, re-read from SharePerferncesUtil before each click, reload and login
     * result, so it reflects a login made elsewhere.
     */
    private UserInfo userInfo;

    private NoScrollListView mRecommendListView;
    /**
     * This same list instance is handed to the recommend adapter in initView, so each response
     * refills it in place instead of replacing it.
     */
    private List<BuyOriginalBean.ResultBean.RecommendBean> mRecommendBeanList;
    private D2CRecommendListAdapter mD2CRecommendListAdapter;

    private RecyclerView mDesignerRecyclerView;
    private LinearLayoutManager mDesignerLayoutManager;

    private NoScrollListView mBottomBannerListView;

    private BannerView mTopBanner;
    private ImageView mD2cStart;
    /**
     * Both are filled from the first fashion_original entry of each response; mUrl stays null
     * until then, so clicks on the promoted image before the first response do nothing.
     */
    private String mImageUrl;
    private String mUrl;

    private UserLoginInterface userLoginInterface;

    /**
     * Pixel offset from the left edge at which the designer strip shows position 1; it is computed
     * once in initView and reapplied after every new adapter.
     */
    private int mOffSet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container layout holds the pull-to-refresh view, and the content layout is placed
        // inside its ScrollView so the whole page scrolls and refreshes as one.
        View mInflate = inflater.inflate(R.layout.fragment_d2c_container, null);
        d2cRootView = inflater.inflate(R.layout.fragment_hipsters_sc, null);
        mPullToRefreshScrollViewContainer = (PullToRefreshScrollView) mInflate.findViewById(R.id.d2c_container);
        ScrollView mRefreshableView = mPullToRefreshScrollViewContainer.getRefreshableView();
        mRefreshableView.addView(d2cRootView);
        mRefreshableView.setVerticalScrollBarEnabled(false);

        mPullToRefreshScrollViewContainer.setOnRefreshListener(this);
        mInflate.findViewById(R.id.buy_orig_title_bar).setOnClickListener(this);
        userInfo = SharePerferncesUtil.getInstance().getUserInfo();

        mInflate.findViewById(R.id.fragment_d2c_but_message).setOnClickListener(this);
        // initView must run before initData, since initData uses the wait dialog created in
        // initView and the refresh view found above.
        initView();
        initData();
        return mInflate;
    }
    private void initView(){
        mContext = getActivity();
        mWaitDialog = new WaitDialog(getActivity());

        mTopBanner = (BannerView) d2cRootView.findViewById(R.id.d2c_top_banner);
        mTopBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target URL is read from the clicked view's R.id.image tag, not from a field,
                // so each banner page opens its own link.
                String url= (String) v.getTag(R.id.image);
                WebActivity.goUrlShow(getActivity(),url);
            }
        });
        mD2cStart = (ImageView) d2cRootView.findViewById(R.id.d2c_start);
        mD2cStart.setOnClickListener(this);
        mRecommendListView = (NoScrollListView) d2cRootView.findViewById(R.id.recommend_list_view);
        mRecommendBeanList = new ArrayList<>();
        // SpaceItemDecoration turns its dp value into pixels through the activity, so it can only
        // be built once the fragment is attached, as it is here inside onCreateView.
        mD2CRecommendListAdapter = new D2CRecommendListAdapter(mContext, mRecommendBeanList,new SpaceItemDecoration(this, 3));
        mRecommendListView.setFocusable(false);
        mRecommendListView.setAdapter(mD2CRecommendListAdapter);

        //recommended designers
        mDesignerRecyclerView = (RecyclerView) d2cRootView.findViewById(R.id.designer_recycler_view);
        mDesignerRecyclerView.addItemDecoration(new SpaceItemDecoration(this, 7));
        mDesignerLayoutManager = new LinearLayoutManager(getActivity());
        mDesignerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        int tempOffSet = (WindowUtils.getScreenWidth() - WindowUtils.dip2px(mContext, 258));
        // Half of the screen width left after 258dp, minus 14dp; for example, if dip2px gave 774
        // for 258 and 42 for 14 on a 1080px screen, the offset is (1080 - 774) / 2 - 42 = 111.
        mOffSet = tempOffSet / 2 - WindowUtils.dip2px(mContext, 14);
        mDesignerLayoutManager.scrollToPositionWithOffset(1, mOffSet);
        mDesignerRecyclerView.setLayoutManager(mDesignerLayoutManager);

        //bottom banner
        mBottomBannerListView = (NoScrollListView) d2cRootView.findViewById(R.id.d2c_bottom_banner);
        mBottomBannerListView.setFocusable(false);
        mBottomBannerListView.setOnItemClickListener(this);
    }
    private void initData(){
        mWaitDialog.showWaittingDialog();
        setLastUpdateTime();
        userInfo = SharePerferncesUtil.getInstance().getUserInfo();
        // The wait dialog shown above is dismissed only in onStringDataReturn.
        DC.getInstance().buyOriginal(this, SharePerferncesUtil.getInstance().getToken());
    }

    @Override
    public void onClick(View v) {
        userInfo = SharePerferncesUtil.getInstance().getUserInfo();
        int clickTag = v.getId();
        doTagSwitch(clickTag);
    }

    /**
     * Takes a view id rather than a View, so onActivityResult can replay a click that was held up
     * for login using the id stored in the login intent.
     */
    private void doTagSwitch(int clickTag){
        switch(clickTag){
            case R.id.fragment_d2c_but_message:

                if(userLogin()){
                    UIHelper.ShowMessege(getActivity(), 0);
                } else {
                    // The view id goes into the login intent so the same action can run once the
                    // user has logged in.
                    doUserLogin(clickTag);
                }

                break;
            case R.id.d2c_start:
                if(mUrl != null && !TextUtils.isEmpty(mUrl)) {
                    jumpWebD2c(mUrl);
                }
                break;

            case R.id.buy_orig_title_bar:
                goBackToTop();
                break;
        }
    }

    private int count = 0;
    private long startOnClickTime;
    private long endOnClickTime;
    /**
     * Two title-bar taps less than 1000 ms apart scroll to the top. For example, taps at 0 ms and
     * 800 ms scroll, while taps at 0 ms and 1500 ms do not; either way the counter resets after
     * the second tap, so the third tap starts a new pair.
     */
    private void goBackToTop() {
        count++;
        if(count == 1){//第一次按下
            startOnClickTime = System.currentTimeMillis();
        }else if (count == 2){//第二次按下click
            endOnClickTime = System.currentTimeMillis();
            if(endOnClickTime-startOnClickTime < 1000){//两次连续点击，在1秒以内，才算双击
                mPullToRefreshScrollViewContainer.getRefreshableView().scrollTo(0, 0);
            }
            startOnClickTime = 0;
            endOnClickTime  = 0;
            count = 0;
        }
    }

    private void doUserLogin(int tag){
        Intent login = new Intent(getActivity(), LoginActivity.class);
        login.putExtra("FormTabTag", tag);
        login.putExtra("FormSource", 1002);
        startActivityForResult(login, 1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 101 leaves the screen unchanged; any other result is handled as a finished
        // login and must carry the FormTabTag extra.
        if(resultCode == 101) {

        }else{
            int tagID = data.getExtras().getInt("FormTabTag");
            userInfo = SharePerferncesUtil.getInstance().getUserInfo();
            // The listener is set through setUserLoginListener and must be present before a login
            // result arrives.
            userLoginInterface.loginSucceed();
            doTagSwitch(tagID);
        }
    }

    public void setUserLoginListener(UserLoginInterface listener) {
        userLoginInterface = listener;
    }

    @Override
    public void onStringDataReturn(String id, String result) {
        // The dialog and both refresh indicators are released before parsing, so a failed parse
        // does not leave them showing.
        mWaitDialog.dismissWaittingDialog();
        mPullToRefreshScrollViewContainer.onPullDownRefreshComplete();
        mPullToRefreshScrollViewContainer.onPullUpRefreshComplete();
        try {
            JSONObject mJSONResult = new JSONObject(result);
            // Content is rebuilt only when ResultUtil.disposeResult accepts the response;
            // otherwise the previous content stays on screen.
            if(ResultUtil.disposeResult(getActivity(), mJSONResult)){
                BuyOriginalBean mBuyOriginalBean = JsonUtil.paseJsonByGson(result, BuyOriginalBean.class);
                setTopBanner(mBuyOriginalBean);
                setD2C(mBuyOriginalBean);
                mRecommendBeanList.clear();
                mRecommendBeanList.addAll(mBuyOriginalBean.getResult().getRecommend());
                mD2CRecommendListAdapter.notifyDataSetChanged();


                setRecommendDesigner(mBuyOriginalBean);
                setBottomBanner(mBuyOriginalBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStringCacheReturn(String id, String result) {

    }

    /**
     * Builds a new adapter for each response. The click listener closes over this response's list,
     * so a position maps to that designer's content id, which opens PersionPage. Position 1 is
     * then scrolled to mOffSet again, because the new adapter resets the scroll.
     */
    private void setRecommendDesigner(BuyOriginalBean mBuyOriginalBean){
        final List<BuyOriginalBean.ResultBean.OriginalDesignerBean> mOriginalDesigner = mBuyOriginalBean.getResult().getOriginal_designer();
        D2CRecommendDesignerAdapter mD2CRecommendDesignerAdapter = new D2CRecommendDesignerAdapter(mContext, mOriginalDesigner, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClickListener(View view, int postion) {
                Intent in = new Intent(mContext, PersionPage.class);
                in.putExtra("UserId", mOriginalDesigner.get(postion).getContent_id());
                startActivity(in);

            }
        });
        mDesignerRecyclerView.setAdapter(mD2CRecommendDesignerAdapter);
        mDesignerLayoutManager.scrollToPositionWithOffset(1, mOffSet);
        mDesignerRecyclerView.setLayoutManager(mDesignerLayoutManager);
    }

    private void setBottomBanner(BuyOriginalBean mBuyOriginalBean){
        List<BuyOriginalBean.ResultBean.BottomAdBean> mBottomAdList = mBuyOriginalBean.getResult().getBottom_ad();
        MyAdapter mMyAdapter = new MyAdapter(mBottomAdList);
        mBottomBannerListView.setAdapter(mMyAdapter);
    }

    private void setD2C(BuyOriginalBean mBuyOriginalBean){
        List<BuyOriginalBean.ResultBean.FashionOriginalBean> mFashionOriginal = mBuyOriginalBean.getResult().getFashion_original();
        // Only the first entry is used, for both the image and the link opened by a click on
        // mD2cStart.
        mImageUrl = mFashionOriginal.get(0).getImage_url();
        mUrl = mFashionOriginal.get(0).getUrl();
        GlideImgLoadController.loadFromUrlChangelessForFind(getActivity(),
                mImageUrl, mD2cStart, R.drawable.icon_false, false);
    }

    private void setTopBanner(BuyOriginalBean mBuyOriginalBean){
        final List<BuyOriginalBean.ResultBean.TopAdBean> mTopAd = mBuyOriginalBean.getResult().getTop_ad();
        // An empty or missing list hides the banner completely instead of showing an empty one.
        if(mTopAd != null && !mTopAd.isEmpty()) {
            mTopBanner.setVisibility(View.VISIBLE);
            mTopBanner.cleanImage();
            for (int i = 0; i < mTopAd.size(); i++) {
                String mUrl = mTopAd.get(i).getUrl();
                String mImageUrl = mTopAd.get(i).getImage_url();
                if (mUrl.indexOf("http://") < 0 && mUrl.indexOf("https://") < 0) {
                    mUrl = "http://" + mUrl;
                }
                mTopBanner.addImage(mImageUrl, mUrl);
            }
            mTopBanner.startAutoShow(5000);
        }else{
            mTopBanner.setVisibility(View.GONE);
        }
    }

    private boolean userLogin(){
        // Logged in means a user record exists, it has an IM user id, and it has a non-empty
        // token; any one missing returns false.
        if(userInfo == null || userInfo.getImUserID() == null ||
                userInfo.getToken() == null || userInfo.getToken().length() <= 0) {
            return false;
        }else {
            return true;
        }
    }
    private void jumpWebD2c(String url){
        LogUtils.w("jumpWebD2c");
        if((url.contains("http://") && url.startsWith("http://")) || url.indexOf("http://") >= 0 || url.indexOf("https://") >= 0){
        }else{
            url = "http://" + url;
        }
        // The token and source parameters are always added after a "?", whatever the URL already
        // holds.
        String _url = url+ "?" + "token=" + userInfo.getToken() + "&source=app";
        WebActivity.openUI(getActivity(), _url);
    }





    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // 判断网络
        if (HttpUtils.isNetworkConnected()) {
            initData();
        } else {
            Toast.makeText(getActivity(), "网络连接失败，请检查网络设置！",
                    Toast.LENGTH_LONG).show();
            // Without a network the indicators are completed at once; no request is sent, so
            // nothing else would complete them.
            mPullToRefreshScrollViewContainer.onPullDownRefreshComplete();
            mPullToRefreshScrollViewContainer.onPullUpRefreshComplete();
        }
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }
    private String formatDateTime(long time) {
        // Zero is treated as no time and gives an empty label.
        if (0 == time) {
            return "";
        }

        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullToRefreshScrollViewContainer.setLastUpdatedLabel(text);
        // The refresh time is also saved, under HomePageFragment's class name, in addition to the
        // label shown on the refresh view.
        SharePerferncesUtil.getInstance().putLastRefreshTime(HomePageFragment.class.getName(), DataUtils.getCurTimeStr());

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // MyAdapter.getView stores each row's link under this tag key, so the row view itself
        // carries the URL that gets opened.
        String url = (String) view.getTag(R.id.tag_key_of_d2c_banner_show_adapter);
        jumpWebD2c(url);
    }

    /**
     * Holds a bottom-banner row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView bannerImage;
        TextView bannerDesc;
    }

    /**
     * Shows one row per bottom ad, with an image, a description and the ad's URL kept as a tag for
     * onItemClick.
     */
    private class MyAdapter extends SuperAdapter{
        private List<BuyOriginalBean.ResultBean.BottomAdBean> bottomAdList;
        public MyAdapter(List<BuyOriginalBean.ResultBean.BottomAdBean> bottomAdList) {
            super(mContext,bottomAdList);
            this.bottomAdList = bottomAdList;
        }

        @Override
        public int getCount() {
            return bottomAdList.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_d2c_bottom_banner, null);
                vh.bannerImage = (ImageView) convertView.findViewById(R.id.item_d2c_bottom_banner_image);
                vh.bannerDesc = (TextView) convertView.findViewById(R.id.item_d2c_bottom_banner_desc);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            GlideImgLoadController.loadFromUrlChangelessForFind(getActivity(),
                    bottomAdList.get(position).getImage_url(), vh.bannerImage, R.drawable.icon_false, false);
            vh.bannerDesc.setText(bottomAdList.get(position).getDesc());
            // The tag is set again on every bind, so a recycled row always carries the link of the
            // position it now shows.
            convertView.setTag(R.id.tag_key_of_d2c_banner_show_adapter, bottomAdList.get(position).getUrl());
            return convertView;

        }
    }

    /**
     * Puts the same pixel gap on the left and right of every item, so two neighbouring items end
     * up twice the gap apart.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private WeakReference<StreetFragment> fragmentWeakReference;
        int mSpace;

        public SpaceItemDecoration(StreetFragment fragment, int space) {
            fragmentWeakReference = new WeakReference<>(fragment);
            this.mSpace = WindowUtils.dip2px(getActivity(), space);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = mSpace;
            outRect.right = mSpace;
        }
    }

}
