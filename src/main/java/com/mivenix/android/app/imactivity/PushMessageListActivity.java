/*
 * Shows a paged list of system messages for one message category. The messages are fetched on
 * background threads and handed to the UI through the callBack handler. initView reads the
 * category from the TYPE_ID extra and wires up the pull-to-refresh list, and initData then
 * requests page 1. Pulling down resets page to 1 and pulling up advances it. The handler either
 * replaces the list (page 1) or appends and re-sorts it (later pages), and it rolls page back when
 * a request fails. Tapping a message marks it read on the device and on the server, then opens a
 * screen chosen by category and message type.
 */
package com.mivenix.android.app.imactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.AnswerInfo;
import com.mivenix.android.app.activity.BaseActivity;
import com.mivenix.android.app.activity.CommentDynamic;
import com.mivenix.android.app.activity.QuestionInfo;
import com.mivenix.android.app.activity.WalletActivity;
import com.mivenix.android.app.activity.WebActivity;
import com.mivenix.android.app.adapter.SystemMessageListAdapter;
import com.mivenix.android.app.beans.SysMessage;
import com.mivenix.android.app.beans.SystemMessage;
import com.mivenix.android.app.fragment.HomePageFragment;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PushMessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * HELP and DISPOSE are the two category values accepted from TYPE_ID; the chosen one is also
     * sent to the server as message_category.
     */
    public static final int HELP = 1;              //服务助手
    public static final int DISPOSE = 2;       //待他人处理
    /**
     * Stays -1 only until initView runs; if the intent has no TYPE_ID extra it becomes 1, which is
     * HELP.
     */
    private int typeID = -1;
    /**
     * Message codes for callBack; they only need to differ from each other, and U_R_S / U_R_F are
     * the codes that sendReadReq posts.
     */
    private final int GET_DATA = -16711695;
    private final int UPDATE = -16711694;
    private final int UPDATE_FAILED = 65523;
    private final int NO_NEWORK = 65524;

    private final int U_R_S = 65525;
    private final int U_R_F = 65526;

    /**
     * Page number sent with each list request, starting at 1. The refresh callbacks, the worker
     * thread and the handler all share it: pull-up increments it before requesting, and a failure
     * decrements it so the same page is asked for again next time.
     */
    private int page = 1;
    private final int PAGE_SIZE = 20;
    /**
     * Passed to SystemMessage as its pageType: FIRST for the initial load, UPDATE_NEW for both
     * pull directions.
     */
    private final int FIRST = 0x00000000;
    private final int UPDATE_NEW = 0x00000001;

    private ListView mListView;
    private PullToRefreshListView mPullListView;
    private SystemMessageListAdapter adapter;
    /**
     * Static, so every instance shares it. A page-1 result replaces the whole list, later pages
     * are appended to it, and the adapter is always built on this list.
     */
    private static List<SysMessage> messageList;
    private Thread getDispose, sendReadThread;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.im_push_messagelist);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setVisi(true, false, false, true, false, false);
        // typeID must be set before initData, because getMessageData and the item-click routing
        // both read it.
        typeID = getIntent().getIntExtra("TYPE_ID", 1);
        if (typeID == HELP) {
            topBar.setTitle(getResources().getString(R.string.pingweixiaozhu));
        } else if (typeID == DISPOSE) {
            topBar.setTitle(getResources().getString(R.string.undispose));
        } else {
            // An unknown category only shows a toast; the title is left unset and loading still
            // goes ahead with that typeID.
            Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
        }
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);

        mPullListView = (PullToRefreshListView) findViewById(R.id.messagelistview);
        mListView = mPullListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPullListView.setOnRefreshListener(this);
        // Must come after mPullListView is assigned, since it sets the label on that view.
        setLastUpdateTime();
        mListView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // The list must exist before any UPDATE append or item click; the first request uses the
        // typeID set in initView.
        messageList = new ArrayList<>();
        getMessageData(typeID, FIRST);
    }

    /**
     * Used for non-HELP categories. It routes on the trimmed message type code to a detail screen
     * and passes the row ID as a string; unmatched codes do nothing, and any exception, such as a
     * null type, is caught and printed.
     */
    private void jumpMessage(SysMessage sysMsg) {
        try {
            if (sysMsg != null && sysMsg.getMessageTitle() != null) {
                // "0200" and "0209" open the same screen with the same extra as "0202".
                if (sysMsg.getMessageType().trim().equals("0200") || "0209".equals(sysMsg.getMessageType().trim())) {
                    Intent intent = new Intent(this, CommentDynamic.class);
                    intent.putExtra("id", "" + sysMsg.getRowID());
                    startActivity(intent);
                } else if (sysMsg.getMessageType().trim().equals("0201")) {
                    Intent intent = new Intent(this, QuestionInfo.class);
                    intent.putExtra("questionInfoId", "" + sysMsg.getRowID());
                    startActivity(intent);
                } else if (sysMsg.getMessageType().trim().equals("0202")) {
                    Intent intent = new Intent(this, CommentDynamic.class);
                    intent.putExtra("id", "" + sysMsg.getRowID());
                    startActivity(intent);
                } else if (sysMsg.getMessageType().trim().equals("0203")) {
                    Intent intent = new Intent(this, AnswerInfo.class);
                    intent.putExtra("AnswerInfoId", "" + sysMsg.getRowID());
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for the HELP category. A goUrl longer than 6 characters on a type starting with "04"
     * opens a web page, "0301" opens the wallet, and anything else opens SystemMessageInfoActivity
     * with the serialized message and the category. Nothing happens when the title is null.
     */
    private void jumpUserCenter(SysMessage sysMsg) {
        try {
            if (sysMsg != null && sysMsg.getMessageTitle() != null) {

                if (sysMsg.getGoUrl() != null && sysMsg.getGoUrl().length() > 6 && sysMsg.getMessageType().startsWith("04")) {
                    String url = sysMsg.getGoUrl().replace("http://", "");
                    jumpToShiShangGuWen(url);
                } else if (sysMsg.getMessageType().equals("0301")) {
                    Intent intent = new Intent(this, WalletActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SystemMessageInfoActivity.class);
                    intent.putExtra("Type", typeID);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("Message", sysMsg);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到时尚顾问
     */
    private void jumpToShiShangGuWen(String url) {
        // The city stays empty when none is known or encoding fails; otherwise it is URL-encoded
        // as UTF-8 so it can sit in the query string.
        String city = "";
        try {
            try {
                if (StringUtils.isEmpty(AppContext.getAppContext().getAdderss().getCity())) {
                    city = "";
                } else {
                    city = URLEncoder.encode(AppContext.getAppContext().getAdderss().getCity(), "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
            }
            String urlStr = "http://" + url + "?token=" + SharePerferncesUtil.getInstance().getToken() + "&city=" + city;
            WebActivity.openUI(context, urlStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在此添加adapter
     */
    private void setAdpater() {
        // Sorting uses SysMessage's natural ordering. A new adapter is built on every call, so the
        // list view is rebound from scratch.
        if (messageList != null && !messageList.isEmpty()) {
            Collections.sort(messageList);       ///重新将消息排序
        }
        adapter = new SystemMessageListAdapter(this, messageList, typeID);
        mListView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_topbar_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        // The tapped position is used directly as an index into messageList, so the list and the
        // adapter must hold the same rows in the same order.
        SysMessage temp = messageList.get(position);

        System.out.println("message_temp:" + temp);
        System.out.println("RowID = " + temp.getRowID());

        // A nonzero delete flag means the message is gone, so it only shows a toast and neither
        // marks it read nor navigates.
        if (temp.getRow_id_is_del() == 0) {//消息未被删除
            // The server read request is sent only for unread messages. The local flag is set
            // right after, so onResume's notifyDataSetChanged shows the row as read when the user
            // comes back.
            if (temp.getIsRead() == 0) {//为0表示未读
                sendReadReq(temp.getMessageID() + "");
            }

            messageList.get(position).setIsRead(1);

            // 1 is the HELP category.
            if (typeID == 1) {
                jumpUserCenter(temp);
            } else {
                jumpMessage(temp);
            }
        } else { //否则该消息已被删除
            UIHelper.TostMessage("对不起，该消息被删除了!");
        }
    }

    /**
     * Builds a JSON body from the token, category, current page and page size, then posts it and
     * parses the reply with SystemMessage. Status 200 on page 1 sends GET_DATA. Status 200 on a
     * later page sends UPDATE if rows came back, otherwise a toast plus UPDATE_FAILED. Any other
     * status or an AppException sends UPDATE_FAILED, and no network sends NO_NEWORK. page is read
     * when the thread runs, not when it is created.
     */
    private void getMessageData(final int typeID, final int pageType) {

        getDispose = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (HttpUtils.isNetworkConnected()) {
                        HashMap<String, Object> token = new HashMap<String, Object>();
                        token.put("token", SharePerferncesUtil.getInstance().getToken());
                        token.put("message_category", typeID);
                        System.out.println("typeID=" + typeID);
                        token.put("page", page);//页数（从1开始）
                        token.put("page_size", PAGE_SIZE);//每页显示数
                        HashMap<String, Object> params = new HashMap<String, Object>();

                        // The server expects one "params" field holding the JSON object.
                        params.put("params", new JSONObject(token));
                        String data = HttpUtils.HttpUrlConn_post(URLs.URL_MESSAGE_DETAIL, params);

                        SystemMessage sysMessage = new SystemMessage(data, pageType);
                        System.out.println("sysMessage:" + sysMessage);
                        // On page 1 even an empty result goes through GET_DATA, so the list is
                        // cleared rather than kept.
                        if (sysMessage.getStatus().equals("200") && page == 1) {
                            callBack.obtainMessage(GET_DATA, sysMessage.getSysMessageList()).sendToTarget();
                        } else if (sysMessage.getStatus().equals("200") && page != 1) {
                            if (sysMessage.getSysMessageList() != null && !sysMessage.getSysMessageList().isEmpty() && sysMessage.getSysMessageList().size() > 0) {
                                callBack.obtainMessage(UPDATE, sysMessage.getSysMessageList()).sendToTarget();
                            } else {
                                // Toasts must be shown on the UI thread, so this worker thread
                                // posts one there.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(PushMessageListActivity.this, "没有更多的消息", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                callBack.sendEmptyMessage(UPDATE_FAILED);
                            }
                        } else {
                            callBack.sendEmptyMessage(UPDATE_FAILED);
                        }
                    } else {
                        callBack.sendEmptyMessage(NO_NEWORK);
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                    callBack.sendEmptyMessage(UPDATE_FAILED);
                }
            }
        });

        getDispose.start();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        System.out.println("头部下拉刷新");
        //先判断网络连接
        if (HttpUtils.isNetworkConnected()) {
            page = 1;
            getMessageData(typeID, UPDATE_NEW);
        } else {
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        System.out.println("底部上拉刷新");
        //先判断网络连接
        if (HttpUtils.isNetworkConnected()) {
            page++;
            getMessageData(typeID, UPDATE_NEW);
        } else {
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
        }
    }

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so
     * every case runs on the UI thread and may touch views. Each case closes both refresh
     * indicators so neither spinner is left running.
     */
    private Handler callBack = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA:
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    // Replaces the list reference; setAdpater then sorts it and binds a fresh
                    // adapter to the new list.
                    messageList = (List<SysMessage>) msg.obj;
                    setAdpater();
                    break;
                case UPDATE:
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    // The adapter holds this same list object, so after sorting in place a
                    // notifyDataSetChanged is enough.
                    messageList.addAll((List<SysMessage>) msg.obj);
                    if (messageList != null && !messageList.isEmpty()) {
                        Collections.sort(messageList);       ///重新将消息排序
                        if (adapter == null) {
                            setAdpater();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case UPDATE_FAILED:
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    // Undoes the increment from onPullUpToRefresh; page never drops below 1.
                    if (page > 1) {
                        page--;
                    }
                    break;
                case NO_NEWORK:
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    if (page > 1) {
                        page--;
                    }
                    TostMessage("网络连接失败，请检查网络设置");
                    break;
            }
        }
    };

    /**
     * 格式化时间
     */
    private String formatDateTime(long time) {
        // A time of 0 yields an empty label.
        if (0 == time) {
            return "";
        }
        // Minute-precision date and time in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /**
     * Shows the current time as the pull label and stores the refresh time under
     * HomePageFragment's class name as the key.
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
        SharePerferncesUtil.getInstance().putLastRefreshTime(HomePageFragment.class.getName(), DataUtils.getCurTimeStr());
    }

    /**
     * 发送系统消息已读请求
     */
    private void sendReadReq(final String msgID) {
        // Posts the token and message_id. If the reply has a status other than "200" it posts once
        // more and ignores that second reply. It then sends U_R_S carrying the first reply's desc.
        // Any exception (network, bad JSON or missing desc) instead sends U_R_F with a fixed text.
        sendReadThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    HashMap<String, Object> token = new HashMap<String, Object>();
                    token.put("token", SharePerferncesUtil.getInstance().getToken());
                    token.put("message_id", msgID);
                    HashMap<String, Object> params = new HashMap<String, Object>();

                    params.put("params", new JSONObject(token));
                    String data = HttpUtils.HttpUrlConn_post(URLs.URL_MESSAGE_DETAIL_SET_READ, params);
                    JSONObject jsonObj = new JSONObject(data);
                    if (jsonObj.has("status")) {
                        if (!jsonObj.getString("status").equals("200")) {//失败时再请求一次
                            HttpUtils.HttpUrlConn_post(URLs.URL_MESSAGE_DETAIL_SET_READ, params);
                        }
                    }

                    Message msg = new Message();
                    msg.what = U_R_S;
                    // getString throws if desc is absent, which lands in the catch and sends U_R_F
                    // instead.
                    msg.obj = jsonObj.getString("desc");
                    callBack.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = U_R_F;
                    msg.obj = "更新状态失败!";
                    callBack.sendMessage(msg);

                }

            }
        });

        sendReadThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (messageList != null) {
            if (adapter != null && mListView != null) {

                // Keeps the scroll position while the rows redraw with read flags that may have
                // changed while a detail screen was open.
                int postion = mListView.getFirstVisiblePosition();
                adapter.notifyDataSetChanged();
                mListView.setSelection(postion);
            }
        }
    }
}
