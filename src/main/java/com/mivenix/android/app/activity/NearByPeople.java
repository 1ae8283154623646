/*
 * Lists nearby users for the stored location, filtered by a role tab and by a gender choice from a
 * drop-down menu, with pull-down refresh and pull-up paging. Every filter change, refresh or page
 * request calls DC.userNearPerson with the token, coordinates, type, gender and page, and shows
 * the wait dialog. The answer comes back through onDataReturn, which either replaces or extends
 * the users list that backs the adapter. A filter change or refresh resets page to 1 and sets
 * isRefresh so the next answer replaces the list; pull-up advances page and appends. The menu's
 * last row clears the location on the server in a background task and closes the screen on
 * success.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListNearbyPeopleAdapter;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.beans.LocationBean;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近的人
 */
public class NearByPeople extends BaseActivity implements OnDataReturnListener,
        PullToRefreshBase.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener {
    private PullToRefreshListView pullToRefreshListView;
    private TextView all_people, designer, fastion;
    private View popupView; // 弹出框的view
    // 弹出框的布局
    private TextView seeAll, seeGirl, seeBoy, cleanAndLogout;
    private ImageView topbarRight;
    // 附近列表
    private ListView listView;
    private PopupWindow popupWindow;
    /**
     * Backing list handed to the adapter in initData. It is only cleared and added to in place,
     * followed by notifyDataSetChanged, so the adapter always reads this same list.
     */
    private List<UserInfo> users = new ArrayList<UserInfo>();
    private ListNearbyPeopleAdapter adapter;
    /**
     * Coordinates used for every request. They are read from the app context in initData and again
     * on pull-down refresh, and isLocation is tested before each filter request.
     */
    LocationBean locationBean = null;
    private WaitDialog waitDialog;
    private Drawable drawable;
    private  String type = "0";// 身份 0全部，1设计师，2模特
    private String gender = "0"; // 性别 0及不限，1：男，2：女
    /**
     * Changed only by the top-bar icon; closing the menu from a row or by an outside touch leaves
     * it as it was.
     */
    private boolean isSelectAdd = false;     // 弹出框是否展示

    /**
     * One-based page number, sent as text. It is set to 1 after any filter change or pull-down and
     * incremented only by pull-up.
     */
    private int page = 1;
    /**
     * Compared with the row count of each answer to decide whether more pages exist; requests send
     * the size as the literal "10", which matches it.
     */
    private final int PAGE_SZIE = 10;
    private boolean isRefresh = true;       // 是否是下拉刷新，不是加载更多
    private boolean isMore = true;       // 是否还有更多

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nearby_people);

        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTitle("附近的人");
        topBar.setVisi(true, false, false, true, true, false);

        findViewById(R.id.iv_topbar_rightimage).setOnClickListener(this);
        all_people = (TextView) findViewById(R.id.tv_near_allpeople);
        designer = (TextView) findViewById(R.id.tv_near_designer);
        fastion = (TextView) findViewById(R.id.tv_near_fastion);
        fastion = (TextView) findViewById(R.id.tv_near_fastion);
        all_people.setOnClickListener(this);
        designer.setOnClickListener(this);
        fastion.setOnClickListener(this);
        topbarRight = (ImageView) findViewById(R.id.iv_topbar_rightimage);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_nearbypeople_pulltorefreshlist);
        // The adapter and item clicks go on the inner ListView taken from the pull-to-refresh
        // wrapper, while the refresh callbacks are set on the wrapper itself.
        listView = pullToRefreshListView.getRefreshableView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);

        // The filter menu is inflated without a parent and kept for the screen's lifetime; its
        // four rows share this activity's onClick.
        popupView = View.inflate(this, R.layout.pop_item_nearbypeople, null);
        // 全部
        seeAll = (TextView) popupView.findViewById(R.id.pop_nearbypeople_seeall);
        // 只看女生
        seeGirl = (TextView) popupView.findViewById(R.id.pop_nearbypeople_seegirl);
        // 只看男生
        seeBoy = (TextView) popupView.findViewById(R.id.pop_nearbypeople_seeboy);
        // 清除定位并退出
        cleanAndLogout = (TextView) popupView.findViewById(R.id.pop_nearbypeople_cleanandlog);
        seeAll.setOnClickListener(this);
        seeGirl.setOnClickListener(this);
        seeBoy.setOnClickListener(this);
        cleanAndLogout.setOnClickListener(this);
        popupWindow = new PopupWindow(popupView, WindowUtils.getViewWidth(popupView), WindowUtils.getViewHeight(popupView));
        // Not focusable, so touches outside the popup still reach the activity's own views, such
        // as the role tabs.
        popupWindow.setFocusable(false);

        waitDialog = new WaitDialog(this);

        // setCompoundDrawables does not size the drawable, so its bounds are fixed here to its
        // minimum width and height; without them the underline marking the active tab would not be
        // drawn.
        drawable = getResources().getDrawable(R.drawable.bg_red_line);
        drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // Dismisses the menu and consumes the event when an outside-touch action reaches it; other
        // events pass through.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing() && MotionEvent.ACTION_OUTSIDE == event.getAction()) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {

        // The adapter is bound to users before any request is sent, so each answer only needs
        // notifyDataSetChanged.
        adapter = new ListNearbyPeopleAdapter(this, users);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        pullToRefreshListView.setOnRefreshListener(this);

        // 开始定位
        AppContext.getAppContext().requestLocation();
        // The address is read right after the location request. The first page is loaded only if
        // the address reports a valid fix; otherwise a toast is shown and the screen closes.
        locationBean = AppContext.getAppContext().getAdderss();
        if (locationBean.isLocation()) {
            // 请求附近的人
            DC.getInstance().userNearPerson(this,
                    SharePerferncesUtil.getInstance().getToken(),
                    String.valueOf(locationBean.getLng()),
                    String.valueOf(locationBean.getLat()),
                    type,
                    gender,
                    page + "",
                    "10",
                    false);
            // The wait dialog is shown after the call is issued and is closed only in
            // onDataReturn.
            waitDialog.showWaittingDialog();

        } else {
            TostMessage("定位失败！");
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each tap flips isSelectAdd, so taps alternate between opening the menu under the
            // icon and dismissing it.
            case R.id.iv_topbar_rightimage:
                // 弹出框
                isSelectAdd = !isSelectAdd;
                if (isSelectAdd) {
                    popupWindow.showAsDropDown(topbarRight);
                } else {
                    popupWindow.dismiss();
                }
                break;
            // On a role tab, the tapped tab gets the dark text colour and the red underline, and
            // the other two turn grey. type is set to the tab's code, gender resets to 0, and
            // paging restarts at page 1 with isRefresh so the answer replaces the list.
            case R.id.tv_near_allpeople:
                // 全部人
                all_people.setCompoundDrawables(null, null, null, drawable);
                all_people.setTextColor(0xff525252);
                designer.setCompoundDrawables(null, null, null, null);
                designer.setTextColor(0xffc8c8c8);
                fastion.setCompoundDrawables(null, null, null, null);
                fastion.setTextColor(0xffc8c8c8);
                type = "0";
                gender = "0";
                page = 1;
                isRefresh = true;
                // The request is sent only when the coordinates exist and report a valid fix;
                // otherwise only a toast is shown, while the new highlight and filter values stay
                // in place for the next refresh.
                if (locationBean != null && locationBean.isLocation()) {
                    DC.getInstance().userNearPerson(this,
                            SharePerferncesUtil.getInstance().getToken(),
                            String.valueOf(locationBean.getLng()),
                            String.valueOf(locationBean.getLat()),
                            type,
                            gender,
                            page + "",
                            "10",
                            false);
                    waitDialog.showWaittingDialog();
                } else {
                    TostMessage("获取位置信息失败");
                }
                break;
            // Same steps as the all-people tab, with type 1.
            case R.id.tv_near_designer:
                // 设计师
                designer.setCompoundDrawables(null, null, null, drawable);
                designer.setTextColor(0xff525252);
                all_people.setCompoundDrawables(null, null, null, null);
                all_people.setTextColor(0xffc8c8c8);
                fastion.setCompoundDrawables(null, null, null, null);
                fastion.setTextColor(0xffc8c8c8);
                type = "1";
                gender = "0";
                page = 1;
                isRefresh =true;
                if (locationBean != null && locationBean.isLocation()) {
                    DC.getInstance().userNearPerson(this,
                            SharePerferncesUtil.getInstance().getToken(),
                            String.valueOf(locationBean.getLng()),
                            String.valueOf(locationBean.getLat()),
                            type,
                            gender,
                            page + "",
                            "10",
                            false);
                    waitDialog.showWaittingDialog();
                } else {
                    TostMessage("获取位置信息失败");
                }

                break;
            // Same steps as the all-people tab, with type 2.
            case R.id.tv_near_fastion:
                // 时尚模特
                fastion.setCompoundDrawables(null, null, null, drawable);
                fastion.setTextColor(0xff525252);
                all_people.setCompoundDrawables(null, null, null, null);
                all_people.setTextColor(0xffc8c8c8);
                designer.setCompoundDrawables(null, null, null, null);
                designer.setTextColor(0xffc8c8c8);
                type = "2";
                gender = "0";
                isRefresh = true;
                page = 1;
                if (locationBean != null && locationBean.isLocation()) {
                    DC.getInstance().userNearPerson(this,
                            SharePerferncesUtil.getInstance().getToken(),
                            String.valueOf(locationBean.getLng()),
                            String.valueOf(locationBean.getLat()),
                            type,
                            gender,
                            page + "",
                            "10",
                            false);

                    waitDialog.showWaittingDialog();
                } else {
                    TostMessage("获取位置信息失败");
                }

                break;
            // The gender rows keep the current role type and change only gender. Each marks the
            // chosen row in red and the other two in grey, then reloads from page 1 so the list is
            // replaced.
            case R.id.pop_nearbypeople_seegirl:
                popupWindow.dismiss();
                // 只看女生
                seeGirl.setTextColor(0xff9b2022);
                seeAll.setTextColor(0xff646464);
                seeBoy.setTextColor(0xff646464);
                gender = "2";
                isRefresh =true;
                page = 1;
                if (locationBean != null && locationBean.isLocation()) {
                    DC.getInstance().userNearPerson(this,
                            SharePerferncesUtil.getInstance().getToken(),
                            String.valueOf(locationBean.getLng()),
                            String.valueOf(locationBean.getLat()),
                            type,
                            gender,
                            page + "",
                            "10",
                            false);
                    waitDialog.showWaittingDialog();
                } else {
                    TostMessage("获取位置信息失败");
                }

                break;
            // Same steps with gender 1; here the popup is dismissed after recolouring rather than
            // before, which does not change the request.
            case R.id.pop_nearbypeople_seeboy:
                // 只看男生
                seeBoy.setTextColor(0xff9b2022);
                seeAll.setTextColor(0xff646464);
                seeGirl.setTextColor(0xff646464);
                popupWindow.dismiss();
                gender = "1";
                page = 1;
                isRefresh = true;
                if (locationBean != null && locationBean.isLocation()) {
                    DC.getInstance().userNearPerson(this,
                            SharePerferncesUtil.getInstance().getToken(),
                            String.valueOf(locationBean.getLng()),
                            String.valueOf(locationBean.getLat()),
                            type,
                            gender,
                            page + "",
                            "10",
                            false);
                    waitDialog.showWaittingDialog();
                } else {
                    TostMessage("获取位置信息失败");
                }

                break;
            case R.id.pop_nearbypeople_seeall:
                // 全部
                seeAll.setTextColor(0xff9b2022);
                seeBoy.setTextColor(0xff646464);
                seeGirl.setTextColor(0xff646464);
                popupWindow.dismiss();
                gender = "0";
                page = 1;
                isRefresh = true;
                if (locationBean != null && locationBean.isLocation()) {
                    DC.getInstance().userNearPerson(this,
                            SharePerferncesUtil.getInstance().getToken(),
                            String.valueOf(locationBean.getLng()),
                            String.valueOf(locationBean.getLat()),
                            type,
                            gender,
                            page + "",
                            "10",
                            false);
                    waitDialog.showWaittingDialog();
                } else {
                    TostMessage("获取位置信息失败");
                }
                break;
            // Closes the menu, then runs the clear-location task with the stored token.
            case R.id.pop_nearbypeople_cleanandlog:

                popupWindow.dismiss();

                // 清除定位并退出
                new CleanLocationAndLogout().execute(SharePerferncesUtil.getInstance().getToken());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataReturn(String id, Map<String, Object> result) {

        // The wait dialog and both pull indicators are reset before the result is checked, so they
        // also close on failed answers.
        waitDialog.dismissWaittingDialog();
        pullToRefreshListView.onPullDownRefreshComplete();
        pullToRefreshListView.onPullUpRefreshComplete();

        // Rows are read only when ResultUtil.disposeResult accepts the result map; the list stored
        // under the key result is then used.
        if (ResultUtil.disposeResult(this, result)) {

            ArrayList<Map<String, Object>> datas = ResultUtil.getListFromResult(result, "result");
            // A short page ends paging. With a page size of 10, an answer of 7 rows sets isMore
            // false so pull-up stops requesting, while exactly 10 rows keeps it true even if no
            // later page exists.
            if (datas.size() < PAGE_SZIE) {
                isMore = false;
            } else {
                isMore = true;
            }
            if (isRefresh) {// 是否清除用户数据，如果是刷新数据，则清空以前的数据
                users.clear();
            }
            UserInfo userInfo;
            for (Map<String, Object> data : datas) {
                userInfo = new UserInfo();
                // Each field is turned into text by concatenation, so a missing key is stored as
                // the text "null" rather than as null or an empty string.
                userInfo.setDistance(data.get("distance") + "");
                userInfo.setHead(data.get("head_pic") + "");
                userInfo.setNickName(data.get("nickname") + "");
                userInfo.setUserId(data.get("customer_id") + "");
                users.add(userInfo);
            }
            // One notify after all rows are added refreshes the list once per answer.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Cached answers are ignored; only live answers update the list.
     */
    @Override
    public void onCacheReturn(String id, Map<String, Object> result) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉
        page = 1;
        isRefresh = true;  //将刷新置为true
        // Pull-down refresh reads the shared stored address again before the request is sent;
        // locationBean is the object returned by getAdderss, so the request uses its values.
        locationBean = AppContext.getAppContext().getAdderss();
        // The last-updated label shows the refresh time in year-month-day hour:minute form.
        pullToRefreshListView.setLastUpdatedLabel(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis())));
        // Requests page 1 with the current type and gender, so a refresh keeps the chosen tab and
        // gender filter.
        DC.getInstance().userNearPerson(this, SharePerferncesUtil.getInstance().getToken(),
                String.valueOf(locationBean.getLng()),
                String.valueOf(locationBean.getLat()), type,
                gender, page + "", "10", false);
        waitDialog.showWaittingDialog();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 上拉
        if (isMore) {
            // The next page is requested with isRefresh false so that onDataReturn appends rows;
            // when isMore is false, nothing is sent.
            page++;
            isRefresh = false;
            DC.getInstance().userNearPerson(this, SharePerferncesUtil.getInstance().getToken(),
                    String.valueOf(locationBean.getLng()),
                    String.valueOf(locationBean.getLat()), type,
                    gender, page + "", "10", false);
            waitDialog.showWaittingDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's user id must be non-empty to open the profile screen, which receives it
        // under the extra key UserId.
        if(StringUtils.isEmpty(users.get(position).getUserId())){
            TostMessage("您访问的用户不存在！");
        }else {
            Intent intent = new Intent(NearByPeople.this,PersionPage.class);
            intent.putExtra("UserId", users.get(position).getUserId());
            startActivity(intent);
        }
    }

    // 清除位置信息并注销
    private class CleanLocationAndLogout extends AsyncTask<String, Integer, BaseBean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the activity's loading indicator before the background call; onPostExecute
            // closes it through UIHelper.clseLoding.
            NearByPeople.this.ShowLoding();
        }

        @Override
        protected BaseBean doInBackground(String... params) {
            BaseBean baseBean = null;
            // The request body nests a map holding the token under the key params; this is the
            // form passed to DataLoadHelper.baseBean for the clear-location address.
            Map<String, Object> mapParams = new HashMap<String, Object>();
            Map<String, String> stringMap = new HashMap<String, String>();
            stringMap.put("token", params[0]);
            mapParams.put("params", stringMap);
            try {
                baseBean = DataLoadHelper.baseBean(mapParams, URLs.URL_CLEANLOCATION);
            } catch (AppException e) {
                e.printStackTrace();
            }

            return baseBean;
        }

        @Override
        protected void onPostExecute(BaseBean result) {
            super.onPostExecute(result);
            UIHelper.clseLoding();
            if (result != null) {
                // Only status 200 closes the screen; any other status shows a failure toast and
                // the screen stays open.
                if (result.getStatus().equals("200")) {
                    finish();
                    // 成功
                } else {
                    TostMessage("清除位置失败");
                }
            }
        }
    }
}
