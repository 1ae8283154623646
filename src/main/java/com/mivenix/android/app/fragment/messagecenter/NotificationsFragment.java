/*
 * Shows a paged list of notices in a pull-to-refresh list, loads the pages through DC's
 * dynamicOrNotice request and deletes notices in bulk over HTTP. The first time the fragment
 * becomes visible, setUserVisibleHint starts initData with a wait dialog. After that, pull-down
 * reloads page 1 and pull-up asks for the next page while isHashMore is set. Replies reach
 * onStringDataReturn, which updates pageIndex and isHashMore and passes the items to mHandler,
 * where page 1 replaces the adapter data and later pages are appended. The listener must be set
 * before any reply, delete or empty-adapter event, because those paths call it without a null
 * check.
 */
package com.mivenix.android.app.fragment.messagecenter;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.MessageCenterNoticeAdapter;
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
 * The fragment serves as its own click, data-return, refresh and empty-adapter listener, so each
 * callback below is wired to this instance.
 */
public class NotificationsFragment extends Fragment implements View.OnClickListener, OnStringDataReturnListener, PullToRefreshBase.OnRefreshListener<ListView>, OnAdapterNoDataListener {

    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private MessageCenterNoticeAdapter mNoticeAdapter;
    private Context mContext;
    private TextView mDeleteAllView, mNoMessageView;
    private AlertDialog mAlertDialog;
    /**
     * pageIndex is 1-based and pageSize is sent with every request. The has-more test in
     * onStringDataReturn compares against the literal 10, so that test and pageSize must change
     * together.
     */
    private int pageIndex = 1, pageSize = 10;
    private WaitDialog mWaitDialog;
    /**
     * isFirst stays true until a reply with status 200 arrives. Until then, each time the fragment
     * becomes visible it retries the first load.
     */
    private boolean isFirst = true;
    private View rootView;
    /**
     * These are the message codes for mHandler: FIRST_SET_DATA replaces the adapter data and
     * UPDATE_ADD_DATA appends to it.
     */
    private final int FIRST_SET_DATA = 0x0001;
    private final int UPDATE_ADD_DATA = 0x0002;
    private OnDataStatusChangedListener listener;
    /**
     * isHashMore is true only when the last non-empty page held exactly 10 items.
     */
    private boolean isHashMore = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message_center_notifications, null);
            initView();
        }
        // A view can have only one parent, so the kept rootView is detached from its old container
        // before the new container adds it.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // initView runs only when rootView is first inflated, so a reused rootView keeps its
        // adapter, listeners and wait dialog.
        return rootView;
    }

    private void initView() {
        // The hosting activity is captured once here, and later toasts, dialogs and dp conversions
        // use it.
        mContext = getActivity();
        mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.notice_listview);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        // The divider is removed and its height is set to 19 dp converted to pixels, which spaces
        // the rows without drawing a line.
        mListView.setDividerHeight(WindowUtils.dip2px(mContext, 20 - 1));
        mListView.setSelector(R.color.transparent);
        mNoticeAdapter = new MessageCenterNoticeAdapter(mContext, this);
        mListView.setAdapter(mNoticeAdapter);

        mDeleteAllView = (TextView) rootView.findViewById(R.id.notice_delete_all);
        mNoMessageView = (TextView) rootView.findViewById(R.id.notice_no_message);
        mDeleteAllView.setOnClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(this);
        // Loading on scroll is off, so a new page loads only on an explicit pull-up.
        mPullToRefreshListView.setScrollLoadEnabled(false);
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setPullLoadEnabled(true);
        mWaitDialog = new WaitDialog(mContext);
    }

    /**
     * Switches the adapter's delete mode and slides the delete-all bar. Showing animates
     * translationY from its current value to -53 dp, and hiding animates it to +53 dp, both over
     * 300 ms. Because each run starts from the current translation, a reversal partway through
     * continues from where the bar is. For example, at a density of 2, showing from 0 moves the
     * bar to -106 px.
     */
    public void showAndHideNoticeDeleteView(boolean isShowDeleteView) {
        mNoticeAdapter.setIsShowDeleteView(isShowDeleteView);
        ObjectAnimator mAnimator;
        final float mTranslationY = mDeleteAllView.getTranslationY();
        if (isShowDeleteView) {
            mAnimator = ObjectAnimator.ofFloat(mDeleteAllView, "translationY", mTranslationY, -WindowUtils.dip2px(mContext, 53));
            mAnimator.setDuration(300);
            mAnimator.start();
        } else {
            mAnimator = ObjectAnimator.ofFloat(mDeleteAllView, "translationY", mTranslationY, WindowUtils.dip2px(mContext, 53));
            mAnimator.setDuration(300);
            mAnimator.start();

        }
    }

    @Override
    public void onAdapterNoData(String whichAdapter) {
        // Only the adapter tagged "通知" is handled. The bar reset then notifies the listener and
        // slides the bar to +53 dp.
        if (whichAdapter.equals("通知")) {
            isShowNoMessageView(true);
            pageIndex = 1;
            initData(false);
            initViewStatus();
        }
    }

    /**
     * Records the refresh time first and then requests page pageIndex of size pageSize. The result
     * comes back asynchronously through onStringDataReturn.
     */
    private void initData(boolean isShowDialog) {
        if (isShowDialog) {
            mWaitDialog.showWaittingDialog();
        }
        setLastUpdateTime();
        DC.getInstance().dynamicOrNotice(this, SharePerferncesUtil.getInstance().getToken(),
                "1", pageIndex, pageSize);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no connection, both indicators are ended at once so the pull spinner does not stay
        // on screen.
        if (HttpUtils.isNetworkConnected()) {
            pageIndex = 1;
            initData(false);
        } else {
            mPullToRefreshListView.onPullDownRefreshComplete();
            mPullToRefreshListView.onPullUpRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (HttpUtils.isNetworkConnected()) {
            // Without more data no page request goes out and the pull-up indicator is ended here.
            if (isHashMore) {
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
        // An empty or null id string from the adapter means nothing is selected for deletion, so
        // only a toast is shown.
        final String mNoticeListStr = mNoticeAdapter.getDeleteAllNoticeList();
        if (TextUtils.isEmpty(mNoticeListStr)) {
            Toast.makeText(mContext, "当前没有可删除的消息", Toast.LENGTH_SHORT).show();
        } else {
            showCustomDeleteDialog(mNoticeListStr);
        }
    }

    private void showCustomDeleteDialog(final String mNoticeListStr) {
        // The dialog is shown before its window is configured, so the custom layout and the 259 by
        // 127 dp size replace the default content that the dialog installs when shown.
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
                // Deletion runs off the main thread with the id string captured when the dialog
                // opened. The dialog stays open until DeleteAllMessage's onPostExecute dismisses
                // it.
                new DeleteAllMessage(NotificationsFragment.this).execute(mNoticeListStr);
            }
        });
    }

    @Override
    public void onStringDataReturn(String id, String result) {
        // Every reply ends the wait dialog and both refresh indicators, whatever its id or status.
        mWaitDialog.dismissWaittingDialog();
        mPullToRefreshListView.onPullDownRefreshComplete();
        mPullToRefreshListView.onPullUpRefreshComplete();
        if ("dynamicOrNotice".equals(id)) {
            MessageDetail mMessageDetail = JsonUtil.paseJsonByGson(result, MessageDetail.class);
            // Statuses 301 and 501 build a login AppException that is thrown, caught and only
            // printed. Nothing in the list changes, and pageIndex keeps its value.
            if ((mMessageDetail.getStatus()).equals("301")) {
                try {
                    throw AppException.login(mMessageDetail.getStatus(), "您的帐号在其他地方登录");
                } catch (AppException e) {
                    e.printStackTrace();
                }
            } else if ((mMessageDetail.getStatus()).equals("501")) {
                try {
                    throw AppException.login(mMessageDetail.getStatus(), mMessageDetail.getDesc());
                } catch (AppException e) {
                    e.printStackTrace();
                }
            } else if ((mMessageDetail.getStatus()).equals("666")) {
                // Status 666 means the fetch failed, so the page counter is stepped back; the next
                // pull-up then asks for the same page again instead of skipping one. It never
                // goes below page 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
            } else if ((mMessageDetail.getStatus()).equals("200")) {
                // isFirst is cleared on any 200 reply, even an empty one, so later visibility
                // changes do not reload.
                isFirst = false;
                if (mMessageDetail.getResult() != null && mMessageDetail.getResult().size() > 0) {
                    isShowNoMessageView(false);
                    List<MessageDetail.MessageDetailResultBean> mMessageDetailResultBeanList = mMessageDetail.getResult();
                    // A full page of 10 means there may be more. For example, if page 2 returns 10
                    // items the next pull-up requests page 3; if it returns 7, the next pull-up
                    // only ends its indicator.
                    if (mMessageDetailResultBeanList.size() == 10) {
                        isHashMore = true;
                    } else {
                        isHashMore = false;
                    }
                    Message mMessage = Message.obtain();
                    mMessage.obj = mMessageDetailResultBeanList;
                    // Page 1 replaces the adapter's data so a pull-down refresh does not duplicate
                    // items, and later pages are appended.
                    if (pageIndex == 1) {
                        mMessage.what = FIRST_SET_DATA;
                        mHandler.sendMessage(mMessage);
                    } else {
                        mMessage.what = UPDATE_ADD_DATA;
                        mHandler.sendMessage(mMessage);
                    }
                } else {
                    isHashMore = false;
                    // An empty page 1 means there are no notices at all, so the listener is told
                    // and the empty view is shown. An empty later page steps pageIndex back, so
                    // with page 3 empty the counter returns to 2 and no blank page is recorded.
                    if (pageIndex == 1) {
                        listener.onDataStatusChanged();
                        isShowNoMessageView(true);
                    } else {
                        pageIndex--;
                    }
                }
            }
        }
    }

    @Override
    public void onStringCacheReturn(String id, String result) {

    }

    /**
     * Created with the default constructor, so messages run on the looper of the thread that
     * builds the fragment. The base dispatch runs first, and then the list in msg.obj goes to the
     * adapter. Any other what value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            List<MessageDetail.MessageDetailResultBean> mMessageDetailResultBeanList = (List<MessageDetail.MessageDetailResultBean>) msg.obj;
            switch (msg.what) {
                case FIRST_SET_DATA:
                    mNoticeAdapter.setData(mMessageDetailResultBeanList);
                    break;
                case UPDATE_ADD_DATA:
                    mNoticeAdapter.addData(mMessageDetailResultBeanList);
                    break;
            }
        }
    };

    /**
     * Exactly one of the two views is visible at a time: the no-message text or the list.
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

    // 修改删除按钮状态
    private void initViewStatus() {
        // The listener is notified before the delete-all bar is moved to +53 dp from wherever it
        // currently is.
        listener.onDataStatusChanged();
        float mTranslationY = mDeleteAllView.getTranslationY();
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mDeleteAllView, "translationY", mTranslationY, WindowUtils.dip2px(mContext, 53));
        mAnimator.setDuration(300);
        mAnimator.start();
    }

    /**
     * Must be called before any data reply, deletion or empty-adapter event, because those call
     * the listener directly.
     */
    public void setOnDataStatusChangedListener(
            OnDataStatusChangedListener mOnDataStatusChangedListener) {
        this.listener = mOnDataStatusChangedListener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads only when the fragment becomes visible and no 200 reply has yet arrived. The load
        // starts before the superclass records the hint.
        if (isVisibleToUser && isFirst) {
            initData(true);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Posts the token and the adapter's id string as message_id, wrapped as a JSON object under
     * "params", to the delete endpoint. An AppException leaves the result null.
     */
    private class DeleteAllMessage extends AsyncTask<String, Void, String> {
        private WeakReference<NotificationsFragment> activityWeakReference;

        public DeleteAllMessage(NotificationsFragment activity) {
            activityWeakReference = new WeakReference<NotificationsFragment>(activity);
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                HashMap<String, Object> token = new HashMap<String, Object>();
                token.put("token", SharePerferncesUtil.getInstance().getToken());
                token.put("message_id", params[0]);
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("params", new JSONObject(token));
                result = HttpUtils.HttpUrlConn_post(URLs.DEL_MESSAGE, hashMap);
            } catch (AppException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String reqData) {
            try {
                // The dialog is dismissed before the null check, so a failed request closes it
                // without any toast.
                mAlertDialog.dismiss();
                super.onPostExecute(reqData);
                if (reqData != null) {
                    JSONObject jsonObject = new JSONObject(reqData);
                    // On status 200 the list resets the same way as when the adapter reports
                    // empty: it shows the empty view, reloads page 1 silently and slides the bar
                    // down. Any other status shows a failure toast. Malformed JSON is only
                    // printed.
                    if ((jsonObject.getString("status")).equals("200")) {
                        Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                        mNoticeAdapter.notifyDataSetChanged();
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

    /**
     * Sends the same token and message_id request shape to the set-read endpoint. Only a non-null
     * reply whose status is not 200 produces a toast.
     */
    private class SendReadStatus extends AsyncTask<String, Void, String> {
        private WeakReference<NotificationsFragment> activityWeakReference;

        public SendReadStatus(NotificationsFragment activity) {
            activityWeakReference = new WeakReference<NotificationsFragment>(activity);
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                HashMap<String, Object> token = new HashMap<String, Object>();
                token.put("token", SharePerferncesUtil.getInstance().getToken());
                token.put("message_id", params[0]);
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("params", new JSONObject(token));
                result = HttpUtils.HttpUrlConn_post(URLs.URL_MESSAGE_DETAIL_SET_READ, hashMap);
            } catch (AppException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String reqStatus) {
            try {
                super.onPostExecute(reqStatus);
                if (reqStatus != null) {
                    JSONObject jsonObject = new JSONObject(reqStatus);
                    if (!(jsonObject.getString("status")).equals("200")) {
                        Toast.makeText(mContext, "更新状态失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A time of 0 gives an empty label. Other times are formatted to the minute with the default
     * locale and time zone.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullToRefreshListView.setLastUpdatedLabel(text);
        // Besides the label, the refresh time is stored under HomePageFragment's class name as
        // DataUtils' current-time string.
        SharePerferncesUtil.getInstance().putLastRefreshTime(HomePageFragment.class.getName(), DataUtils.getCurTimeStr());
    }

    @Override
    public void onDestroy() {
        // Drops queued page messages so that a late reply does not update the adapter after the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
