/*
 * Lets the user name a new folder and create it on the server. The caller must pass a non-empty
 * table value under CREATE_FOLDER_TABLE, or the screen finishes. The confirm button validates the
 * name, calls DC.addFolder and shows a wait dialog. onDataReturn then closes the dialog and
 * finishes on success.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class CreateFolderActivity extends BaseActivity implements OnDataReturnListener {
	/**
	 * Intent extra key for the table the folder is created in; the value is passed unchanged to
	 * addFolder.
	 */
	public static final String CREATE_FOLDER_TABLE = "CreateFoldertable";
	private EditText nameEdit;
	private Button cleanBut;
	private WaitDialog waitDialog;
	private String table;
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_create_folder);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setTitle("新建文件夹");
		topBar.setButtonText("确定");
		topBar.setVisi(true,false,false,true,false,true);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);

		nameEdit=(EditText)findViewById(R.id.activity_create_folder_edit_name);
		// Typing stops at 10 characters, the same limit the confirm check enforces.
		nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		cleanBut=(Button)findViewById(R.id.activity_create_folder_but_clean);
		cleanBut.setOnClickListener(this);
		waitDialog=new WaitDialog(this);
	}

	@Override
	protected void initData() {
		table=getIntent().getStringExtra(CREATE_FOLDER_TABLE);
		if(StringUtils.isEmpty(table)){
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_topbar_rightbutton:
			if(StringUtils.isEmpty(nameEdit.getText().toString().trim())){
				Toast.makeText(this, "请输入文件夹名", Toast.LENGTH_SHORT).show();
				return;
			}
			if(nameEdit.getText().toString().trim().length()>10){
				Toast.makeText(this, "文件夹名称不能超过10个字", Toast.LENGTH_SHORT).show();
				return;
			}
			// The untrimmed text is sent, so a name entered as " a " reaches the server with its
			// spaces.
			DC.getInstance().addFolder(this, SharePerferncesUtil.getInstance().getToken(), nameEdit.getText().toString(), table);
			waitDialog.showWaittingDialog();
			break;
		case R.id.activity_create_folder_but_clean:
			nameEdit.setText("");
			break;
		default:
			break;
		}
		// Reached after the send and after clearing. The two validation returns above skip it, so
		// the keyboard stays open after a toast.
		WindowUtils.hideKeyboard(this);
	}

	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		// The dialog is closed before the result is judged, so a failed reply also removes it and
		// leaves the user on the form.
		waitDialog.dismissWaittingDialog();
		if(ResultUtil.disposeResult(this, result)){
			Toast.makeText(this, "创建成功", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {

	}
	
}
