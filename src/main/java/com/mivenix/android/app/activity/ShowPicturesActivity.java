/*
 * Lists a folder's pictures in a waterfall grid, loading them from the server by folder id and
 * table and reloading after an upload or after coming back from a picture's detail screen. The
 * upload button opens a picture selector; the chosen paths are compressed and sent as "files[i]"
 * parts together with the current address. The afflatus list is shared with the WaterFallAdapter,
 * so each list reply replaces its contents in place and notifies the adapter. Table "6" becomes
 * "2" and table "5" becomes "4" before any request is made.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.WaterFallAdapter;
import com.mivenix.android.app.beans.UpLoadFile;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ImageCompressUtil;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;
import com.mivenix.android.app.widget.waterfall.WaterFallView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShowPicturesActivity extends BaseActivity implements
		OnDataReturnListener, WaterFallView.OnItemClickListener {

	/**
	 * Intent extra keys for the table and the folder's id and name.
	 */
	public static final String SHOW_PICTURES_TABLE = "ShowPicturestable";
	
	public static final String FOLDER_ID="folderId",FOLDER_NAME="folderName";
	
	private TopBar topBar;

	private WaitDialog waitDialog;
	
	
	private WaterFallView verticalFallsView;
	
	/**
	 * Shared with the adapter, so it is cleared and refilled rather than replaced.
	 */
	private ArrayList<Map<String, Object>> afflatus;
	
	private String table,folderId;
	
	private WaterFallAdapter waterFallAdapter;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_pictures);
		topBar = (TopBar)findViewById(R.id.topbar);
		// Placeholder title; initData replaces it with the folder name extra.
		topBar.setTitle("新建文件夹1");
		topBar.setButtonText("上传");
		topBar.setVisi(true, false, false, true, false, true);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
		
		verticalFallsView = (WaterFallView)findViewById(R.id.activity_show_pictures_waterfall);
		verticalFallsView.setOnItemClickListener(this);
		
		
		
		waitDialog=new WaitDialog(ShowPicturesActivity.this);
	}

	@Override
	public void onClick(View v) {
		if(!UIHelper.isFastClick()) {
			switch (v.getId()) {
				case R.id.iv_topbar_back:
					finish();
					break;
				case R.id.bt_topbar_rightbutton:
					Intent intent = new Intent(this, SelectPictureActivity.class);
					// Request code 0; onActivityResult treats any non-3 result with data as a
					// picture selection.
					startActivityForResult(intent, 0);
					break;

			}
		}
		
	}

	@Override
	protected void initData() {
		folderId=getIntent().getStringExtra(FOLDER_ID);
		String folderName=getIntent().getStringExtra(FOLDER_NAME);
		topBar.setTitle(folderName);
		
		table=getIntent().getStringExtra(SHOW_PICTURES_TABLE);
		// A missing folder id or table closes the screen without any request.
		if (StringUtils.isEmpty(folderId)) {
			finish();
		}else if (StringUtils.isEmpty(table)){
			finish();
		}else {
			// Maps 6 to 2 and 5 to 4, leaving other values unchanged; the mapped value goes to
			// every request and to the detail screen.
			if (table.equals("6")){
				table="2";
			}else if (table.equals("5")){
				table="4";
			}
			afflatus=new ArrayList<Map<String,Object>>();
			waterFallAdapter=new WaterFallAdapter(this,afflatus);
			verticalFallsView.setAdapter(waterFallAdapter);
			DC.getInstance().piclistFolder(this, SharePerferncesUtil.getInstance().getToken(), folderId, table, null, false);
			// The dialog stays up until onDataReturn handles the list reply.
			waitDialog.showWaittingDialog("正在加载……");
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	public void onItemClick(WaterFallView parent, View view, int position,
			long id) {
		Intent intent=new Intent(ShowPicturesActivity.this, ShowPictureActivity.class);
		// The map's "id" value is converted with +"", so a missing id is sent as the text "null".
		intent.putExtra(ShowPictureActivity.SHOW_PICTURE_ID, afflatus.get(position).get("id")+"");
		intent.putExtra(ShowPictureActivity.SHOW_PICTURE_TABLE, table);
		// Request code 3 makes onActivityResult reload the list whatever the detail screen
		// returns, e.g. after a delete.
		startActivityForResult(intent,3);
	}

	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		// A failed reply only dismisses the dialog; a "picAdd" success shows a toast and reloads
		// with the dialog kept up; any other reply replaces the list.
		if (!ResultUtil.disposeResult(ShowPicturesActivity.this, result)) {
			waitDialog.dismissWaittingDialog();
		}else {
			if (id.equals("picAdd")) {
				Toast.makeText(ShowPicturesActivity.this, "上传成功", 0).show();
				DC.getInstance().piclistFolder(this, SharePerferncesUtil.getInstance().getToken(), folderId, table, null, false);
				waitDialog.showWaittingDialog("正在加载……");
			}else{
				afflatus.clear();
				afflatus.addAll(ResultUtil.getListFromResult(result, "result"));
				waterFallAdapter.notifyDataSetChanged();
				waitDialog.dismissWaittingDialog();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on any return from the detail screen, with or without data.
		if (3==requestCode) {
			DC.getInstance().piclistFolder(this, SharePerferncesUtil.getInstance().getToken(), folderId, table, null, false);
			waitDialog.showWaittingDialog("正在加载……");
		}else if (data != null) {
			// The selector's "data" list is read without a null check, so it must be present
			// whenever data is.
			ArrayList<String> arrayList = data.getStringArrayListExtra("data");
			if (arrayList.size() <= 0) {
				Toast.makeText(ShowPicturesActivity.this, "您没有选择照片", 0).show();
			} else {
				// Parts are named files[0], files[1], and so on in the order the compressor
				// returns the files.
				final UpLoadFile[] upLoadFiles = new UpLoadFile[arrayList.size()];
				waitDialog.showWaittingDialog("正在上传……");
				ImageCompressUtil imageCompressUtil = new ImageCompressUtil();
				imageCompressUtil
						.compressImages(
								new ImageCompressUtil.OnComperssImagesLinstener() {

									@Override
									public void OnComperssImageFinish(
											List<File> files) {
										try {
											for (int i = 0; i < files.size(); i++) {
												upLoadFiles[i] = new UpLoadFile(
														files.get(i),
														"files[" + i + "]");
											}
										} catch (Exception e) {
											// A failure while building parts is printed and the
											// upload is still sent with the entries filled so far.
											e.printStackTrace();
										}
										// Its reply arrives in onDataReturn under "picAdd", which
										// triggers the reload.
										DC
												.getInstance()
												.picAdd(ShowPicturesActivity.this,
														SharePerferncesUtil.getInstance().getToken(),
														folderId, table,
														AppContext
																.getAppContext()
																.getAdderss()
																.getAddress(),
														upLoadFiles);

									}
								}, arrayList, 1080, 0);

			}
		}
		
	}

	/**
	 * Cached replies are ignored.
	 */
	@Override
	public void onCacheReturn(String ID, Map<String, Object> result) {

	}
}
