/*
 * Shows a hot-topics screen inside a pull-to-refresh scroll view: three featured topic slots and
 * an interest-club list, plus search, scan, and entry points to the nearby-people and same-city
 * screens. initView inflates the page body and builds the lists and adapters. onResume requests
 * data until a reply with status "200" has been stored, and a pull-down requests again without the
 * cache flag. Replies reach onStringDataReturn or onStringCacheReturn, which close the wait
 * dialog, end the refresh, check the result and refill topicList and interestClubList. Click
 * handling reads those same lists, so a topic slot opens nothing until its entry has arrived.
 */
package com.mivenix.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.GridViewRecommendationAdapter;
import com.mivenix.android.app.adapter.HotTopicAdapter;
import com.mivenix.android.app.adapter.PopularityPictureAdapter;
import com.mivenix.android.app.adapter.TodayQuestionAnswerAdapter;
import com.mivenix.android.app.beans.LocationBean;
import com.mivenix.android.app.beans.gson.NewDiscoverBean;
import com.mivenix.android.app.fragment.NewFindPageFragment;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.interf.OnStringDataReturnListener;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.JsonUtil;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.BannerView;
import com.mivenix.android.app.widget.ChangeBatchView;
import com.mivenix.android.app.widget.EmojTextView;
import com.mivenix.android.app.widget.NoScrollGridView;
import com.mivenix.android.app.widget.NoScrollListView;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class HotspotUI  extends BaseActivity implements OnStringDataReturnListener {
    private int userPage = 1;
    private Context mContext;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private ImageButton mSearchBtn;//搜索按钮图标
    private EditText mSearchEdit;//搜索输入框
    private GridView mRecommendGridView;//推荐
    private List<NewDiscoverBean.RecommendUserListBean> fashionList;//时尚顾问
    private List<NewDiscoverBean.RecommendTopicListBean> topicList;//话题
    private List<NewDiscoverBean.InterestTribeListBean> interestClubList;//俱乐部
    private List<NewDiscoverBean.RecommendFeedpicListBean> feedPicList;//当红图片
    private List<NewDiscoverBean.RecommendQaListBean> todayQAAList;//今日问答
    private List<NewDiscoverBean.RecommendAdUrlBean> bannersList;//广告
    private BannerView mBannerView;//广告轮播
    private NoScrollListView mInterestClubListView;//兴趣俱乐部
    private GridView mQAAGridview;//今日问答
    private GridView mHotPicGridView;//当红图片
    private ChangeBatchView mChangeRecommendView;//换一批View

    private ImageView mScanBtn;
    private EmojTextView mLeftTopicTitle;
    private EmojTextView mTopTopicTitle;
    private EmojTextView mBottomTopicTitle;
    private ImageView mLeftTopicImage;
    private ImageView mTopTopicImage;
    private ImageView mBottomTopicImage;

    private GridViewRecommendationAdapter gridViewRecommendationAdapter;//时尚顾问Adapter
    private PopularityPictureAdapter popularityPictureAdapter;//当红图片Adapter
    private HotTopicAdapter mInterestClubAdapter;//俱乐部Adapter
    private TodayQuestionAnswerAdapter mTodayQuestionAnswerAdapter;//今日问答Adapter
    /**
     * Last parsed reply, whether fresh or cached; hasDataNet reads its status to decide whether
     * onResume must request again.
     */
    private NewDiscoverBean newDisconverBean = null;
    private WaitDialog mWaitDialog;
    private RelativeLayout mNearPeople;
    private RelativeLayout mSameCityShow;


    /**
     * Returns the ui field from BaseActivity, so the anonymous listeners below can use
     * getActivity() as the host activity.
     */
    private Activity getActivity(){
        return ui;
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK lets this screen be started from a context that is not an Activity,
     * such as the application context.
     */
    public static void openUI(Context context) {
        Intent i = new Intent(context, HotspotUI.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ui_hotspot);
        TopBar mTopBar = (TopBar)this.findViewById(R.id.topbar);
        mTopBar.setVisi(true,false,false,true,false,false);
        // The back icon lives in the top bar layout and is routed to this activity's onClick,
        // which calls super.onClick first.
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        mTopBar.setTitle("热门话题");

        // The application context is kept for inflation, adapters and image loading, while the
        // wait dialog is built on ui instead.
        mContext = getApplicationContext();
        mWaitDialog = new WaitDialog(ui);
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.fragment_find_refreshScroller_container);
        // The page body is inflated separately and added as the only child of the refreshable
        // ScrollView. The section views below are looked up in childView, while the search bar and
        // scan button come from the activity layout.
        View childView = View.inflate(mContext, R.layout.ui_hotspot_new_find_page_child_layout, null);
        ScrollView mScrollViewContainer = mPullToRefreshScrollView.getRefreshableView();
        mScrollViewContainer.addView(childView);
        mScrollViewContainer.setVerticalScrollBarEnabled(true);//显示滚动条

        mScanBtn = (ImageButton) findViewById(R.id.fragment_find_page_but_scan);//扫描
        mSearchEdit = (EditText) findViewById(R.id.fragment_find_page_edit_search);//搜索编辑
        mSearchBtn = (ImageButton) findViewById(R.id.fragment_find_page_but_search);//搜索按钮

        mBannerView = (BannerView) childView.findViewById(R.id.new_find_page_banner);//轮播图
        mLeftTopicImage = (ImageView) childView.findViewById(R.id.new_find_page_topic_image_left);//左热门话图片
        mLeftTopicTitle = (EmojTextView) childView.findViewById(R.id.new_find_page_topic_left_text);//左热门话题字
        mTopTopicImage = (ImageView) childView.findViewById(R.id.new_find_page_topic_image_top);//上热门话题图片
        mTopTopicTitle = (EmojTextView) childView.findViewById(R.id.new_find_page_topic_top_text);//上热门话题字
        mBottomTopicImage = (ImageView) childView.findViewById(R.id.new_find_page_topic_image_bottom);//下热门话题图片
        mBottomTopicTitle = (EmojTextView) childView.findViewById(R.id.new_find_page_topic_bottom_text);//下热门话题字
        // Each list is created before its adapter and handed to it. The reply handlers later clear
        // and refill these same list objects in place rather than replacing them.
        topicList = new ArrayList<>();
        mInterestClubListView = (NoScrollListView) childView.findViewById(R.id.new_find_page_interest_club_listview);//兴趣
        interestClubList = new ArrayList<>();
        mInterestClubAdapter = new HotTopicAdapter(mContext, interestClubList);
        mInterestClubListView.setAdapter(mInterestClubAdapter);//兴趣俱乐部Adapter绑定
        mHotPicGridView = (NoScrollGridView) childView.findViewById(R.id.new_find_page_hot_picture_gridview);//热门图片
        feedPicList = new ArrayList<>();
        popularityPictureAdapter = new PopularityPictureAdapter(mContext, feedPicList);

        mChangeRecommendView = (ChangeBatchView) childView.findViewById(R.id.new_find_page_changebatchview_change);//改变换一换View
        mRecommendGridView = (NoScrollGridView) childView.findViewById(R.id.new_find_page_recommend_gridview);//推荐
        fashionList = new ArrayList<>();
        gridViewRecommendationAdapter = new GridViewRecommendationAdapter(mContext, fashionList);

        mQAAGridview = (NoScrollGridView) childView.findViewById(R.id.new_find_page_today_qaa_gridview);//今日问答
        todayQAAList = new ArrayList<>();
        mTodayQuestionAnswerAdapter = new TodayQuestionAnswerAdapter(mContext, todayQAAList);
        mNearPeople = (RelativeLayout) childView.findViewById(R.id.rl_near_people);//附近达人
        mSameCityShow = (RelativeLayout) childView.findViewById(R.id.rl_same_city_show);//同城秀
        // Listeners are wired last because initViewListener dereferences every view found above.
        initViewListener();
    }

    /**
     * Requests data only while no reply with status "200" is stored, so coming back to the screen
     * after a good load does not reload it. The request is issued before super.onResume().
     */
    @Override
    public void onResume() {
        LogUtils.w(" ");
        if (!hasDataNet()) {
            getDataNet();
        }
        super.onResume();
    }

    private void initViewListener() {
        mLeftTopicImage.setOnClickListener(this);
        mLeftTopicTitle.setOnClickListener(this);
        mTopTopicImage.setOnClickListener(this);
        mTopTopicTitle.setOnClickListener(this);
        mBottomTopicImage.setOnClickListener(this);
        mBottomTopicTitle.setOnClickListener(this);
        mNearPeople.setOnClickListener(this);
        mSameCityShow.setOnClickListener(this);
        mScanBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        // Opens HotTopicActivity with the club's topic name as the "topic" extra. String.valueOf
        // turns a null name into the text "null", which is not empty, so only an empty name is
        // skipped.
        mInterestClubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String mTopicName = String.valueOf(interestClubList.get(position).getTopic_name());
                if (!TextUtils.isEmpty(mTopicName)){
                    Intent intent = new Intent(getActivity(),HotTopicActivity.class);
                    intent.putExtra("topic",mTopicName);
                    getActivity().startActivity(intent);
                }
            }
        });

        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {//下拉刷新
                if (HttpUtils.isNetworkConnected()) {
                    getDataFromNet(false);
                } else {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
                    mPullToRefreshScrollView.onPullDownRefreshComplete();
                    mPullToRefreshScrollView.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {//上拉加载数据

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each topic slot, image or title, opens the topic at its index only if topicList holds
        // that many entries. Slot 0 needs a size of at least 1, slot 1 at least 2, and slot 2 at
        // least 3, so taps before data arrives, or on unfilled slots, do nothing.
        switch (v.getId()){
            //热门话题 第一个
            case R.id.new_find_page_topic_image_left://图片
                if (topicList.size() >= 1) {
                    showTopicDetail(0);
                }
                break;
            case R.id.new_find_page_topic_left_text://字
                if (topicList.size() >= 1) {
                    showTopicDetail(0);
                }
                break;
            //热门话题 第二个
            case R.id.new_find_page_topic_image_top://图片
                if (topicList.size() >= 2) {
                    showTopicDetail(1);
                }
                break;
            case R.id.new_find_page_topic_top_text://字
                if (topicList.size() >= 2) {
                    showTopicDetail(1);
                }
                break;
            //热门话题 第三个
            case R.id.new_find_page_topic_image_bottom://图片
                if (topicList.size() >= 3) {
                    showTopicDetail(2);
                }
                break;
            case R.id.new_find_page_topic_bottom_text://字
                if (topicList.size() >= 3) {
                    showTopicDetail(2);
                }
                break;
            case R.id.rl_near_people://附近达人
                startActivity(new Intent(getActivity(), NearByPeople.class));
                break;
            case R.id.rl_same_city_show://同城秀
                startActivity(new Intent(getActivity(), SameCityShowActivity.class));
                break;
            case R.id.fragment_find_page_but_scan://扫描
                // Scan passes the id of the user held in SharePerferncesUtil.
                UIHelper.ShowSAO(getActivity(), SharePerferncesUtil.getInstance().getUserInfo().getUserId());
                break;
            case R.id.fragment_find_page_but_search://搜索按钮
                // The typed text is passed on and the field is then cleared, so the box is empty
                // on return; an empty query is still passed.
                SearchDetailActivity.goSearchDetailActivity(getActivity(), mSearchEdit.getText().toString());
                mSearchEdit.setText("");
                break;
        }
    }
    /**
     * Performs the same launch as the club-list click, for the topic at topicPosition; the callers
     * check that index against topicList first.
     */
    private void showTopicDetail(int topicPosition){
        String mTopicName = String.valueOf(topicList.get(topicPosition).getTopic_name());
        if (!TextUtils.isEmpty(mTopicName)) {
            Intent intent = new Intent(getActivity(), HotTopicActivity.class);
            intent.putExtra("topic", mTopicName);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Appends result to topicList and fills as many of the three slots as there are topics,
     * wrapping each name as #name# and loading its thumbnail. The callers clear topicList first,
     * so its size equals that of result. For example, two topics fill the left and top slots, and
     * the bottom slot keeps whatever it showed before. Four or more topics still fill only three
     * slots.
     */
    private void setHotTopic(List<NewDiscoverBean.RecommendTopicListBean> result) {
        topicList.addAll(result);
        if (topicList.size() != 0){
            if (topicList.size() == 1) {
                mLeftTopicTitle.setText("#" + result.get(0).getTopic_name() + "#");
                GlideImgLoadController.loadFromUrlChangelessForFind(mContext, result.get(0).getThumb(), mLeftTopicImage, R.drawable.icon_false, false);
            } else if (topicList.size() == 2) {
                mLeftTopicTitle.setText("#" + result.get(0).getTopic_name() + "#");
                GlideImgLoadController.loadFromUrlChangelessForFind(mContext, result.get(0).getThumb(), mLeftTopicImage, R.drawable.icon_false, false);
                mTopTopicTitle.setText("#" + result.get(1).getTopic_name() + "#");
                GlideImgLoadController.loadFromUrlChangelessForFind(mContext, result.get(1).getThumb(), mTopTopicImage, R.drawable.icon_false, false);
            } else if (topicList.size() >= 3) {
                mLeftTopicTitle.setText("#" + result.get(0).getTopic_name() + "#");
                GlideImgLoadController.loadFromUrlChangelessForFind(mContext, result.get(0).getThumb(), mLeftTopicImage, R.drawable.icon_false, false);
                mTopTopicTitle.setText("#" + result.get(1).getTopic_name() + "#");
                GlideImgLoadController.loadFromUrlChangelessForFind(mContext, result.get(1).getThumb(), mTopTopicImage, R.drawable.icon_false, false);
                mBottomTopicTitle.setText("#" + result.get(2).getTopic_name() + "#");
                GlideImgLoadController.loadFromUrlChangelessForFind(mContext, result.get(2).getThumb(), mBottomTopicImage, R.drawable.icon_false, false);
            }
        }
    }
    @Override
    protected void initData() {
        LogUtil.d(" ");
    }
    /**
     * 获取网络数据
     */
    private void getDataNet() {
        LogUtil.d(" ");
        setLastUpdateTime();
        getDataFromNet(true);
    }

    /**
     * 获取网络数据
     */
    private void getDataFromNet(boolean isCache) {
        LogUtil.d("getDataFromNet");

        mWaitDialog.showWaittingDialog("获取数据中...");
        LocationBean location = AppContext.getAppContext().getAdderss();
        DC.getInstance().get_hot_topic(this, SharePerferncesUtil.getInstance().getToken(), "" + location.getLng(), "" + location.getLat(), location.getProvince(), location.getCity(), isCache);
    }
    /**
     * 是否已经加载了网络数据
     */
    private boolean hasDataNet() {
        boolean b = false;
        if (newDisconverBean != null) {
            String status = newDisconverBean.getStatus();

            if (status != null && "200".equals(status)) {
                b = true;
            }
        }
        LogUtil.d("b:" + b);
        return b;
    }
    /**
     * Handles a fresh reply. The wait dialog and both refresh indicators are closed before
     * parsing, so they close even when the JSON is bad and the JSONException is caught. Only when
     * ResultUtil.disposeResult accepts the object and the id is get_hot_topic is the reply parsed
     * with Gson, stored for hasDataNet, and used to clear and refill the club list and the topic
     * slots.
     */
    @Override
    public void onStringDataReturn(String id, String result) {
        try {
            mWaitDialog.dismissWaittingDialog();
            mPullToRefreshScrollView.onPullDownRefreshComplete();
            mPullToRefreshScrollView.onPullUpRefreshComplete();
            LogUtil.d("App Start ID:" + id + "Datas:" + result);
            JSONObject jsonObject = new JSONObject(result);
            if (ResultUtil.disposeResult(mContext, jsonObject)) {
                if ("get_hot_topic".equals(id)) {//获取热门话题数据
                    NewDiscoverBean mNewDisconverBean = JsonUtil.paseJsonByGson(result, NewDiscoverBean.class);
                    newDisconverBean = mNewDisconverBean;
                    NewDiscoverBean.DiscoverResultBean mResult = mNewDisconverBean.getResult();
                    interestClubList.clear();
                    setInterestClub(mResult.getInterest_tribe_list());
                    topicList.clear();
                    setHotTopic(mResult.getRecommend_topic_list());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a cached reply in the same way, but refills topics before clubs. A stored cached
     * reply with status "200" also makes hasDataNet true, so onResume will not request again.
     */
    @Override
    public void onStringCacheReturn(String id, String result) {
        try {
            mWaitDialog.dismissWaittingDialog();
            mPullToRefreshScrollView.onPullDownRefreshComplete();
            mPullToRefreshScrollView.onPullUpRefreshComplete();
            JSONObject jsonObject = new JSONObject(result);
            if (ResultUtil.disposeResult(mContext, jsonObject)) {
                if ("get_hot_topic".equals(id)) {//获取热门话题数据
                    NewDiscoverBean mNewDisconverBean = JsonUtil.paseJsonByGson(result, NewDiscoverBean.class);
                    newDisconverBean = mNewDisconverBean;
                    NewDiscoverBean.DiscoverResultBean mResult = mNewDisconverBean.getResult();
                    topicList.clear();
                    setHotTopic(mResult.getRecommend_topic_list());

                    interestClubList.clear();
                    setInterestClub(mResult.getInterest_tribe_list());

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends to the list that the interest-club adapter was built with, then notifies the adapter
     * so the list view redraws. The reply handlers clear the list first, so each load replaces the
     * entries rather than adding to them.
     */
    private void setInterestClub(List<NewDiscoverBean.InterestTribeListBean> result) {
        interestClubList.addAll(result);
        mInterestClubAdapter.notifyDataSetChanged();
    }

    private void setTodayQuestionAndAnswer(List<NewDiscoverBean.RecommendQaListBean> result) {
        todayQAAList.addAll(result);//今日问答
        mTodayQuestionAnswerAdapter.notifyDataSetChanged();
    }

    private void setExpert(List<NewDiscoverBean.RecommendUserListBean> result) {
        fashionList.addAll(result);//时尚顾问
        gridViewRecommendationAdapter.notifyDataSetChanged();
    }

    private void setFeedPic(List<NewDiscoverBean.RecommendFeedpicListBean> result) {
        feedPicList.addAll(result);//当红图片
        popularityPictureAdapter.notifyDataSetChanged();
    }
    private void setBanner(List<NewDiscoverBean.RecommendAdUrlBean> result) {
        bannersList.clear();
        bannersList.addAll(result);
        mBannerView.cleanImage();
        for(NewDiscoverBean.RecommendAdUrlBean b : bannersList) {
            if (b.getUrl().indexOf("http://") < 0 && b.getUrl().indexOf("https://") < 0) {
                b.setUrl("http://" + b.getUrl());
            }
            mBannerView.addImage(b.getImage_url(), b.getUrl());
        }
        mBannerView.startAutoShow(5000);
    }
    /**
     * 设置最后更新时间
     */
    private void setLastUpdateTime() {
        String text = DataUtils.getDateStringTo(System.currentTimeMillis());
        mPullToRefreshScrollView.setLastUpdatedLabel(text);
        SharePerferncesUtil.getInstance().putLastRefreshTime(NewFindPageFragment.class.getName(), DataUtils.getCurTimeStr());
    }
}
