/*
 * Shows a paged feed of posts near the user's saved location in a pull-to-refresh list, and opens
 * a detail or web page when a row is tapped. initView builds the views. initData then creates the
 * dynamicBeans list that the adapter shares and requests page 1 with the location's coordinates,
 * province and city. Pull-down resets page to 1 and marks the next reply as a replacement. Pull-up
 * asks for the next page only when the last reply was a full one. onDataReturn turns each reply's
 * "result" rows into DynamicBean objects through setData, replaces or extends the list, and tells
 * the adapter to redraw.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListHomePageAdapter;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.beans.LocationBean;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SameCityShowActivity extends BaseActivity implements OnDataReturnListener, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    private PullToRefreshListView pullToRefreshListView;
    /**
     * Cleared when a reply brings fewer than 10 rows; while false, a pull-up sends no request.
     */
    private boolean isMore = true;
    private ListView listView;
    /**
     * The same list object is handed to the adapter, so it is changed in place and not reassigned
     * after initData; onItemClick indexes it by row position.
     */
    private List<DynamicBean> dynamicBeans;
    private ListHomePageAdapter homePageAdapter;
    /**
     * True means the next successful reply replaces the list, false means it is appended. It
     * starts true so the load from initData fills the empty list.
     */
    private boolean isRefresh = true;
    private WaitDialog waitDialog;
    /**
     * Page number starting at 1, sent as text with each request.
     */
    private int page = 1;
    private final int pageSize = 10;

    /**
     * Read once in initData and reused by every later pull, so the location used stays the one
     * read when the screen opened.
     */
    private LocationBean location;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_same_city_show);
        TopBar  topBar= (TopBar)findViewById(R.id.topbar);
        topBar.setTitle("同城发布");
        topBar.setVisi(true,false,false,true,false,false);
        // The back icon sends its clicks to this activity, which gets its click handling from
        // BaseActivity.
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_same_city_show_pulltorefreshlist);
        pullToRefreshListView.setOnRefreshListener(this);

        // The wrapper handles the pull gestures, and item clicks are registered on the ListView
        // inside it.
        listView = pullToRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        waitDialog = new WaitDialog(this);

    }

    @Override
    protected void initData() {
        dynamicBeans = new ArrayList<>();
        // The adapter is built around the still-empty list before any request, so later changes to
        // dynamicBeans show after notifyDataSetChanged.
        homePageAdapter = new ListHomePageAdapter(this, dynamicBeans);
        listView.setAdapter(homePageAdapter);
        location = AppContext.getAppContext().getAdderss();
        // Requests page 1, with longitude and latitude turned into text and a page size of "10".
        // This activity is passed as the listener, so the reply is handled in onDataReturn.
        DC.getInstance().userSameCity(this,
                SharePerferncesUtil.getInstance().getToken(),
                location.getLng()+"",
                location.getLat()+"",
                location.getProvince(),
                location.getCity(),
                page+"",
                "10",
                true);
        // The wait dialog stays up until onDataReturn dismisses it.
        waitDialog.showWaittingDialog();
    }

    @Override
    public void onDataReturn(String id, Map<String, Object> bean) {
        // Every reply, success or failure, dismisses the dialog and ends both pull animations, so
        // no spinner keeps running after an error.
        waitDialog.dismissWaittingDialog();
        pullToRefreshListView.onPullDownRefreshComplete();
        pullToRefreshListView.onPullUpRefreshComplete();
        // If disposeResult reports failure, the list and the adapter are left as they were.
        if (ResultUtil.disposeResult(this, bean)) {
            if (isRefresh) {
                // Clearing happens only after a successful reply, so a failed pull-down keeps the
                // old rows on screen.
                dynamicBeans.clear();
            }
            List<Map<String, Object>> map = ResultUtil.getListFromResult(bean, "result");
            // A short page ends paging. For example, 7 rows set isMore to false, so the next
            // pull-up does nothing. Exactly 10 rows keep it true, even if the following page turns
            // out empty.
            if (map.size() < 10) {
                isMore = false;
            } else {
                isMore = true;
            }
            // New beans are appended before the adapter is notified, so the redraw sees the full
            // list.
            setData(map);
            homePageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Converts each raw row into a DynamicBean and appends it to dynamicBeans in reply order. Most
     * fields are copied with string concatenation, so a missing key becomes the text "null" rather
     * than a null reference.
     */
    private void setData(List<Map<String, Object>> maps) {
        for (Map<String, Object> map : maps) {
            DynamicBean dynamicBean = new DynamicBean();
            dynamicBean.setDynamicId("" + map.get("feed_id"));
            // Image size is set only when both keys are present. Each raw value is parsed from its
            // text form, and the two numbers WindowUtils returns are stored as width and height.
            if (map.containsKey("pic_width") && map.containsKey("pic_height")) {
                int[] intg = WindowUtils.getImageFixWidthHeight(Integer.parseInt(map.get("pic_width").toString()), Integer.parseInt(map.get("pic_height").toString()));
                dynamicBean.setImgWidth(intg[0]);
                dynamicBean.setImgHeight(intg[1]);
            }
            dynamicBean.setContent("" + map.get("content"));
            dynamicBean.setUserId("" + map.get("customer_id"));
            dynamicBean.setTimeString("" + map.get("publish_timestamp"));
            dynamicBean.setForwardUserId("" + map.get("forwardUserId"));
            dynamicBean.setForward("" + map.get("isForward"));
            // The forwarded fields are copied only when setForward, given the isForward text, has
            // marked the bean as forwarded.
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
            dynamicBean.setDelete("" + map.get("forwardIsDel"));
            dynamicBean.setAnswerHeadUrl("" + map.get("answerHeadUrl"));// 图标
            dynamicBean.setAnswerDigCnt("" + map.get("answerDiggCnt"));// 答案赞的人数
            dynamicBean.setAnswerContent("" + map.get("answerContent"));// 回答
            dynamicBean.setServiceName(map.get("serviceName") + "");
            dynamicBean.setServiceUrl(map.get("serviceUrl") + "");
            dynamicBean.setD2cUrl(map.get("d2cUrl") + "");
            // If any step in this block throws, the message is logged, the fields after that step
            // stay unset, and the row is still added to the list.
            try {
                List<String> list = (List<String>) map.get("imgUrls");
                dynamicBean.setImageurl(list);
                dynamicBean.setAddress("" + map.get("address"));
                dynamicBean.setNickName("" + map.get("nickName"));
                dynamicBean.setType("" + map.get("type"));

            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
            // A separate try, so a bad imgUrlsNew value does not undo the fields set above.
            try {
                List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("imgUrlsNew");
                dynamicBean.setImgUrlsNew(list);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
            dynamicBeans.add(dynamicBean);
        }
    }

    /**
     * Cached replies are ignored; only live replies fill the list.
     */
    @Override
    public void onCacheReturn(String id, Map<String, Object> bean) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down goes back to the first page and marks the reply as a replacement.
        isRefresh = true;
        page = 1;
        DC.getInstance().userSameCity(this,
                SharePerferncesUtil.getInstance().getToken(),
                location.getLng()+"",
                location.getLat()+"",
                location.getProvince(),
                location.getCity(),
                page+"",
                "10",
                true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // isRefresh is cleared even when no request follows, so that the next pull-up reply is
        // appended.
        isRefresh = false;
        // The page moves forward only while more data is expected. For example, after page 2
        // returned 10 rows, page 3 is requested and its rows are appended.
        if (isMore) {
            page++;
            DC.getInstance().userSameCity(this,
                    SharePerferncesUtil.getInstance().getToken(),
                    location.getLng()+"",
                    location.getLat()+"",
                    location.getProvince(),
                    location.getCity(),
                    page+"",
                    "10",
                    true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's type text chooses the target: ask opens the question screen, post and repost
        // open the comment screen, and order, service and d2c open web pages. Any other type does
        // nothing.
        if ("ask".equals(dynamicBeans.get(position).getType())) {
            UIHelper.ShowQuestionInfo(this,
                    dynamicBeans.get(position).getDynamicId(), position);
        }else if ("post".equals(dynamicBeans.get(position).getType())||"repost".equals(dynamicBeans.get(position).getType())) {
            startActivity(CommentDynamic.setIntent(this,
                    dynamicBeans.get(position).getDynamicId()));
        } else if ("order".equals(dynamicBeans.get(position).getType())) {
            if(dynamicBeans.get(position).getContent()==null){
                Toast.makeText(this,"无效订单",Toast.LENGTH_SHORT).show();
                return;
            }
            // Order content is split on commas, and the second part is used as the order id in the
            // page path. For example, content "x,123" opens .../order_id/123.html, while content
            // with no comma shows the invalid-order toast.
            String[] temp = dynamicBeans.get(position).getContent().split(",");
            if(temp==null || ((temp!=null)&&(temp.length<=1))){
                Toast.makeText(this,"无效订单",Toast.LENGTH_SHORT).show();
                return;
            }
            WebActivity.goUrlShow(this, URLs.HTTP + URLs.HOST + "/Hfashion/shareScheme/order_id/" + temp[1] + ".html");
        } else if ("service".equals(dynamicBeans.get(position).getType())) {
            // The service URL is joined as a path to the app's scheme and host; an empty one shows
            // a toast instead.
            if(TextUtils.isEmpty(dynamicBeans.get(position).getServiceUrl())){
                Toast.makeText(this,"无效服务",Toast.LENGTH_SHORT).show();
                return;
            }
            WebActivity.goUrlShow(this, URLs.HTTP + URLs.HOST + dynamicBeans.get(position).getServiceUrl());
        } else if ("d2c".equals(dynamicBeans.get(position).getType())) {
            if(TextUtils.isEmpty(dynamicBeans.get(position).getD2cUrl())){
                Toast.makeText(this,"无效链接",Toast.LENGTH_SHORT).show();
                return;
            }
            // The d2c URL is passed as it is, with no host prefix.
            WebActivity.openUI(this,dynamicBeans.get(position).getD2cUrl());
        }
    }
}
