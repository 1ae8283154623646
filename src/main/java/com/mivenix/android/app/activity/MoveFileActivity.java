/*
 * Lets the user pick a target folder, or name a new one, and moves one file into it through DC
 * calls whose replies arrive in onDataReturn. initData reads the file id, table and target
 * category from the intent and requests the folder list. The confirm button then either moves the
 * file directly or first adds a folder and moves into it once its id comes back. selectPosition is
 * the single choice shared by list clicks, the new-folder text field and the confirm button. A
 * completed move returns RESULT_OK and closes the screen.
 */
package com.mivenix.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.Folder;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.RoundProgressBar;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 移动文件
 * 
 * 
 */
public class MoveFileActivity extends BaseActivity implements
		OnDataReturnListener, AdapterView.OnItemClickListener, TextWatcher{

	/**
	 * 要移动文件的id
	 */
	public static final String MOVE_FILE_ID = "MoveFileId";

	/**
	 * 要移动的文件所在表名
	 */
	public static final String MOVE_FILE_TABLE = "MoveFileTable";

	/**
	 * 要移到作品还是文件需要的id
	 */
	public static final String MOVE_FILE_TOCATEID = "MoveFileToCateId";
	
	/**
	 * Set from the intent in initData; id is the file to move, and onDataReturn's own id parameter
	 * shadows it.
	 */
	private String id,table,toCateId;
	private List<Folder> folders;
	private Adapter adapter;
	
	private ListView listView;
	
	private TopBar topBar;
	
	/**
	 * 选择的position
	 */
	private int selectPosition = -2;//-2位置没有选择  -1为选择了新建的Item，大于-1的值为选择了某个文件
	
	private EditText newFolderEdit;
	
	private WaitDialog waitDialog;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_copy_file);
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setButtonText("确定");
		topBar.setTitle("我的文件");
		topBar.setVisi(true, false, false, true, false, true);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.activity_copy_file_list);
		listView.setOnItemClickListener(this);
		newFolderEdit = (EditText) findViewById(R.id.activity_copy_file_edit_new_folder);
		newFolderEdit.addTextChangedListener(this);
		waitDialog = new WaitDialog(this);
	}

	/**
	 * 启动移动文件页面
	 * @param context 上下文对象
	 * @param table 要移动的文件所在表名
	 * @param id 要移动的文件id
	 * @param toCateId 要移到作品还是文件需要的id
	 */
	public final static void goMoveFileActivity(Activity context,String table,String id,String toCateId) {
		Intent intent = new Intent(context, MoveFileActivity.class);
		intent.putExtra(MOVE_FILE_ID, id);
		intent.putExtra(MOVE_FILE_TABLE, table);
		intent.putExtra(MOVE_FILE_TOCATEID, toCateId);
		// Request code 1; the caller gets RESULT_OK only after the move succeeds.
		context.startActivityForResult(intent, 1);
	}

	@Override
	protected void initData() {
		toCateId= getIntent().getStringExtra(MOVE_FILE_TOCATEID);
		id= getIntent().getStringExtra(MOVE_FILE_ID);
		table= getIntent().getStringExtra(MOVE_FILE_TABLE);
		// Without a file id or table nothing can be moved, so the screen closes; toCateId is not
		// checked here.
		if(StringUtils.isEmpty(id) || StringUtils.isEmpty(table)){
			Toast.makeText(this, "您访问的信息不存在！", Toast.LENGTH_SHORT).show();
			finish();
		}else{
			folders = new ArrayList<Folder>();
			adapter = new Adapter();
			listView.setAdapter(adapter);
			// Category "4" lists folders of kind "5" under 我的文件; any other value, null included,
			// lists kind "6" under 我的作品.
			if ("4".equals(toCateId)) {
				topBar.setTitle("我的文件");
				DC.getInstance().getFolder(this, SharePerferncesUtil.getInstance()
						.getToken(), "5", false);
				waitDialog.showWaittingDialog();
			} else {
				topBar.setTitle("我的作品");
				DC.getInstance().getFolder(this, SharePerferncesUtil.getInstance()
						.getToken(), "6", false);
				waitDialog.showWaittingDialog();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks that come too close together are dropped entirely, including the keyboard hiding
		// below.
		if(!UIHelper.isFastClick()){
			switch (v.getId()) {
			case R.id.iv_topbar_back:
				finish();
				break;
			case R.id.bt_topbar_rightbutton:
				if(selectPosition == -2){
					Toast.makeText(this, "您还没告诉我要放在哪个文件呢！", Toast.LENGTH_SHORT).show();
				}else if(selectPosition == -1){//新建文件夹
					// Category "2" adds a kind "6" folder and any other a kind "5" one, which
					// matches initData for the two values MoveFileFirstActivity sends.
					String addTable = "5";
					if(toCateId.equals("2"))
						addTable = "6";
					DC.getInstance().addFolder(this, SharePerferncesUtil.getInstance()
							.getToken(), newFolderEdit.getText().toString(), addTable);
					waitDialog.showWaittingDialog();
				}else if(selectPosition >= 0){
					// selectPosition indexes folders directly, since the adapter shows them in
					// list order.
					DC.getInstance().picMove(this, SharePerferncesUtil.getInstance()
							.getToken(), id, folders.get(selectPosition).getFolderId(), table, toCateId);
					waitDialog.showWaittingDialog();
				}
				break;
			}
			// Hides the keyboard after any accepted click, whichever button it was.
			WindowUtils.hideKeyboard(this);
		}
	}

	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		// The dialog is dismissed for every reply, failed ones too, and shown again when a reply
		// starts another request.
		waitDialog.dismissWaittingDialog();
		// disposeResult decides success; on failure none of the branches below run.
		if(ResultUtil.disposeResult(this, result)){
			// Here id names the request that answered, not the file.
			if(id.equals("getFolder")){
				folders.clear();
				folders.addAll(ResultUtil.getListFromResult(result, "result", Folder.class));
				adapter.notifyDataSetChanged();
			}else if(id.equals("addFolder")){
				// addFolder answers with the new folder's id as a String under "result", which
				// goes straight into picMove together with the file id field.
				String folderId = (String) result.get("result");
				DC.getInstance().picMove(this, SharePerferncesUtil.getInstance()
						.getToken(), this.id, folderId, table, toCateId);
				waitDialog.showWaittingDialog();
			}else if(id.equals("picMove")){
				Toast.makeText(this, "移动成功", Toast.LENGTH_SHORT).show();
				// The launching intent is handed back as the result data.
				setResult(RESULT_OK, getIntent());
				finish();
			}
		}
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {
		
	}
	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return folders.size();
		}

		@Override
		public Object getItem(int position) {
			return folders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(MoveFileActivity.this,
						R.layout.item_list_copy_file, null);
				vh.folderNameText = (TextView) convertView
						.findViewById(R.id.item_list_copy_file_text_name);
				vh.addTimeText = (TextView) convertView
						.findViewById(R.id.item_list_copy_file_text_time);
				vh.roundProgressBar = (RoundProgressBar) convertView
						.findViewById(R.id.item_list_copy_file_roundprogressbar);
				vh.checkBox = (CheckBox) convertView
						.findViewById(R.id.item_list_copy_file_check);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.folderNameText.setText(folders.get(position).getFolderName());
			vh.addTimeText.setText(folders.get(position).getAddTimeStr());
			// The ring shows the file count out of 200: a folder with 50 files fills a quarter of
			// it.
			vh.roundProgressBar.setMax(200);
			vh.roundProgressBar.setProgress(folders.get(position).getFilesNum());
			// The box is marked by setChecked, the same state onItemClick sets on the visible rows.
			if(position == selectPosition){
				vh.checkBox.setChecked(true);
			}else {
				vh.checkBox.setChecked(false);
			}
			return convertView;
		}

		class ViewHolder {
			TextView folderNameText, addTimeText;
			RoundProgressBar roundProgressBar;
			CheckBox checkBox;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// While a new folder name is typed (-1), list picks are refused; clearing the field
		// enables them again.
		if(selectPosition == -1){
			Toast.makeText(this, "您已经选择新建文件了哟！", Toast.LENGTH_SHORT).show();
		}else{
			// parent.getChildAt counts only the visible rows, so indexes past them return null and
			// are skipped.
			for (int i = 0; i < parent.getCount(); i++) {
				RelativeLayout relativeLayout = (RelativeLayout) parent.getChildAt(i);
				if(relativeLayout != null){
					// The check box must stay the fourth child of the item_list_copy_file row for
					// this cast to work.
					CheckBox checkBox = (CheckBox) relativeLayout.getChildAt(3);
					if(view != relativeLayout){
						checkBox.setChecked(false);
					}else{
						// Clicking the row that is already checked unchecks it and resets the
						// choice to -2; clicking any other row makes it the choice, and the loop
						// unchecks the rest.
						if(checkBox.isChecked()){
							selectPosition = -2;
							checkBox.setChecked(false);
						}else{
							selectPosition = position;
							checkBox.setChecked(true);
						}
					}
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Emptying the field drops the choice to -2. Typing sets -1, which also discards any
		// folder picked earlier, and refreshes the list so getView unchecks every row, because no
		// position equals -1.
		if(s.length() == 0){
			selectPosition = -2;
		}else{
			selectPosition = -1;
			adapter.notifyDataSetChanged();
		}
	}
}
