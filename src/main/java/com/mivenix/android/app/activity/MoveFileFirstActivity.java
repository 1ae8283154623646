/*
 * Acts as the first step of a file move: the user picks works or files, and the table and id from
 * the launch intent are passed on to MoveFileActivity with target category "2" or "4". When that
 * screen reports a finished move, this one passes RESULT_OK on and closes as well, so both screens
 * close together.
 */
package com.mivenix.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivenix.android.app.R;
import com.mivenix.android.app.widget.TopBar;

/**
 * 移动文件的第一个页面
 */
public class MoveFileFirstActivity extends BaseActivity {

	/**
	 * 要移动文件的表名
	 */
	public static final String MOVE_FILE_FIRST_TABLE = "MoveFileFirstTable";

	/**
	 * 要移动文件的id
	 */
	public static final String MOVE_FILE_FIRST_ID = "MoveFileFirstId";

	private TopBar topBar;

	/**
	 * Set only in initData and forwarded to MoveFileActivity unchanged, including when an extra is
	 * missing.
	 */
	private String table, id;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_move_file_first);
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setButtonText("确定");
		topBar.setTitle("移动文件");
		topBar.setVisi(true, false, false, true, false, false);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		findViewById(R.id.activity_move_file_first_linear_production)
				.setOnClickListener(this);
		findViewById(R.id.activity_move_file_first_linear_file)
				.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.activity_move_file_first_linear_production:
			intent = new Intent(this, MoveFileActivity.class);
			intent.putExtra(MoveFileActivity.MOVE_FILE_ID, id);
			intent.putExtra(MoveFileActivity.MOVE_FILE_TABLE, table);
			// Category "2" makes MoveFileActivity list and add kind "6" folders under 我的作品.
			intent.putExtra(MoveFileActivity.MOVE_FILE_TOCATEID, "2");
			startActivityForResult(intent, 1);
			break;
		case R.id.activity_move_file_first_linear_file:
			intent = new Intent(this, MoveFileActivity.class);
			intent.putExtra(MoveFileActivity.MOVE_FILE_ID, id);
			intent.putExtra(MoveFileActivity.MOVE_FILE_TABLE, table);
			// Category "4" makes MoveFileActivity list kind "5" folders under 我的文件.
			intent.putExtra(MoveFileActivity.MOVE_FILE_TOCATEID, "4");
			startActivityForResult(intent, 1);
			break;
		}
	}

	/**
	 * 跳转函数
	 * @param context 上下文对象
	 * @param table 要移动文件的表名
	 * @param id 要移动文件的id
	 */
	public final static void goMoveFileFirstActivity(Context context,
			String table, String id) {
		Intent intent = new Intent(context, MoveFileFirstActivity.class);
		intent.putExtra(MOVE_FILE_FIRST_ID, id);
		intent.putExtra(MOVE_FILE_FIRST_TABLE, table);
		context.startActivity(intent);
	}

	@Override
	protected void initData() {
		id = getIntent().getStringExtra(MOVE_FILE_FIRST_ID);
		table = getIntent().getStringExtra(MOVE_FILE_FIRST_TABLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as leaving MoveFileActivity with the back button, keeps this
		// screen open for another choice.
		if(resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
