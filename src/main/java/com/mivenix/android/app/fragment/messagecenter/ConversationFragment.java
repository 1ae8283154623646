/*
 * Hosts a chat-conversation list inside a message-center tab and opens the contacts screen from a
 * start-chat button. onCreateView reuses one inflated view across calls, adds an
 * OpenConversationFragment as a child, and wires the button. A click first starts an IM login when
 * IMHelper's flag shows no successful login yet, with this fragment as the callback. Only onError
 * reacts, by showing the error text as a toast.
 */
package com.mivenix.android.app.fragment.messagecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.kit.OpenConversationFragment;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.contacts.ContactsActivity;
import com.mivenix.android.app.imactivity.IMHelper;

/**
 * 消息中心-会话界面
 */
public class ConversationFragment extends Fragment implements View.OnClickListener, IWxCallback {

    private View view;

    private Context context;

    private Activity activity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field and reused when the view hierarchy is rebuilt. It
        // must be detached from its old parent before it is returned, because Android refuses to
        // add a view that already has a parent.
        if(view==null){
         view=inflater.inflate(R.layout.fragment_message_center_conversation,null);
        }
        ViewGroup p=(ViewGroup)view.getParent();
        if(p!=null){
            p.removeView(view);
        }
        activity=getActivity();
        // The application context is kept for the toast in onError, which runs from the login
        // callback rather than from a view event.
        context=activity.getApplicationContext();
        initView();
        initData();
        return view;
    }

    private void initView() {
        // Runs on every onCreateView; the OpenConversationFragment is added to the container through
        // the child fragment manager only when none is held there yet.
        if(getChildFragmentManager().findFragmentById(R.id.message_center_chat_container)==null){
            OpenConversationFragment ocf=new OpenConversationFragment();
            getChildFragmentManager().beginTransaction().add(R.id.message_center_chat_container,ocf).commit();
        }

        view.findViewById(R.id.message_center_chat_start_chat).setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        // The login is started without waiting for it, so the contacts screen opens at once
        // whether the login later succeeds or fails.
        if(!IMHelper.LOGIN_SUCCESSED){
            IMHelper.getInstance().login(SharePerferncesUtil.getInstance().getUserInfo(), this);
        }
        Intent intent =new Intent(getActivity(), ContactsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSuccess(Object... objects) {

    }

    @Override
    public void onError(int i, String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(int i) {

    }
}
