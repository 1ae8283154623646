/*
 * Shows a paged, pull-to-refresh list of activity messages from the server, opens the item each
 * message points to, and deletes the listed messages in one request. Loads go through
 * DC.dynamicOrNotice with this fragment as the callback. onStringDataReturn replaces the adapter
 * data for page 1 or appends later pages, and keeps pageIndex and isHashMore up to date for the
 * next pull. The first load happens when the tab first becomes visible. Later loads come from pull
 * gestures, from the adapter reporting it has no data, or from a successful delete. Marking a
 * message read and deleting all messages use two AsyncTasks that post JSON carrying the stored
 * token.
 */
package com.mivenix.android.app.fragment.messagecenter;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.AnswerInfo;
import com.mivenix.android.app.activity.CommentDynamic;
import com.mivenix.android.app.activity.QuestionInfo;
import com.mivenix.android.app.adapter.MessageCenterDynamicAdapter;
import com.mivenix.android.app.beans.gson.MessageDetail;
import com.mivenix.android.app.fragment.HomePageFragment;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.interf.OnAdapterNoDataListener;
import com.mivenix.android.app.interf.OnDataStatusChangedListener;
import com.mivenix.android.app.interf.OnStringDataReturnListener;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.JsonUtil;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.WaitDialog;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心-动态界面
 */

public class DynamicFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnStringDataReturnListener, PullToRefreshBase.OnRefreshListener<ListView>, OnAdapterNoDataListener {

    private View rootView;
    private MessageCenterDynamicAdapter mDynamicAdapter;
    private TextView mDeleteAllView;
    private ListView mListView;
    private TextView mNoMessageView;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Must be set through setOnDataStatusChangedListener before any load completes. The
     * empty-first-page, adapter-no-data and successful-delete paths all call it without a null
     * check.
     */
    private OnDataStatusChangedListener listener;
    /**
     * Holds the delete confirmation dialog so that DeleteAllMessage can dismiss it once the
     * request returns.
     */
    private AlertDialog mAlertDialog;
    private Context mContext;
    private int pageIndex = 1;//记录页数
    private int pageSize = 20;//一次查询条数
    /**
     * Stays true until a response with status 200 arrives. Until then, each time the tab becomes
     * visible, setUserVisibleHint repeats the first load with the wait dialog.
     */
    private boolean isFirst = true;//是否是第一次加载数据
    private WaitDialog mWaitDialog;
    /**
     * Recomputed from the size of each successful page, and read by onPullUpToRefresh to decide
     * whether to request another page.
     */
    private boolean isHashMore =false;//是否拥有更多数据

    /**
     * 设置数据状态变化监听
     */
    public void setOnDataStatusChangedListener(OnDataStatusChangedListener mOnDataStatusChangedListener) {
        this.listener = mOnDataStatusChangedListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message_center_dynamic, null);
            initView();
        }
        // A reused rootView can still be attached to the container of an earlier view hierarchy.
        // It has to be removed there before it is returned for a new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        // initView runs only when rootView is first inflated, so a reused rootView keeps its
        // adapter, listeners and wait dialog.
        mContext = getActivity();
        mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.dynamic_listview);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        // The divider drawable is removed and only the height is set, so rows are 25dp apart with
        // no line drawn between them.
        mListView.setDividerHeight(WindowUtils.dip2px(mContext, 25));
        mListView.setSelector(R.color.transparent);
        mDynamicAdapter = new MessageCenterDynamicAdapter(mContext, this);
        mListView.setAdapter(mDynamicAdapter);
        mDeleteAllView = (TextView) rootView.findViewById(R.id.dynamic_delete_all);
        mNoMessageView = (TextView) rootView.findViewById(R.id.dynamic_no_message);
        mDeleteAllView.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(this);
        // Loading more on scroll is off, so further pages are fetched only by an explicit pull-up
        // gesture.
        mPullToRefreshListView.setScrollLoadEnabled(false);
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setPullLoadEnabled(true);
        mWaitDialog = new WaitDialog(mContext);
    }

    /**
     * 显示和隐藏列表项的删除状态，并移动"全部删除"按钮
     */
    public void showAndHideDynamicDeleteView(boolean isShowDeleteView) {
        mDynamicAdapter.setIsShowDeleteView(isShowDeleteView);
        // Each animation starts from the button's current offset and ends at a fixed value: -53dp
        // when showing and +53dp when hiding. Repeated calls with the same flag therefore do not
        // add up.
        float mTranslationY = mDeleteAllView.getTranslationY();
        if (isShowDeleteView) {
            ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mDeleteAllView, "translationY", new float[]{mTranslationY, -WindowUtils.dip2px(mContext, 53)});
            mAnimator.setDuration(300);
            mAnimator.start();
        } else {
            ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mDeleteAllView, "translationY", new float[]{mTranslationY, WindowUtils.dip2px(mContext, 53)});
            mAnimator.setDuration(300);
            mAnimator.start();
        }
    }

    @Override
    public void onAdapterNoData(String whichAdapter) {
        // Only a report tagged "动态" resets the screen. It shows the empty view, requests page 1
        // again and slides the delete-all button back to its hidden offset.
        if (whichAdapter.equals("动态")) {
            isShowNoMessageView(true);
            pageIndex = 1;
            initData(false);
            initViewStatus();
        }
    }

    /**
     * 初始化数据并且从服务端获取数据
     */
    private void initData(boolean isShowDialog) {
        if (isShowDialog) {
            mWaitDialog.showWaittingDialog();
        }
        // The last-updated label and the stored refresh time are updated before the request is
        // sent, not when its response arrives.
        setLastUpdateTime();
        // The reply comes back through onStringDataReturn under the id "dynamicOrNotice". It asks
        // for page pageIndex holding up to pageSize (20) items, and the fixed "2" argument is
        // passed as is.
        DC.getInstance().dynamicOrNotice(this, SharePerferncesUtil.getInstance().getToken(), "2", pageIndex, pageSize);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Without a network, both pull indicators are closed at once so the header does not keep
        // spinning, and pageIndex is left unchanged.
        if (HttpUtils.isNetworkConnected()) {
            // Resetting to page 1 makes the response replace the adapter data instead of being
            // appended.
            pageIndex = 1;
            initData(false);
        } else {
            mPullToRefreshListView.onPullDownRefreshComplete();
            mPullToRefreshListView.onPullUpRefreshComplete();
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (HttpUtils.isNetworkConnected()) {
            // pageIndex advances only when the last page was full; otherwise the pull-up is
            // completed right away.
            if (isHashMore){
                pageIndex++;
                initData(false);
            } else {
                mPullToRefreshListView.onPullUpRefreshComplete();
            }
        } else {
            mPullToRefreshListView.onPullDownRefreshComplete();
            mPullToRefreshListView.onPullUpRefreshComplete();
        }

    }

    @Override
    public void onClick(View v) {
        // The adapter supplies the string that is sent as message_id in the delete request. A null
        // or empty string means there is nothing to delete, and only a toast appears.
        final String mMessageListStr = mDynamicAdapter.getDeleteAllMessageList();
        if (TextUtils.isEmpty(mMessageListStr)) {
            Toast.makeText(mContext, "当前没有可删除的消息", Toast.LENGTH_SHORT).show();
        } else {
            showCustomDeleteDialog(mMessageListStr);
        }
    }

    private void showCustomDeleteDialog(final String mMessageListStr) {
        // The window is sized to 259x127dp and given the custom layout only after show().
        // AlertDialog builds its own content when it is first shown, and that would replace
        // content set earlier.
        mAlertDialog = new AlertDialog.Builder(mContext).create();
        mAlertDialog.show();
        Window mWindow = mAlertDialog.getWindow();
        mWindow.setLayout(WindowUtils.dip2px(mContext, 259), WindowUtils.dip2px(mContext, 127));
        mWindow.setBackgroundDrawableResource(R.color.transparent);
        mWindow.setContentView(R.layout.custom_dialog);
        TextView cancel = (TextView) mWindow.findViewById(R.id.cancel);
        TextView confirm = (TextView) mWindow.findViewById(R.id.confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming does not close the dialog here. DeleteAllMessage dismisses it in
                // onPostExecute once the request finishes.
                new DeleteAllMessage(DynamicFragment.this).execute(mMessageListStr);
            }
        });

    }

    /**
     * 点击Adapter执行的方法
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The message bean is taken from the row view's tag, not looked up in the adapter by
        // position.
        MessageDetail.MessageDetailResultBean mTag = (MessageDetail.MessageDetailResultBean) view.getTag(R.id.message_center_dynamic_item_tag_id);
        // Is_del of "0" marks a live message. Any other value only shows the deleted-message
        // toast.
        if (mTag.getIs_del().equals("0")) {
            // For an unread message the unread icon is hidden on the row right away, before the
            // server confirms the read status. A failed update is reported only by the toast in
            // SendReadStatus.
            if (mTag.getIs_read().equals("0")) {
                view.findViewById(R.id.dynamic_item_isread_icon).setVisibility(View.GONE);
                new SendReadStatus(this).execute(mTag.getMessage_id());
            }
            jumpMessage(mTag);
        } else {
            Toast.makeText(mContext, "对不起，该消息被删除了!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求回调返回的数据
     */
    @Override
    public void onStringDataReturn(String id, String result) {
        // Every callback first closes the wait dialog and both pull indicators, whatever its id or
        // status.
        mWaitDialog.dismissWaittingDialog();
        mPullToRefreshListView.onPullDownRefreshComplete();
        mPullToRefreshListView.onPullUpRefreshComplete();
        if ("dynamicOrNotice".equals(id)) {
            MessageDetail mMessageDetail = JsonUtil.paseJsonByGson(result, MessageDetail.class);
            // Statuses 301 and 501 build a login AppException that is thrown and caught on the
            // spot. Here that only prints its stack trace, and the list is left as it was.
            if (mMessageDetail.getStatus().equals("301")) {
                try {
                    throw AppException.login(mMessageDetail.getStatus(), "您的帐号在其他地方登录");
                } catch (AppException e) {
                    e.printStackTrace();
                }
            } else if (mMessageDetail.getStatus().equals("501")) {
                try {
                    throw AppException.login(mMessageDetail.getStatus(), mMessageDetail.getDesc());
                } catch (AppException e) {
                    e.printStackTrace();
                }
            } else if (mMessageDetail.getStatus().equals("666")) {
                // A failed page request rolls back the pageIndex++ from the pull-up, so the same
                // page is requested again next time. A first-page failure keeps pageIndex at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
            } else if (mMessageDetail.getStatus().equals("200")) {
                // Any 200 response clears isFirst, even an empty one, so becoming visible again no
                // longer triggers a load.
                isFirst = false;
                if (mMessageDetail.getResult() != null && mMessageDetail.getResult().size() > 0) {
                    isShowNoMessageView(false);
                    List<MessageDetail.MessageDetailResultBean> mMessageDetailResultBeanList = mMessageDetail.getResult();
                    // A page counts as full when it holds exactly pageSize items.
                    if (mMessageDetailResultBeanList.size() == pageSize){
                        // With pageSize 20, a page of 20 items sets isHashMore and the next
                        // pull-up asks for pageIndex+1. A page of 7 clears it, so the next pull-up
                        // closes without a request.
                        isHashMore = true;
                    }else {
                        isHashMore = false;
                    }
                    // Page 1 replaces the adapter data, which covers both the first load and a
                    // pull-down refresh. Higher pages are appended after the items already shown.
                    if (pageIndex == 1) {
                        mDynamicAdapter.setData(mMessageDetailResultBeanList);
                    } else {
                        mDynamicAdapter.addData(mMessageDetailResultBeanList);
                    }
                } else {
                    isHashMore = false;
                    // An empty page 1 means there are no messages: the listener is told and the
                    // empty view replaces the list.
                    if (pageIndex == 1) {
                        listener.onDataStatusChanged();
                        isShowNoMessageView(true);
                    } else {
                        // An empty later page rolls back the pull-up's increment. For example, a
                        // request for page 3 that returns nothing sets pageIndex back to 2. Since
                        // isHashMore is now false, later pull-ups close without asking again.
                        pageIndex--;
                    }
                }
            }
        }
    }

    /**
     * Switches between the empty-message text and the list, so exactly one of them is visible
     * after each call.
     */
    private void isShowNoMessageView(boolean isShow) {
        if (isShow) {
            mNoMessageView.setVisibility(View.VISIBLE);
            mPullToRefreshListView.setVisibility(View.GONE);
        } else {
            mNoMessageView.setVisibility(View.GONE);
            mPullToRefreshListView.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onStringCacheReturn(String id, String result) {

    }

    /**
     * Posts the read status of one message in the background. It returns the raw response text, or
     * null when HttpUrlConn_post throws AppException.
     */
    private class SendReadStatus extends AsyncTask<String, Void, String> {
        private WeakReference<DynamicFragment> activityWeakReference;

        public SendReadStatus(DynamicFragment activity) {
            activityWeakReference = new WeakReference<DynamicFragment>(activity);
        }

        @Override
        protected String doInBackground(String... params) {
            String reqStatus = null;
            try {

                HashMap<String, Object> token = new HashMap<String, Object>();
                token.put("token", SharePerferncesUtil.getInstance().getToken());
                token.put("message_id", params[0]);
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                // The request body is a map with a single "params" entry: a JSONObject holding the
                // token and the message_id. How the map is encoded on the wire is left to
                // HttpUtils.HttpUrlConn_post.
                hashMap.put("params", new JSONObject(token));
                reqStatus = HttpUtils.HttpUrlConn_post(URLs.URL_MESSAGE_DETAIL_SET_READ, hashMap);

            } catch (AppException e) {
                e.printStackTrace();
            }
            return reqStatus;
        }

        @Override
        protected void onPostExecute(String reqStatus) {
            try {
                super.onPostExecute(reqStatus);
                // A null response is ignored. A non-200 status shows a toast only when the network
                // is down. A body that is not JSON or has no "status" field raises JSONException,
                // which is caught and printed.
                if (reqStatus != null) {
                    if (!new JSONObject(reqStatus).getString("status").equals("200")) {
                        if (!HttpUtils.isNetworkConnected()) {
                            Toast.makeText(mContext, "更新状态失败，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据消息类型打开相关动态或者问题详情
     */
    private void jumpMessage(MessageDetail.MessageDetailResultBean sysMsg) {
        //检查消息有效性
        if (sysMsg != null && !TextUtils.isEmpty(sysMsg.getRow_id())) {
            // The message_type code is mapped first to a local type number and then to a screen.
            // "0201" opens the question; "0203", "0214" and "0208" open the answer; "0200",
            // "0211", "0209", "0202" and "0206" open the dynamic comment screen. Any other code
            // leaves -1, and the click opens nothing. For example, "0214" maps to 2, which calls
            // jump2AnswerInfo with Row_id.
            int messageType = -1;
            String mMessage_type = sysMsg.getMessage_type();
            switch (mMessage_type) {
                case "0211":
                case "0200":
                    messageType = 4;
                    break;
                case "0201":
                    messageType = 0;
                    break;
                case "0214":
                    messageType = 2;
                    break;
                case "0208":
                    messageType = 3;
                    break;
                case "0209":
                    messageType = 6;
                    break;
                case "0202":
                    messageType = 7;
                    break;
                case "0206":
                    messageType = 8;
                    break;
                case "0203":
                    messageType = 1;
                    break;
            }
            switch (messageType) {
                case 0:
                    jump2QuestionInfo(sysMsg);
                    break;
                case 1:
                    jump2AnswerInfo(sysMsg);
                    break;
                case 2:
                    jump2AnswerInfo(sysMsg);
                    break;
                case 3:
                    jump2AnswerInfo(sysMsg);
                    break;
                case 4:
                    jump2CommentDynamic(sysMsg);
                    break;
                case 5:
                    jump2CommentDynamic(sysMsg);
                    break;
                case 6:
                    jump2CommentDynamic(sysMsg);
                    break;
                case 7:
                    jump2CommentDynamic(sysMsg);
                    break;
                case 8:
                    jump2CommentDynamic(sysMsg);
                    break;
            }
        } else {
            Toast.makeText(mContext, "该动态不存在了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转到问题详情
     */
    private void jump2QuestionInfo(MessageDetail.MessageDetailResultBean sysMsg) {
        Intent intent = new Intent(mContext, QuestionInfo.class);
        // Each target screen receives the same Row_id under its own extra key: "questionInfoId"
        // here, "AnswerInfoId" for answers and "id" for dynamics.
        intent.putExtra("questionInfoId", sysMsg.getRow_id());
        startActivity(intent);
    }

    /**
     * 跳转到回答详情
     */
    private void jump2AnswerInfo(MessageDetail.MessageDetailResultBean sysMsg) {
        Intent intent = new Intent(mContext, AnswerInfo.class);
        intent.putExtra("AnswerInfoId", sysMsg.getRow_id());
        startActivity(intent);
    }

    /**
     * 跳转到动态详情
     */
    private void jump2CommentDynamic(MessageDetail.MessageDetailResultBean sysMsg) {
        Intent intent = new Intent(mContext, CommentDynamic.class);
        intent.putExtra("id", sysMsg.getRow_id());
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a visible hint while isFirst is still true starts a load, and that load shows the
        // wait dialog. After a 200 response clears isFirst, switching back to this tab does not
        // reload.
        if (isVisibleToUser && isFirst) {
            initData(true);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private String formatDateTime(long time) {
        // A time of 0 yields an empty label. Any other time is formatted as "yyyy-MM-dd HH:mm" in
        // the device's default locale and time zone.
        if (0 == time) {
            return "";
        }

        return new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullToRefreshListView.setLastUpdatedLabel(text);
        // 记录
        SharePerferncesUtil.getInstance().putLastRefreshTime(
                HomePageFragment.class.getName(), DataUtils.getCurTimeStr());
    }

    /**
     * Tells the listener and slides the delete-all button to the +53dp offset that hiding uses.
     * The adapter's delete mode is not changed here.
     */
    private void initViewStatus() {
        listener.onDataStatusChanged();
        float mTranslationY = mDeleteAllView.getTranslationY();
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mDeleteAllView, "translationY", new float[]{mTranslationY, WindowUtils.dip2px(mContext, 53)});
        mAnimator.setDuration(300);
        mAnimator.start();
    }

    /**
     * Sends one delete request for every message listed in the adapter's string, in the same
     * request shape as SendReadStatus but to URLs.DEL_MESSAGE. It returns the raw response, or
     * null when the request throws AppException.
     */
    private class DeleteAllMessage extends AsyncTask<String, Void, String> {
        private WeakReference<DynamicFragment> activityWeakReference;

        public DeleteAllMessage(DynamicFragment activity) {
            activityWeakReference = new WeakReference<DynamicFragment>(activity);
        }

        @Override
        protected String doInBackground(String... params) {
            String reqData = null;
            try {
                HashMap<String, Object> token = new HashMap<String, Object>();
                token.put("token", SharePerferncesUtil.getInstance().getToken());
                token.put("message_id", params[0]);
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("params", new JSONObject(token));
                reqData = HttpUtils.HttpUrlConn_post(URLs.DEL_MESSAGE, hashMap);
            } catch (AppException e) {
                e.printStackTrace();
            }
            return reqData;
        }

        @Override
        protected void onPostExecute(String reqData) {
            try {
                // The confirmation dialog is dismissed first, whatever the outcome, including a
                // null response.
                mAlertDialog.dismiss();
                super.onPostExecute(reqData);
                if (reqData != null) {
                    if (new JSONObject(reqData).getString("status").equals("200")) {
                        Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                        // After a successful delete the adapter is only notified, not cleared. The
                        // empty view is shown and page 1 is requested again, and that response
                        // decides whether the list comes back or the empty view stays.
                        mDynamicAdapter.notifyDataSetChanged();
                        isShowNoMessageView(true);
                        pageIndex = 1;
                        initData(false);
                        initViewStatus();
                    } else {
                        Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
