/*
 * Lets the user rename an image and edit its description, then saves both with DC.picEdit. The
 * name, description, thumbnail path, record id and table arrive as intent extras under the keys
 * below; initData shows them and keeps id and table for the save. The save shows a wait dialog,
 * and onDataReturn closes it and finishes the screen when ResultUtil accepts the reply. A
 * TextWatcher on the description keeps a running "n/140" counter.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.Map;

public class EditImageActivity extends BaseActivity implements TextWatcher ,OnDataReturnListener{

	/**
	 * initData reads all five extras, and it calls length() on the name and detail, so the caller
	 * must supply both.
	 */
	public final static String EDIT_IMAGE_DETAIL = "EditImageDetail";
	public final static String EDIT_IMAGE_NAME = "EditImageName";
	public final static String EDIT_IMAGE_THUMBPATH = "EditImagethumbPath";
	public final static String EDIT_IMAGE_TABLE = "EditImageTable";
	public final static String EDIT_IMAGE_ID = "EditImageId";

	private EditText nameEdit;
	private EditText describeEdit;
	private TextView describeNumText;
	private ImageView imageView;

	/**
	 * Kept from the intent only so they can be passed to picEdit on save.
	 */
	private String id;
	private String table;
	private WaitDialog waitDialog;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_image);

		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setTitle("编辑文件");
		topBar.setButtonText("确定");
		topBar.setVisi(true, false, false, true, false, true);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);

		nameEdit = (EditText) findViewById(R.id.activity_edit_image_edit_name);
		nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		imageView = (ImageView) findViewById(R.id.activity_edit_image_image);
		describeEdit = (EditText) findViewById(R.id.activity_edit_image_edit_describe);
		// initData uses the views created here, so initView must run first; the watcher is
		// therefore in place when initData calls setText, and the counter also reflects the
		// preloaded description.
		describeEdit.addTextChangedListener(this);
		describeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
		describeNumText = (TextView) findViewById(R.id.activity_edit_image_text_describe_num);

		waitDialog = new WaitDialog(this);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		String name = intent.getStringExtra(EDIT_IMAGE_NAME);
		String detail = intent.getStringExtra(EDIT_IMAGE_DETAIL);
		String thumbPath = intent.getStringExtra(EDIT_IMAGE_THUMBPATH);
		id = intent.getStringExtra(EDIT_IMAGE_ID);
		table = intent.getStringExtra(EDIT_IMAGE_TABLE);

		// Values longer than the field limits are shortened before they are shown.
		if(name.length()>10){
			nameEdit.setText(name.substring(0,9));
		}else {
			nameEdit.setText(name);
		}

		if(detail.length()>140){
			describeEdit.setText(detail.substring(0,139));
		}else {
			describeEdit.setText(detail);
		}
		// Loads the thumbnail from thumbPath into imageView, with R.drawable.pl_1 passed as the
		// drawable argument.
		GlideImgLoadController.loadFromUrl(this, thumbPath, imageView, R.drawable.pl_1, false);
	}

	/**
	 * Clears the name field when the delete button is the source; clicks from any other view are
	 * ignored.
	 */
	public void clickEditImage(View view) {
		switch (view.getId()) {
		case R.id.activity_edit_image_but_delete:
			nameEdit.setText("");
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// When UIHelper.isFastClick returns true the click is dropped entirely, so neither finish
		// nor a second save runs.
		if (!UIHelper.isFastClick()) {
			switch (view.getId()) {
			case R.id.iv_topbar_back:
				finish();
				break;
			case R.id.bt_topbar_rightbutton:
				// The name is checked after trim, so a name of only spaces is rejected, but the
				// untrimmed text is sent. The early return also skips hideKeyboard below.
				if(StringUtils.isEmpty(nameEdit.getText().toString().trim())){
					Toast.makeText(this, "请输入文件名", Toast.LENGTH_SHORT).show();
					return;
				}
				DC.getInstance().picEdit(this, SharePerferncesUtil.getInstance().getToken(), id, nameEdit.getText().toString(), table, describeEdit.getText().toString());
				// The dialog stays up until onDataReturn dismisses it.
				waitDialog.showWaittingDialog();
				break;
			default:
				break;
			}
			WindowUtils.hideKeyboard(this);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// For example, a 37-character description shows "37/140".
		describeNumText.setText(s.length()+"/140");

	}

	@Override
	public void onDataReturn(String apiId, Map<String, Object> data) {
		// Dismissed before the reply is checked, so it closes on failure too; on failure the
		// screen stays open with the user's edits.
		waitDialog.dismissWaittingDialog();
		if(ResultUtil.disposeResult(this, data)){
			Toast.makeText(this, "图片编辑成功", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Cached replies are ignored.
	 */
	@Override
	public void onCacheReturn(String apiId, Map<String, Object> data) {

	}
}
