/*
 * Shows the user's message list with pull-to-refresh paging: onRefresh and onLoadMore request page
 * number `page` of PAGE_SIZE rows, and onDateReturn either replaces or extends the messages list
 * according to the isRefesh flag set by whichever call sent the request. Rows carrying one of four
 * head-picture keys become fixed summary entries typed 1 to 4; any other row is mapped onto a
 * Messages bean. onItemClick opens a screen chosen by that type, or a chat screen for other rows.
 */
package com.mivenix.android.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.ATMeListActivity;
import com.mivenix.android.app.activity.AnswerMeActivity;
import com.mivenix.android.app.activity.CommentMeActivity;
import com.mivenix.android.app.activity.MainActivity;
import com.mivenix.android.app.activity.QuestionListActivity;
import com.mivenix.android.app.activity.SendMessageActivity;
import com.mivenix.android.app.adapter.MessageAdapter;
import com.mivenix.android.app.callback.DataCallback;
import com.mivenix.android.app.beans.Messages;
import com.mivenix.android.app.helper.RequestHelper;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.PullToRefreshList;
import com.mivenix.android.app.widget.RefreshListener;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息页面
 */
public class MessageFragment extends BaseFragment implements AdapterView.OnItemClickListener, DataCallback,RefreshListener{
	private ListView listView;
	private MessageAdapter adapter;
	
	/**
	 * Sent as the page size; a reply with fewer rows than this ends paging.
	 */
	private static final int PAGE_SIZE = 10;  
	
	private PullToRefreshList pullToRefreshList;
	
	private WaitDialog waitDialog;
	 
	private List<Messages> messages;
	
	/**
	 * Pages are counted from 1; onRefresh resets to 1 and onLoadMore adds one before each request.
	 */
	private int page = 1;
	/**
	 * Read by onDateReturn to decide whether to clear the list before adding rows; the value set
	 * by the most recent request decides this.
	 */
	private boolean isRefesh = true;//当前是否刷新
	private boolean hasMoreMessage = true;//是否可以加载更多
	
	@Override
	protected int setFragmentLayout() {
		return R.layout.fragment_message_page;
	}
	
	public static MessageFragment newInstance() {
		return new MessageFragment();
	}
	
	@Override
	protected void initView() {
		listView =(ListView) getView().findViewById(R.id.lv_messsage_list);
		pullToRefreshList = (PullToRefreshList) getView().findViewById(R.id.fragment_message_page_pulltorefreshlist);
		pullToRefreshList.setOnRefreshListener(this);
		
		waitDialog = new WaitDialog(getActivity());
	}
	
	/**
	 * Reloading on every start means returning from any message screen fetches page 1 again.
	 */
	@Override
	public void onStart() {
		super.onStart();
		//获取消息列表
		onRefresh();
	}
	
	@Override
	protected void initData() {
		messages = new ArrayList<Messages>();
		// The cast requires the host activity to be MainActivity, whose bitmap loader the adapter
		// uses.
		adapter = new MessageAdapter(getActivity(), messages, ((MainActivity)getActivity()).getBitmapAsyncLoad());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * 消息列表项的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Types 1 to 4 are set only by the summary rows built in onDateReturn; rows mapped by
		// getBeanFromMap fall to the default chat branch unless their own type is 1 to 4.
		switch(messages.get(position).getMessaegType()){
		case 1:
			Intent atmeIntent = new Intent(getActivity(),ATMeListActivity.class);
			startActivity(atmeIntent);
			break;
		case 2:
			Intent commentMeIntent = new Intent(getActivity(),CommentMeActivity.class);
			startActivity(commentMeIntent);
			break;
		case 3:
			Intent answermeIntent = new Intent(getActivity(),AnswerMeActivity.class);
			startActivity(answermeIntent);
			break;
		case 4:
			Intent inviteIntent = new Intent(getActivity(),QuestionListActivity.class);
			startActivity(inviteIntent);
			break;
			default:
				// Chat rows pass the nickname, the other customer's id and the list id to the
				// send-message screen.
				Intent msg_intent = new Intent(getActivity(),SendMessageActivity.class);  
                msg_intent.putExtra("SendMessageName",messages.get(position).getNickname());  
                msg_intent.putExtra("SendMessageUserId", messages.get(position).getToCustomerId());
			    msg_intent.putExtra("SendMessageListId", messages.get(position).getListId());
			    getActivity().startActivity(msg_intent);  
			    break;
		}
	}
	
	@Override
	public void onDateReturn(String tag, Map<String, Object> data) {
		// The dialog and the pull indicator are stopped for every reply, including failed ones.
		waitDialog.dismissWaittingDialog();
		pullToRefreshList.stopRefresh();
		if(ResultUtil.disposeResult(getActivity(), data)){
			ArrayList<Map<String, Object>> list = ResultUtil.getListFromResult(data, "result");
			
			//判断当前的状态是刷新还是加载更多
			if(isRefesh){
				this.messages.clear();
			}
			
			//判断是否还可以加载更多
			if(list.size() < PAGE_SIZE){
				hasMoreMessage = false;
			}else{
				hasMoreMessage = true;
			}
			
			for (Map<String, Object> map : list) {
				Messages message = null;
				// Keys are checked in a fixed order, so a row holding several head-picture keys
				// takes the first match.
				if(map.containsKey("atme_head_pic")){
					message = new Messages();
					message.setHeadPic(""+map.get("atme_head_pic"));
					message.setNickname("@我的");
					message.setUnreadNum(""+map.get("unread_num"));
					message.setMessaegType(1);
				}else if(map.containsKey("comment_head_pic")){
					message = new Messages();
					message.setHeadPic(""+map.get("comment_head_pic"));
					message.setNickname("评论我的");
					message.setUnreadNum(""+map.get("unread_num"));
					message.setMessaegType(2);
				}else if(map.containsKey("answer_head_pic")){
					message = new Messages();
					message.setHeadPic(""+map.get("answer_head_pic"));
					message.setNickname("新的回答");
					message.setUnreadNum(""+map.get("unread_num"));
					message.setMessaegType(3);
				}else if(map.containsKey("inviter_head_pic")){
					message = new Messages();
					message.setHeadPic(""+map.get("inviter_head_pic"));
					message.setNickname("邀请我回答的问题");
					message.setUnreadNum(""+map.get("unread_num"));
					message.setMessaegType(4);
				}else{
					// Any row without one of the four keys is copied field by field into a
					// Messages bean.
					message = ResultUtil.getBeanFromMap(map, Messages.class);
				}
				this.messages.add(message);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// Setting the flag before the request makes the reply clear the list first.
		isRefesh = true;
		page = 1;
		RequestHelper.getInstance().loadMessages(this,AppContext.getInstance().getUserInfo().getUserId(), page+"", PAGE_SIZE+"");
	}

	@Override
	public void onLoadMore() {
		// With no more pages, neither a request nor the wait dialog is started.
		if(hasMoreMessage){
			isRefesh = false;
			page++;
			RequestHelper.getInstance().loadMessages(this,AppContext.getInstance().getUserInfo().getUserId(), page+"", PAGE_SIZE+"");
			waitDialog.showWaittingDialog("正在加载更多……");
		}
	}
}
