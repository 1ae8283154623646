/*
 * Shows one user's profile header above a paged list of that user's feed entries. initData reads
 * the user id extra and sends a userInfo request. Its reply reaches onDataReturn, which calls
 * setView to fill the header and ask for feed page 1. Each feedList reply is turned into
 * DynamicBean rows that either replace the list or are appended to it. Scrolling to the end while
 * idle calls onLoadMore for the next page, and a MydynamicUp event on EventBus reloads page 1.
 * Tapping a row opens a screen chosen by the row's type.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListHomePageAdapter;
import com.mivenix.android.app.beans.Customer;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.event.MydynamicUp;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.CertificationView;
import com.mivenix.android.app.widget.WaitDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人中心主页
 */
public class MyDynamic extends BaseActivity implements OnDataReturnListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Number of rows asked for per feed page; onDataReturn compares the reply size with the
     * literal 10, so the two values must change together.
     */
    private final static int PAGE_SIZE = 10;
    /**
     * Intent extra key that carries the id of the user to show; without it initData finishes the
     * activity.
     */
    public static final String PERSON_PAGE_USER_ID = "Userid";

    private TextView nickName;
    private TextView signature;
    private ImageView head;
    private ImageView sex;
    private CertificationView certificationView;
    private TextView addressText;
    private TextView titleText;
    private TextView cancleAttention;
    private ImageButton addattention;

    private ListView listView;
    private View contentView;

    /**
     * 1-based feed page number sent with every feedList request; onLoadMore raises it and a
     * MydynamicUp event resets it to 1.
     */
    private int page = 1;
    /**
     * When true, the next feedList reply clears dynamicList before adding rows; onLoadMore sets it
     * to false so later pages are appended.
     */
    private boolean isRefresh = false;
    private List<DynamicBean> dynamicList;

    private ListHomePageAdapter dynamicAdapter;
    private WaitDialog waitDialog;
    /**
     * Cleared when a feed reply has fewer than 10 rows; while it is false, onLoadMore sends
     * nothing.
     */
    private boolean isHasMore = true;
    /**
     * Set while a feedList request is in flight, so load-more does not send another one.
     */
    private boolean isLoading = false;
    /**
     * Mirrors whether titleRelative is currently visible, so setTitleState only touches the view
     * when the state flips.
     */
    private boolean isShowTitle = false;
    /**
     * Stays null until the userInfo reply is parsed; the feed requests in onLoadMore and
     * onEventMainThread check it first.
     */
    private Customer customer;
    private RelativeLayout titleRelative;

    /**
     * Builds the list with the profile layout added as a header row. Because of that header, list
     * positions are one higher than dynamicList indices.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_dynamic);
        contentView = View.inflate(this, R.layout.layout_my_dynamic_top, null);
        head = (ImageView) contentView.findViewById(R.id.activity_my_dynamic_top_image_head);
        head.setOnClickListener(this);
        nickName = (TextView) contentView.findViewById(R.id.activity_my_dynamic_top_text_nickname);
        signature = (TextView) contentView.findViewById(R.id.activity_my_dynamic_top_text_sign);
        sex = (ImageView) contentView.findViewById(R.id.activity_my_dynamic_top_image_sex);
        contentView.findViewById(R.id.activity_my_dynamic_top_back).setOnClickListener(this);

        certificationView = (CertificationView) contentView.findViewById(R.id.activity_my_dynamic_top_certificationview);
        addressText = (TextView) contentView.findViewById(R.id.activity_my_dynamic_top_text_address);
        titleRelative = (RelativeLayout)findViewById(R.id.activity_my_dynamic_relative);
        findViewById(R.id.activity_my_dynamic_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.activity_my_dynamic_listview);
        listView.addHeaderView(contentView);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        listView.setSelector(R.color.transparent);
        waitDialog=new WaitDialog(this);
        // Registration here is matched by the unregister in onDestroy; without it MydynamicUp
        // events are not delivered.
        EventBus.getDefault().register(this);
    }
    /**
     * Reloads the feed from page 1 with isRefresh set, so the reply replaces the current rows.
     * Nothing is sent until customer has been loaded.
     */
    public void onEventMainThread(MydynamicUp event) {
        isRefresh = true;
        page = 1;
        if (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) {
            DC.getInstance().feedList(this,
                    SharePerferncesUtil.getInstance().getToken(), page + "", PAGE_SIZE + "", customer.getCustomerId(), false);
        }
    }

    /**
     * Adapter and list are created before the userInfo request goes out, so the feed reply always
     * has a list to fill. A missing user id extra ends the screen at once.
     */
    @Override
    protected void initData() {
        dynamicList = new ArrayList<>();
        dynamicAdapter = new ListHomePageAdapter(this, dynamicList);
        listView.setAdapter(dynamicAdapter);
        String userId = getIntent().getStringExtra(PERSON_PAGE_USER_ID);
        if (userId != null) {
            DC.getInstance().userInfo(this, SharePerferncesUtil.getInstance().getToken(), null, userId, false);
            waitDialog.showWaittingDialog();
        } else {
            TostMessage("您访问的用户不存在！");
            finish();
        }
    }


    /**
     * Both back buttons close the screen; tapping the header avatar opens UserInfoActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_my_dynamic_back:
            case R.id.activity_my_dynamic_top_back:
                finish();
                break;
            case R.id.activity_my_dynamic_top_image_head:
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * Fills the header from customer and then requests feed page 1, marking isLoading so load-more
     * waits for that reply. A null customer or an empty customer id ends the screen with a toast.
     * So does any exception inside the try, such as a null gender.
     */
    private void setView(Customer customer) {
        try {
            if (customer != null && customer.getCustomerId() != null && customer.getCustomerId().length() > 0) {
                nickName.setText(customer.getNickname());
                signature.setText(customer.getSignature());
                addressText.setText(customer.getDistrictIdStr());
                // Only the exact strings "男" and "女" select an icon; any other gender text hides
                // the sex icon.
                if (customer.getGender().equals("男"))
                    sex.setImageResource(R.drawable.ic_man);
                else if (customer.getGender().equals("女"))
                    sex.setImageResource(R.drawable.ic_woman);
                else
                    sex.setVisibility(View.GONE);
                certificationView.setData(customer.getCertification());
                GlideImgLoadController.loadCircleFromUrl(this, customer.getHeadPic(), head, R.drawable.ic_default_head_pic, false);
                isLoading = true;
                DC.getInstance().feedList(this,
                        SharePerferncesUtil.getInstance().getToken(), page + "", PAGE_SIZE + "", customer.getCustomerId(), false);
            } else {
                TostMessage("您访问的用户不存在!");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            TostMessage("您访问的用户不存在!");
            finish();
        }


    }

    /**
     * Shows or hides the title bar only on a change of state; repeated calls with the same value
     * do nothing.
     */
    private void setTitleState(boolean isShow) {
        LogUtils.e(isShow + ";"+isShowTitle);
        if (isShow && !isShowTitle) {
            isShowTitle = true;
            titleRelative.setVisibility(View.VISIBLE);
        } else if (!isShow && isShowTitle) {
            isShowTitle = false;
            titleRelative.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles both request ids. A "userInfo" reply stores customer and starts the feed through
     * setView. A "feedList" reply is converted row by row into DynamicBean and shown.
     */
    @Override
    public void onDataReturn(String id, Map<String, Object> result) {
            // Runs for every reply, so the dialog shown in initData closes even if the result is
            // rejected below.
            waitDialog.dismissWaittingDialog();
            // Cleared before the result is checked, so a failed feed reply does not block later
            // load-more calls.
            if ("feedList".equals(id)) isLoading = false;
            if (ResultUtil.disposeResult(this, result)) {
                try {
                    if (id.equals("feedList")) {
                        ArrayList<Map<String, Object>> datas = ResultUtil.getListFromResult(result, "result");
                        if (isRefresh) {
                            dynamicList.clear();
                        }
                        // A short page means the server has nothing more. For example, 7 rows set
                        // isHasMore to false and stop onLoadMore, while exactly 10 rows allow
                        // another request.
                        if (datas.size() < 10)
                            isHasMore = false;
                        else
                            isHasMore = true;
                        for (Map<String, Object> map : datas) {
                            DynamicBean dynamicBean = new DynamicBean();
                            dynamicBean.setDynamicId(map.get("feed_id") + "");
                            // Display size for the image is computed only when the row has both
                            // pic_width and pic_height; otherwise the bean keeps its default size.
                            if (map.containsKey("pic_width") && map.containsKey("pic_height")) {
                                int[] array = WindowUtils.getImageFixWidthHeight(Integer.parseInt(map.get("pic_width").toString()), Integer.parseInt(map.get("pic_height").toString()));
                                dynamicBean.setImgWidth(array[0]);
                                dynamicBean.setImgHeight(array[1]);
                            }
                            // Concatenating with "" turns a missing key into the text "null"
                            // rather than a null value.
                            dynamicBean.setContent(map.get("content") + "");
                            dynamicBean.setForwardUserId(map.get("forwardUserId")+"");
                            dynamicBean.setForward(map.get("isForward") + "");
                            dynamicBean.setAnswerContent(map.get("answerContent") + "");
                            // Forward fields are only filled for rows that isForward reports as
                            // forwarded.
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
                            dynamicBean.setOwn(map.get("isOwn") + "");
                            List<String> imgUrls = (List<String>) map.get("imgUrls");
                            dynamicBean.setImageurl(imgUrls);
                            dynamicBean.setAddress(map.get("address") + "");
                            dynamicBean.setNickName(map.get("nickName") + "");
                            dynamicBean.setType(map.get("type") + "");
                            dynamicBean.setDelete(map.get("forwardIsDel")+"");
                            dynamicBean.setAnswerDigCnt(map.get("answerDiggCnt")+"");
                            // Rows may carry the answer avatar under answerHeadUrl or
                            // answerHeadPic; answerHeadUrl wins when present.
                            if(map.containsKey("answerHeadUrl"))
                                dynamicBean.setAnswerHeadUrl(map.get("answerHeadUrl")+"");
                            else
                                dynamicBean.setAnswerHeadUrl(map.get("answerHeadPic")+"");
                            dynamicBean.setTimeString(map.get("publish_timestamp") + "");
                            dynamicBean.setRepost_count(map.get("repost_count")+"");
                            dynamicBean.setUserId(null);
                            // This inner try keeps a bad imgUrlsNew value from dropping the whole
                            // row; the row is still added.
                            try {
                                List<?> imgUrlsNew = (List<?>) map.get("imgUrlsNew");
                                dynamicBean.setImgUrlsNew(imgUrlsNew);
                            } catch (Exception e) {
                                LogUtils.e(e.getMessage());
                            }
                            dynamicList.add(dynamicBean);
                        }
                        // Any exception above skips this refresh, and the catch below only prints
                        // it.
                        dynamicAdapter.notifyDataSetChanged();
                    } else if(id.equals("userInfo")){
                        customer = ResultUtil.getBeanFromResult(result, "result", Customer.class);
                        setView(customer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    @Override
    public void onCacheReturn(String id, Map<String, Object> result) {

    }

    /**
     * Moves to the next page only while isHasMore is set, and appends the reply. The page is
     * raised only when a request goes out and no other feed request is in flight.
     */
    public void onLoadMore() {
        if (isHasMore && !isLoading) {
            if (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) {
                // Appending mode, so the reply for the new page is added under the rows already
                // shown.
                isRefresh = false;
                isLoading = true;
                page++;
                DC.getInstance().feedList(this,
                        SharePerferncesUtil.getInstance().getToken(), page + "", PAGE_SIZE + "", customer.getCustomerId(), false);
            }
        }
    }

    /**
     * The adapter is locked while the list moves and unlocked when it stops. Reaching the last row
     * while idle triggers onLoadMore. getCount includes the header row: with a header and 10
     * entries the count is 11, so loading starts when position 10 is visible.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                //显示图片
                dynamicAdapter.unlock();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                //隐藏图片
                dynamicAdapter.lock();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                //隐藏图片
                dynamicAdapter.lock();
                break;
        }
        if(view.getLastVisiblePosition() == view.getCount()-1){
            if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                onLoadMore();
            }
        }
    }

    /**
     * The title bar appears once the list has scrolled away from the top and hides again at a
     * scroll offset of 0.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LogUtils.e(WindowUtils.getScrollY(listView) + "asdfjasjkdhfjwadhfn");
        if(WindowUtils.getScrollY(listView)==0){
            setTitleState(false);
        }else{
            setTitleState(true);
        }
    }

    /**
     * Opens a screen based on the tapped row's type: ask, post or repost, order, service and d2c
     * each have their own target. Other types do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Removes the header offset; a tap on the header gives -1 and is ignored.
        position = position - 1;
        if(position >= 0){
            if ("ask".equals(dynamicList.get(position).getType())) {
                UIHelper.ShowQuestionInfo(this, dynamicList.get(position).getDynamicId(), position);
            } else if ("post"
                    .equals(dynamicList.get(position).getType())
                    || "repost".equals(dynamicList.get(position).getType())) {
                startActivity(CommentDynamic
                        .setIntent(this, dynamicList.get(position)
                                .getDynamicId()));
            } else if ("order".equals(dynamicList.get(position).getType())) {
                if (dynamicList.get(position).getContent() == null) {
                    Toast.makeText(this, "无效订单", Toast.LENGTH_SHORT).show();
                } else {
                    // The order id is the second comma-separated field of the content. For
                    // example, content "x,123" opens .../order_id/123.html.
                    String[] strs = dynamicList.get(position).getContent()
                            .split(",");
                    if (strs != null && strs.length > 1) {
                        WebActivity.goUrlShow(this, URLs.HTTP
                                + URLs.HOST
                                + "/Hfashion/shareScheme/order_id/"
                                + strs[1] + ".html");
                    } else {
                        Toast.makeText(this, "无效订单", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if ("service".equals(dynamicList.get(position).getType())) {
                if (TextUtils.isEmpty(dynamicList.get(position).getServiceUrl())) {
                    Toast.makeText(this, "无效服务", Toast.LENGTH_SHORT).show();
                } else {
                    // serviceUrl is treated as a path and appended to the app host.
                    WebActivity.goUrlShow(this,
                            URLs.HTTP + URLs.HOST
                                    + dynamicList.get(position)
                                    .getServiceUrl());
                }
            } else if ("d2c".equals(dynamicList.get(position).getType())) {
                if (TextUtils.isEmpty(dynamicList.get(position).getD2cUrl())) {
                    Toast.makeText(this, "无效链接", Toast.LENGTH_SHORT).show();
                } else {
                    // The d2c link is opened as given, without the host prefix.
                    WebActivity.openUI(context, dynamicList.get(position).getD2cUrl());
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Unregisters from EventBus before teardown, matching the register call in initView.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
