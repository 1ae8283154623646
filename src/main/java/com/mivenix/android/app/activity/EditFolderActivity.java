/*
 * Edits an existing folder's name and description. The caller passes the folder id, name,
 * description and table as extras; a missing id or table finishes the screen. A text watcher keeps
 * a live character count for the description. Confirm calls DC.editFolder and shows a wait dialog.
 * onDataReturn closes the dialog and finishes on success.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.Map;

public class EditFolderActivity extends BaseActivity implements OnDataReturnListener {
	public static final String EDIT_FOLDER_ID="EditFolderId";
	public static final String EDIT_FOLDER_NAME="EditFolderName";
	/**
	 * Intent extra keys. The id and table are required; the name and description only prefill the
	 * fields.
	 */
	public static final String EDIT_FOLDER_Des="EditFolderDes";
	public static final String EDIT_FOLDER_TABLE="EditFolderTable";
	private EditText nameEdit,describeEdit;
	private Button cleanBut;
	private WaitDialog waitDialog;
	private TextView describeNumText;
	private String folderId,table;
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_folder);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setTitle("编辑文件夹");
		topBar.setButtonText("确定");
		topBar.setVisi(true,false,false,true,false,true);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
		describeEdit=(EditText)findViewById(R.id.activity_eidt_folder_edit_describe);
		describeEdit.addTextChangedListener(new DesEditWacth());
		// The description is capped at 140 characters, so the counter reads at most "140".
		describeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
		nameEdit=(EditText)findViewById(R.id.activity_edit_folder_edit_name);
		nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		cleanBut=(Button)findViewById(R.id.activity_eidt_folder_but_clean);
		cleanBut=(Button)findViewById(R.id.activity_eidt_folder_but_clean);
		cleanBut.setOnClickListener(this);
		describeNumText=(TextView)findViewById(R.id.activity_eidt_folder_text_describe_num);
		waitDialog=new WaitDialog(this);
	}

	@Override
	protected void initData() {
		folderId=getIntent().getStringExtra(EDIT_FOLDER_ID);
		String folderName=getIntent().getStringExtra(EDIT_FOLDER_NAME);
		String folderDes=getIntent().getStringExtra(EDIT_FOLDER_Des);
		nameEdit.setText(folderName);
		// The watcher is attached in initView before this runs, so prefilling fires
		// afterTextChanged; a 25-character description shows "25" at once.
		describeEdit.setText(folderDes);
		table=getIntent().getStringExtra(EDIT_FOLDER_TABLE);
		// The fields are already filled when this check runs, but the screen still closes if
		// either required extra is empty.
		if(StringUtils.isEmpty(folderId)||StringUtils.isEmpty(table)){
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_topbar_rightbutton:
			// Only the name is checked; an empty description is sent as an empty string.
			if(StringUtils.isEmpty(nameEdit.getText().toString().trim())){
				Toast.makeText(this, "请输入文件夹名", Toast.LENGTH_SHORT).show();
				return;
			}
			// The name goes untrimmed.
			DC.getInstance().editFolder(this,SharePerferncesUtil.getInstance().getToken(),folderId,nameEdit.getText().toString(),table,describeEdit.getText().toString());
			waitDialog.showWaittingDialog();
			break;
		case R.id.activity_eidt_folder_but_clean:
			// Clears the name only; the description and its counter are left as they are.
			nameEdit.setText("");
			break;
		default:
			break;
		}
		// The empty-name return above skips this, so the keyboard stays open after that toast.
		WindowUtils.hideKeyboard(this);
	}

	/**
	 * An inner class, so it can write straight to the activity's counter view.
	 */
	class DesEditWacth implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Counts every character in the field, spaces and line breaks included.
			describeNumText.setText(s.length()+"");
		}
		
	}
	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		// The dialog is closed before the result is judged, so a failed reply also removes it and
		// keeps the form open.
		waitDialog.dismissWaittingDialog();
		if(ResultUtil.disposeResult(this, result)){
			Toast.makeText(this, "编辑成功", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {
		
	}
}
