/*
 * An Android screen that lists the feed posts for one topic, which it reads from the launching
 * intent. Pull-to-refresh drives paging: pulling down reloads page 1 and pulling up asks for the
 * next page, and both go through visitNet to DC.topicList. Results arrive in onDataReturn, where
 * getResult turns each map into a DynamicBean. The shared isStart flag then decides whether the
 * adapter's list is replaced or appended to. EventBus is registered in initListener and
 * unregistered in onDestroy; while registered, BaseBean events remove an adapter row by position.
 * The join button opens the post composer when the user is logged in, and otherwise opens the
 * login screen for a result.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.mivenix.android.app.AppConif;
import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListHomePageAdapter;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.fragment.HomePageFragment;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 话题动态列表
 * 
 */
public class HotTopicActivity extends BaseActivity implements OnDataReturnListener, AdapterView.OnItemClickListener {

    /**
     * Intent extra key that callers use to pass the topic string; initView reads it and requires
     * it to be non-empty.
     */
    public static final String HOT_TOPIC_STR = "topic";
    // 下拉刷新 PullToRefreshListView
    private PullToRefreshListView mPullListView;
    private ListView listView;
    private ListHomePageAdapter adapter;
    private TopBar topBar;

    private String topic;
    /**
     * Page size is sent to the request as a string; page starts at 1, is reset to 1 on pull-down
     * and is incremented on pull-up.
     */
    private String PAGESIZE = "5";
    private int page = 1;

    // ture/false 下拉刷新/上拉加载
    private boolean isStart = false;
    /**
     * Stays true until the first onResume, which always starts a refresh and then clears it.
     */
    private boolean isFirst = true;

    // 当前用户信息
    private UserInfo userInfo;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 内容布局
        setContentView(R.layout.activity_hot_topic);

        // 获取当前用户信息
        userInfo = SharePerferncesUtil.getInstance().getUserInfo();

        // 设置顶部导航栏
        topBar = (TopBar) findViewById(R.id.topbar);
        // The right-hand button labelled "join" opens the composer prefilled with this topic,
        // handled in doTagSwitch.
        topBar.setButtonText("加入");
        topBar.setVisi(true, false, false, true, false, true);

        // listView
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_invitation_list);
        // Pulling up past the end loads the next page, while merely scrolling to the bottom does
        // not trigger a load.
        mPullListView.setPullLoadEnabled(true);
        mPullListView.setScrollLoadEnabled(false);
        listView = mPullListView.getRefreshableView();

        // 初始化ListView适配器
        adapter = new ListHomePageAdapter(this, new ArrayList<DynamicBean>());
        listView.setAdapter(adapter);

        // Activity.finish() only schedules closing, so when the topic is empty this method still
        // goes on to set the title and register the listeners.
        topic = getIntent().getStringExtra(HOT_TOPIC_STR);
        if (StringUtils.isEmpty(topic)) { // 没有话题不进行跳转
            Toast.makeText(this, "没有更多详情了", Toast.LENGTH_SHORT).show();
            finish();
        }
        topBar.setTitle(topic);

        // 添加各种事件监听
        initListener();

    }

    /**
     * 添加各种事件监听
     * 
     * 
     */
    private void initListener() {
    	// Registration lets onEventMainThread receive events; it is balanced by unregister in
    	// onDestroy.
    	EventBus.getDefault().register(this);
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);

        listView.setOnItemClickListener(this);
    }

    /**
     * EventBus delivers BaseBean on the main thread; temp must hold the row position as a decimal
     * string, because Integer.parseInt throws NumberFormatException for anything else.
     */
    public void onEventMainThread(BaseBean data) {
        adapter.delectItem(Integer.parseInt(data.getTemp()));
}

    @Override
    protected void initData() {
        // Pull-down sets isStart true and page 1 so onDataReturn replaces the list; pull-up sets
        // isStart false and increments page so results are appended, e.g. after two pull-ups page
        // is 3.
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
                page++;
                visitNet();
            }
        });
        // 设置当前时间
        setLastUpdateTime();
    }

    /**
     * 访问话题
     * 
     * 
     */
    private void visitNet() {
        if (HttpUtils.isNetworkConnected()) {
            // Sends the saved token, the page as a string such as "2", the page size "5" and the
            // topic; this activity receives the reply as the listener.
            DC.getInstance().topicList(this, SharePerferncesUtil.getInstance().getToken(), page + "", PAGESIZE, topic, false);
        } else {
            // Offline, no request is made, so both refresh states are completed here to stop the
            // list's loading indicator.
            UIHelper.TostMessage(getResources().getString(R.string.network_not_connected));
            // 通知PullToRefreshListView 刷新完成
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
        }
    }

    /**
     * 设置监听回调
     * 
     */
    @Override
    public void onClick(View v) {

        // User info is reread on every click so a login finished in another screen is seen before
        // checking it.
        userInfo = SharePerferncesUtil.getInstance().getUserInfo();
        doTagSwitch(v.getId());

    }

    /**
     * 点击事件逻辑 先验证是否已经登录，如果没有登录，则跳转到登录界面
     * 
     * @param tag
     *            当前event id
     */
    private void doTagSwitch(int tag) {
        switch (tag) {
            case R.id.iv_topbar_back:
                finish();
                break;
            case R.id.bt_topbar_rightbutton:// 添加
                if (userLogin()) { // 验证是否登录
                    Intent in = new Intent(this, ShowActivity.class);
                    // Wraps the topic in hash marks for the composer, e.g. topic "travel" gives
                    // "#travel#".
                    in.putExtra("content", "#" + topic + "#");
                    startActivity(in);
                } else {
                    // When not logged in, the clicked view's id is passed on to the login screen.
                    doUserLogin(tag);
                }
                break;
            case R.id.activity_mydynamic_but_back:// 返回键
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 验证是否登录
     * 
     * @return true:已经登录 false:没有登录
     */
    private boolean userLogin() {
        // Counts as logged in only when user info exists, the IM user id is non-null and the token
        // is non-empty.
        if (userInfo != null && userInfo.getImUserID() != null && userInfo.getToken() != null && userInfo.getToken().length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 跳转到登录界面
     * 
     * @param tag
     *            可以把tag理解为一个id 用方法来区分不同视图的点击事件
     * 
     */
    private void doUserLogin(int tag) {
        Intent login = new Intent(this, LoginActivity.class);
        login.putExtra("FormTabTag", tag);
        // 10005 is used both as the source extra and as the request code that onActivityResult
        // receives.
        login.putExtra("FormSource", 10005);
        startActivityForResult(login, 10005);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode：请求码
        // resultCode：结果码
        // data：返回的数据
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than 101 reloads user info; data.getExtras() is called in that
        // case, so the returned intent must be non-null there.
        if (resultCode != 101) {
            Bundle b = data.getExtras();
            b.getInt("FormTabTag");
            AppContext.getAppContext();
            userInfo = SharePerferncesUtil.getInstance().getUserInfo();
        }
    }

    /**
     * 设置上次刷新时间
     * 
     */
    private void setLastUpdateTime() {
        // The label shows the current time, and the refresh time is also saved under the MyAnswer
        // class name key.
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
        SharePerferncesUtil.getInstance().putLastRefreshTime(MyAnswer.class.getName(), DataUtils.getCurTimeStr());
    }

    /**
     * 格式化上次刷新时间
     * 
     * @param time
     * @return
     */
    private String formatDateTime(long time) {
        // A time of 0 yields an empty label; otherwise the output follows the pattern
        // year-month-day hour:minute.
        if (0 == time) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /**
     * 重新刷新当前数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // The first resume always starts a pull-down refresh; later resumes do so only when
        // isOnTimeReflush allows it.
        if (isFirst) {
            // 设置当前自动刷新
            mPullListView.doPullRefreshing(true, 500);
            isFirst = false;
        } else if (isOnTimeReflush()) { // 是否需要自动刷新
            // 设置当前自动刷新
            mPullListView.doPullRefreshing(true, 500);
        }
    }

    /**
     * 是否需要自动刷新，当上次刷新时间和当前时间之差大于默认更新间隔时自动刷新
     * 
     * @return true:要自动刷新，false：不刷新
     */
    private boolean isOnTimeReflush() {
        // Reads the last refresh time saved under the HomePageFragment class name key and
        // refreshes only when its gap to now exceeds the AppConif default interval.
        String lastRefreshTime = SharePerferncesUtil.getInstance().getLastRefreshTime(HomePageFragment.class.getName());
        String currTime = DataUtils.getCurTimeStr();
        long diff = DataUtils.calDateDifferent(lastRefreshTime, currTime);
        return diff > AppConif.getDefaultUpdatetime();
    }

    /**
     * 缓存返回
     */
    @Override
    public void onCacheReturn(String message, Map<String, Object> data) {

    }

    /**
     * 网络返回数据
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onDataReturn(String message, Map<String, Object> data) {

        // 设置是否有更多的数据 数据等于0，认为没有更多数据
        boolean hasMoreData = true;
        // A null response skips the list update but still completes both refresh states and leaves
        // hasMoreData true.
        if (data != null) {
            // isStart was set by the last pull direction, so a pull-down replaces the rows and a
            // pull-up appends them.
            if (isStart) { // ture 下拉刷新
                adapter.refresh(getResult(data));
            } else {
                adapter.addItem(getResult(data));
            }
            // hasMoreData turns false only when the response map itself is empty; a non-empty map
            // with an empty result list keeps it true.
            if (data.size() == 0) {
                hasMoreData = false;
            }
        }

        // 通知PullToRefreshListView 刷新完成
        mPullListView.onPullDownRefreshComplete();
        // Both completions are called whichever pull started the load, so neither indicator is
        // left running.
        mPullListView.onPullUpRefreshComplete();

        // 设置是否有更多的数据
        mPullListView.setHasMoreData(hasMoreData);

        // 设置上次刷新时间
        setLastUpdateTime();
    }

    /**
     * 组合显示List界面的数据，当前是DynamicBean
     * 
     * @param data
     * @return
     */
    @SuppressWarnings("unchecked")
    private ArrayList<DynamicBean> getResult(Map<String, Object> data) {
        // 初始化数据
        ArrayList<DynamicBean> al = new ArrayList<DynamicBean>();

        // 使用ResultUtil获取List
        ArrayList<Map<String, Object>> datas = ResultUtil.getListFromResult(data, "result");

        // Each result map becomes one bean; a missing key becomes the string "null" through
        // concatenation with "".
        for (Map<String, Object> map : datas) {
            DynamicBean dynamicBean = new DynamicBean();

            // 设置动态Id
            dynamicBean.setDynamicId(map.get("feed_id") + "");

            // 根据图片实际尺寸设置显示尺寸
            if (map.containsKey("pic_width") && map.containsKey("pic_height")) {
                // The size is scaled only when both keys exist; a non-numeric width or height
                // throws NumberFormatException, which is not caught here.
                int[] array = WindowUtils.getImageFixWidthHeight(Integer.parseInt(map.get("pic_width").toString()), Integer.parseInt(map.get("pic_height")
                        .toString()));
                dynamicBean.setImgWidth(array[0]);
                dynamicBean.setImgHeight(array[1]);
            }

            dynamicBean.setContent(map.get("content") + "");
            dynamicBean.setUserId(map.get("customer_id") + "");

            dynamicBean.setTimeString(map.get("publish_timestamp") + "");
            dynamicBean.setForwardUserId(map.get("forwardUserId") + "");
            dynamicBean.setForward(map.get("isForward") + "");

            // The forward content and nickname are read only for forwarded posts.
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
            // 设置是否已经关注了该用户
            dynamicBean.setAttention(map.get("isAttention") + "");
            // 设置是否是我自己
            dynamicBean.setOwn((map.get("isOwn") + ""));

            dynamicBean.setAnswerHeadUrl((map.get("answerHeadUrl") + ""));
            dynamicBean.setAnswerDigCnt((map.get("answerDiggCnt") + ""));
            dynamicBean.setAnswerContent((map.get("answerContent") + ""));
            // 设置是否被删除
            dynamicBean.setDelete(map.get("forwardIsDel") + "");
            // 设置是否热帖
            dynamicBean.setFeedStatusIcon(map.get("feed_status_icon") + "");
            // 设置转发次数
            dynamicBean.setRepost_count(map.get("repost_count") + "");

            // 设置图片列表、地址、昵称和类型
            try {
                // The generic cast only checks that the value is a List; a non-list value throws
                // ClassCastException, which also skips the address, nickname and type set after it
                // in this block.
                List<String> imgUrls = (List<String>) map.get("imgUrls");
                dynamicBean.setImageurl(imgUrls);
                dynamicBean.setAddress(map.get("address") + "");
                dynamicBean.setNickName(map.get("nickName") + "");
                dynamicBean.setType(map.get("type") + "");
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
            // 设置图集图片
            try {
                // This has its own try block, so a bad gallery value leaves the fields set earlier
                // intact.
                List<?> imgUrlsNew = (List<?>) map.get("imgUrlsNew");

                dynamicBean.setImgUrlsNew(imgUrlsNew);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }

            // 数据添加到al中
            al.add(dynamicBean);
        }

        // 返回数据
        return al;
    }

    /**
     * ListView Item 点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // Type "ask" opens the question detail with its id and row position; "post" or "repost"
        // opens the comment screen; other types do nothing.
        if ("ask".equals(((DynamicBean) adapter.getItem(arg2)).getType())) {
            UIHelper.ShowQuestionInfo(HotTopicActivity.this, ((DynamicBean) adapter.getItem(arg2)).getDynamicId(), arg2);
        } else if ("post".equals(((DynamicBean) adapter.getItem(arg2)).getType()) || "repost".equals(((DynamicBean) adapter.getItem(arg2)).getType())) {
            // 通过setIntent方法获得该页面的Intent
            startActivity(CommentDynamic.setIntent(HotTopicActivity.this, ((DynamicBean) adapter.getItem(arg2)).getDynamicId()));
        }

    }

    @Override
    protected void onDestroy() {
    	// Unregisters before the superclass teardown so no events reach this destroyed activity.
    	EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

}
