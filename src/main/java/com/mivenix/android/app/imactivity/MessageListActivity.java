/*
 * Message center screen that shows unread counts on two system message bars, hosts the IM SDK's
 * conversation list fragment, and opens contacts or a push-message list on tap. initData shows a
 * wait dialog and fetches the counts on a worker thread. The worker posts a result code to a
 * handler bound to the thread that created the activity; that handler dismisses the dialog and
 * then either fills in the counts or shows a failure toast. The activity also acts as the login
 * callback when the contacts button triggers an IM login.
 */
package com.mivenix.android.app.imactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.kit.OpenConversationFragment;
import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.BaseActivity;
import com.mivenix.android.app.beans.MessageCenter;
import com.mivenix.android.app.contacts.ContactsActivity;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.widget.BaseMessageBar;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class MessageListActivity extends BaseActivity implements
        android.view.View.OnClickListener, IWxCallback {
    /**
     * Result codes the worker thread sends to callBack; any other code only dismisses the dialog.
     */
    private final int GET_MESSAGE = 0XFF03;
    private final int GET_MESSAGE_ER = 0XFF04;
    private BaseMessageBar help;
    /**
     * HELP and DISPOSE are passed as the TYPE_ID extra to choose which push-message list opens.
     */
    private static final int HELP = 0X01;
    private BaseMessageBar dispose;
    private static final int DISPOSE = 0X02;
    /**
     * Overrides dispatchMessage, so every message, unknown codes included, first dismisses the
     * wait dialog and is only then routed.
     */
    private Handler callBack = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            waitDialog.dismissWaittingDialog();
            switch (msg.what) {
                case GET_MESSAGE:
                    updateMessage();
                    break;
                case GET_MESSAGE_ER:
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(MessageListActivity.this, "获取数据失败", 0).show();
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Reads the mc that the worker set before sending GET_MESSAGE; when mc is null, both bars keep
     * the zero set in initView.
     */
    private void updateMessage() {
        if (mc != null) {
            help.setMsgCount(mc.getUnreadAssistantCount());
            dispose.setMsgCount(mc.getUnreadPendingMattersCount());
        }
    }

    private Thread getConversationThread;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.im_activity_messagelist);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTitle(this.getResources().getString(R.string.messeg));
        topBar.setVisi(true, false, false, true, false, true);
        topBar.setRightBtnBgressourse(R.drawable.mail);
        findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
        help = (BaseMessageBar) findViewById(R.id.pw_helper);
        help.setLeftImgRes(R.drawable.system_pw_help);
        help.setTitle(R.string.pingweixiaozhu);
        help.setMsgCount(0);
        help.setOnClickListener(this);
        dispose = (BaseMessageBar) findViewById(R.id.dispose);
        dispose.setLeftImgRes(R.drawable.system_dispose);
        dispose.setTitle(R.string.undispose);
        dispose.setMsgCount(0);
        dispose.setOnClickListener(this);
        waitDialog = new WaitDialog(this);
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The dialog is shown before the fetch starts, and callBack dismisses it on both success
        // and failure.
        waitDialog.showWaittingDialog();
        getLastHistoryInfo();
        setConverSationFragment();
    }


    private void setConverSationFragment() {
        OpenConversationFragment ocf = new OpenConversationFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.messagelistview, ocf).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_back:
                finish();
                break;
            case R.id.bt_topbar_rightbutton:
                // Login runs only when the flag says not logged in, and this activity receives the
                // result. The contacts screen opens at once without waiting for it.
                if (!IMHelper.LOGIN_SUCCESSED) {
                    IMHelper.getInstance().login(
                            SharePerferncesUtil.getInstance().getUserInfo(), this);
                }
                Intent intent = new Intent(this, ContactsActivity.class);
                startActivity(intent);
                break;
            case R.id.pw_helper:
                Intent mIntent = new Intent(this, PushMessageListActivity.class);
                mIntent.putExtra("TYPE_ID", HELP);
                startActivity(mIntent);
                break;
            case R.id.dispose:
                Intent daichuli = new Intent(this, PushMessageListActivity.class);
                daichuli.putExtra("TYPE_ID", DISPOSE);
                startActivity(daichuli);
                break;
        }

    }

    /**
     * Builds the body {"params": {"token": <stored token>}} and posts it to URL_MESSAGE off the
     * main thread. MessageCenter parses the response text, and only an AppException turns into
     * GET_MESSAGE_ER.
     */
    private void getLastHistoryInfo() {
        getConversationThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    HashMap<String, Object> token = new HashMap<String, Object>();
                    token.put("token", SharePerferncesUtil.getInstance()
                            .getToken());
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("params", new JSONObject(token));
                    String data = HttpUtils.HttpUrlConn_post(URLs.URL_MESSAGE, params);
                    // Parsing happens on the worker thread, so callBack receives only a code and
                    // reads mc afterwards.
                    mc = new MessageCenter(data);
                    callBack.sendEmptyMessage(GET_MESSAGE);
                } catch (AppException e) {
                    e.printStackTrace();
                    callBack.sendEmptyMessage(GET_MESSAGE_ER);
                }
            }
        });
        getConversationThread.start();
    }

    private MessageCenter mc;
    private WaitDialog waitDialog;


    /**
     * Called for the IM login started from onClick; the SDK's error text is shown as it is.
     */
    @Override
    public void onError(int arg0, String arg1) {
        Toast.makeText(this, arg1, 0).show();
    }

    @Override
    public void onProgress(int arg0) {
    }

    /**
     * Marks the IM login as done, so later taps on the contacts button skip logging in again.
     */
    @Override
    public void onSuccess(Object... arg0) {
        IMHelper.LOGIN_SUCCESSED = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
