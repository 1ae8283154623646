/*
 * Shows a private conversation with one user and sends new text messages to them. The partner's
 * name, user id and optional conversation list id arrive as intent extras. With a list id,
 * initData asks DC for the conversation detail, and onDataReturn or onCacheReturn turn the reply
 * into Messages, each marked as mine or not, before the shared messages list is redrawn. Sending
 * appends the text to the list at once and then calls DC.sendMessage. A TextWatcher shows the send
 * button only while the input has text, and an emoji keyboard fragment types into the same input.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListMessageContentAdapter;
import com.mivenix.android.app.beans.Messages;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.emoji.EmojiInputHelper;
import com.mivenix.android.app.emoji.EmojiKeyBoardFragment;
import com.mivenix.android.app.emoji.Emojiicon;
import com.mivenix.android.app.emoji.OnEmojiClickListener;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发送信息
 *
 */
public class SendMessageActivity extends BaseActivity implements TextWatcher,OnDataReturnListener{

	public static final String SEND_MESSAGE_NAME="SendMessageName";
	public static final String SEND_MESSAGE_USER_ID="SendMessageUserId";
	public static final String SEND_MESSAGE_LIST_ID="SendMessageListId";
	private TopBar topBar;
	private ListMessageContentAdapter listMessageContentAdapter;
	private ListView messageList;
	private ImageButton faceBut;
	private ImageButton voidBut;
	private EditText contentEdit;
	private Button submitBut;
	private WaitDialog waitDialog;
	private EmojiKeyBoardFragment emojiKeyboard;
	/**
	 * Input length just before each edit, compared in afterTextChanged to spot a switch between
	 * empty and non-empty.
	 */
	private int editBefore;
	private List<Messages> messages;
	private String userId;
	private String listId;
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_send_message);
		topBar=(TopBar) findViewById(R.id.topbar);
		topBar.setVisi(true, false, false, true, false, false);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		messageList=(ListView) findViewById(R.id.activity_send_message_list);
		faceBut=(ImageButton) findViewById(R.id.activity_send_message_but_face);
		faceBut.setOnClickListener(this);
		voidBut=(ImageButton) findViewById(R.id.activity_send_message_but_void);
		voidBut.setOnClickListener(this);
		submitBut=(Button) findViewById(R.id.activity_send_message_but_submit);
		submitBut.setOnClickListener(this);
		contentEdit=(EditText) findViewById(R.id.activity_send_message_edit_content);
		contentEdit.addTextChangedListener(this);
		waitDialog=new WaitDialog(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topbar_back:
			finish();
			break;
		case R.id.activity_send_message_but_face:
			// emojiKeyboard is created in initData, so this branch relies on initData having run
			// before any click.
			if(emojiKeyboard.getEmojiStatic()){
				emojiKeyboard.hideEmojiKeyboard();
			}else{
				emojiKeyboard.showEmojiKeyboard();
			}
			break;
		case R.id.activity_send_message_but_submit:
			// The message is shown locally, marked as mine and given the user's own head picture,
			// before the send request is made; the input is cleared right after.
			Messages mess=new Messages();
			String content=getContent();
			mess.setContent(content);
			mess.setHeadPic(SharePerferncesUtil.getInstance().getUserInfo().getHead());
			mess.setMine(true);
			messages.add(mess);
			listMessageContentAdapter.notifyDataSetChanged();
			contentEdit.setText("");
			// userId comes from the SEND_MESSAGE_USER_ID extra; the reply to this request does not
			// change the list.
			DC.getInstance().sendMessage(this, 
					SharePerferncesUtil.getInstance().getToken(), 
					userId, content, null, null);
			break;
		default:
			break;
		}
		super.onClick(v);
	}
	
	@Override
	protected void initData() {
		String name=getIntent().getStringExtra(SEND_MESSAGE_NAME);
		userId=getIntent().getStringExtra(SEND_MESSAGE_USER_ID);
		listId=getIntent().getStringExtra(SEND_MESSAGE_LIST_ID); 
		topBar.setTitle(name);
		// The fragment is placed into the emoji_keyboard_fragment container; its clicks either
		// insert an emoji into contentEdit or delete backwards in it.
		emojiKeyboard=new EmojiKeyBoardFragment();
		getSupportFragmentManager().beginTransaction().replace(
                R.id.emoji_keyboard_fragment, emojiKeyboard).commit();
		emojiKeyboard.setOnEmojiClickListener(new OnEmojiClickListener() {
			
			@Override
			public void onEmojiClick(Emojiicon v) {
				EmojiInputHelper.input2OSC(contentEdit, v);
			}
			
			@Override
			public void onDeleteButtonClick(View v) {
				EmojiInputHelper.backspace(contentEdit);
			}
		});
		// The adapter keeps this same list, so later adds and clears show after
		// notifyDataSetChanged.
		messages=new ArrayList<Messages>();
		listMessageContentAdapter=new ListMessageContentAdapter(this, messages);
		messageList.setAdapter(listMessageContentAdapter);
		
		// Without a list id the screen starts empty and no history is loaded.
		if(!StringUtils.isEmpty(listId)){
			DC.getInstance().privateMessageListDetail(this, SharePerferncesUtil.getInstance().getToken(), listId, true);
			waitDialog.showWaittingDialog();
		}
	}
	
	/**
	 * 获取内容
	 */
	private String getContent(){
		String content=contentEdit.getText().toString();
		// An empty input shows a toast and yields an empty string.
		if(StringUtils.isEmpty(content))	{
			Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
			return "";
		}
		return content;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		editBefore=s.length();
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Only the edges change visibility. Example: typing the first character goes from 0 to 1
		// and shows the button; deleting the last goes from 1 to 0 and hides it; going from 3 to 4
		// leaves it as is.
		if(editBefore==0&&s.length()>0){
			submitBut.setVisibility(View.VISIBLE);
		}else if(editBefore>0&&s.length()==0){
			submitBut.setVisibility(View.GONE);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onDataReturn(String id, Map<String, Object> data) {
		waitDialog.dismissWaittingDialog();
		if(ResultUtil.disposeResult(this, data)){
			// Replies for other request ids are ignored beyond dismissing the dialog and the
			// disposeResult check.
			if(id.equals("privateMessageListDetail")){
				// Clearing first means cached entries, or messages just sent, are replaced by the
				// server's copy rather than doubled. The reply's result map holds the list under
				// data, and the conversation is then marked read.
				messages.clear();
				Map<String,Object> list=(Map<String, Object>) data.get("result");
				ArrayList<Messages> mess=(ArrayList<Messages>) ResultUtil.getListFromResult(list,
						"data", Messages.class);
				appendMessage(mess);
				listMessageContentAdapter.notifyDataSetChanged();
				DC.getInstance().setPrivateMessageRead(this, SharePerferncesUtil.getInstance().getToken(), listId);
			}
		}
		
	}
	
	private void appendMessage(ArrayList<Messages> mess){
		UserInfo userInfo=SharePerferncesUtil.getInstance().getUserInfo();
		for (Messages m : mess) {
			// A message is mine when its sender id equals the stored user's id; getUserId must not
			// return null here.
			if(userInfo.getUserId().equals(m.getFromCustomerId())){
				m.setMine(true);
			}else{
				m.setMine(false);
			}
			messages.add(m);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCacheReturn(String id, Map<String, Object> data) {
		// Cached history is appended without clearing and without touching the wait dialog.
		Map<String,Object> list=(Map<String, Object>) data.get("result");
		ArrayList<Messages> mess=(ArrayList<Messages>) ResultUtil.getListFromResult(list,
				"data", Messages.class);
		appendMessage(mess);
		listMessageContentAdapter.notifyDataSetChanged();
	}

}
