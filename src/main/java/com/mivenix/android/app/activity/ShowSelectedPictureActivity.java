/*
 * Lets the user pick photos from the device's external image store in a grid and returns their
 * paths to the caller. initData queries MediaStore and keeps rows whose file exists and whose size
 * column is positive. It marks rows already in the incoming path list as checked, sorts them, puts
 * a camera entry first and hands the list to the adapter. complete copies the adapter's selected
 * paths into imageList, stores them under Extra_Data on the launching intent and finishes with
 * SELECT_PICTURE_RESULT_CODE; onActivityResult runs the same path in camera mode. Scroll callbacks
 * lock the adapter during a long fling and unlock it when scrolling stops.
 */
package com.mivenix.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.adapter.ShowGridSelectPictureAdapter;
import com.mivenix.android.app.beans.SoldAndDynamicPicture;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.utils.FileUtils;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.WindowUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/* 写实拍多图的界面*/
public class ShowSelectedPictureActivity extends BaseActivity implements
		OnScrollListener{
	private GridView gridView;
	private TextView num;
	private ShowGridSelectPictureAdapter gridSelectPictureAdapter;
	/**
	 * Paths returned to the caller; complete only appends to it, so each call adds the adapter's
	 * current selection.
	 */
	private ArrayList<String> imageList = new ArrayList<String>();
	private List<SoldAndDynamicPicture> pictures;
	private int scrollDis;
	/** 选择的图片 */
	public static final int SELECT_PICTURE_RESULT_CODE = 0x0001;
	/** 显示上次选择图片 */
	public static final String SELECT_PICTURE_HAS_PICTURES = "SELECTPICTUREHASPICTURES";
	/** 可以选择图片的数量 */
	public static final String Extra_Selectable_Number = "SELECTPICTUREHASPICTURES";
	/** 图片 */
	public static final String Extra_Data = "data";
	/** 相机 */
	public static final int RequestCode_Image = 5;
	/** 选中的图片记录key **/
	public static final String SELECTED_IMAGES_FILE_PATH_LIST = "selected_images_file_path_list";
	/**
	 * Compared in onScroll so that filingCount grows only when the top visible position changes,
	 * not on every scroll callback.
	 */
	private int previousFirstVisibleItem = 0; // 纪录上次GridView最上面是第几个可见位置
	private boolean isFiling = false; // 是否惯性滑动
	/**
	 * Counts top-position changes during the current fling; every scroll state change resets it to
	 * zero.
	 */
	private int filingCount = 0;
	private int windowHeight = 0;
	/**
	 * Selection limit read from the intent, shown as "/count)" and passed to the adapter.
	 */
	private int count;
	public static final String TYPE = "TYPE";
	private TextView mLimitNum;//图片数量
	/**选中的图片集合*/
	private ArrayList<String> selectedImagesList = new ArrayList<String>();
	private View numly;
	/**手动添加图片获取类型*/
	private boolean imageCapture = false;
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_select_picture_show);
		numly = findViewById(R.id.numly);
		findViewById(R.id.activity_select_back).setOnClickListener(this);
		findViewById(R.id.activity_select_next).setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.activity_select_picture_grid);
		gridView.setOnScrollListener(this);
		num = (TextView) findViewById(R.id.activity_select_num);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored when UIHelper.isFastClick reports a repeat; otherwise the back and
		// next buttons are handled and the base class still receives the click.
		if (!UIHelper.isFastClick()) {
			switch (v.getId()) {
			case R.id.activity_select_back:
				finish();
				break;
			case R.id.activity_select_next:
				complete();
				break;
			default:
				break;
			}
			super.onClick(v);
		}
	}
	public void complete(){
		/**手动添加图片*/
		LogUtils.w("imageCapture:" + imageCapture);
		/*相机拍摄图片如果不需要显示了*/
		if(imageCapture){
			if(gridSelectPictureAdapter.uri == null) return;
			File temFile =new File(gridSelectPictureAdapter.uri.getPath());
			if (!temFile.exists())	return;
			FileUtils.insertPicture(gridSelectPictureAdapter.uri.getPath(), "image/jpeg",ShowSelectedPictureActivity.this);
			ArrayList<String> datas = (ArrayList<String>) gridSelectPictureAdapter
					.getSelectPath();
			if (datas != null){
				LogUtils.w("data size 111:" + datas.size());
				for (String imagePath : datas) {
					imageList.add(imagePath);
				}
			}
		}else{
			// Gallery branch refuses to finish with nothing selected and shows a toast instead.
			if (gridSelectPictureAdapter.getSelectPath().size() == 0) {
				TostMessage("请选择照片");
				return;
			}
			ArrayList<String> datas = (ArrayList<String>) gridSelectPictureAdapter
					.getSelectPath();
			if (datas != null){
				LogUtils.w("data size 222:" + datas.size());
				for (String imagePath : datas) {
					imageList.add(imagePath);
				}
			}
		}
		// The result travels back on the same intent that launched this screen, so its original
		// extras are returned as well.
		getIntent().putStringArrayListExtra(Extra_Data, imageList);
		setResult(SELECT_PICTURE_RESULT_CODE, getIntent());
		finish();
	}

	@Override
	protected void initData() {
		selectedImagesList = getIntent().getStringArrayListExtra(SELECTED_IMAGES_FILE_PATH_LIST);
		count = getIntent().getIntExtra(SELECT_PICTURE_HAS_PICTURES, 0);
		mLimitNum = (TextView) findViewById(R.id.select_limit_num);
		// With count 9 the label reads "/9)"; the adapter fills the other part of the counter
		// through registerNum.
		mLimitNum.setText("/"+count+")");
		// A TYPE extra of -1 hides the counter row.
		if(getIntent().getIntExtra(TYPE,0) == -1){
			numly.setVisibility(View.GONE);
		}
		pictures = new ArrayList<SoldAndDynamicPicture>();
		// 这可以优化，只显示最新的几张
		Cursor cursor = this.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		 
		// Column indices are looked up once and reused for every row.
		int actual_image_column_index = cursor
				.getColumnIndex(MediaStore.MediaColumns.DATA);
		int Minute=cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
		int dateColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
		 
		File imageFile=new File("");
		while (cursor.moveToNext()) {
			imageFile=new File(cursor.getString(actual_image_column_index));
			// 文件存在且大小大于0才显示，过滤损坏的图片
			if(imageFile.exists()&&cursor.getInt(Minute)>0){
				SoldAndDynamicPicture mPicture = new SoldAndDynamicPicture();
				mPicture.setPath(cursor.getString(actual_image_column_index));
				mPicture.setTime(cursor.getLong(dateColumnIndex));
				/*判断图片是否已选择*/
				if (selectedImagesList!=null && !selectedImagesList.isEmpty()) {
					for (int i = 0; i < selectedImagesList.size(); i++) {
						if (selectedImagesList.get(i).equals(cursor.getString(actual_image_column_index))) {
							mPicture.setCheck(true);
							break;
						} else {
							mPicture.setCheck(false);
						}
					}
				}
				pictures.add(mPicture);
			}
		}
		
		cursor.close();
		// The order is whatever SoldAndDynamicPicture's compareTo defines.
		Collections.sort(pictures);// 排序
		
		// The camera entry is inserted after sorting, so it always stays at position 0.
		pictures.add(0, new SoldAndDynamicPicture("camer", 0, false));
		gridSelectPictureAdapter = new ShowGridSelectPictureAdapter(this,
				pictures, count);
		gridView.setAdapter(gridSelectPictureAdapter);

		gridSelectPictureAdapter.registerNum((TextView) findViewById(R.id.activity_select_num));
		windowHeight = WindowUtils.getWindowHeight(ShowSelectedPictureActivity.this);
	}
	
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  LogUtils.w("requestCode:"+requestCode+",resultCode:"+resultCode);
	  super.onActivityResult(requestCode, resultCode, data);
	  // The flag is set only around this call so complete takes the camera branch; complete runs
	  // for every request and result code, including a canceled one.
	  imageCapture = true;
	  complete();
	  imageCapture = false;
  }
  
  @Override
  protected void onResume() {
  	super.onResume();
  }

	/**
	 * Starts this screen for a result with RequestCode_Image, passing the limit and the paths
	 * already chosen so they show as checked.
	 */
	public static void openUI(Activity ui, int selectable_number,
			ArrayList<String> selectedImagesList) {
		Intent intent = new Intent(ui.getApplicationContext(),
				ShowSelectedPictureActivity.class);
		intent.putExtra(Extra_Selectable_Number, selectable_number);
		intent.putStringArrayListExtra(SELECTED_IMAGES_FILE_PATH_LIST,
				selectedImagesList);
		ui.startActivityForResult(intent, RequestCode_Image);
	}


	/**
	 * Only SCROLL_STATE_IDLE unlocks the adapter; every state resets filingCount, and only a fling
	 * sets isFiling.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 滚动停止
		case OnScrollListener.SCROLL_STATE_IDLE:
			isFiling = false;
			gridSelectPictureAdapter.unlock();
			filingCount = 0;
			break;
		// 手指拖着GridView滚动
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			isFiling = false;
			filingCount = 0;
			break;
		// 惯性滚动
		case OnScrollListener.SCROLL_STATE_FLING:
			filingCount = 0;
			isFiling = true;
			break;
		default:
			break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// During a fling the sixth change of the top visible position locks the adapter: top
		// positions 3, 6, 9, 12, 15 and 18 give filingCount 1 to 6, and lock is called again on
		// each later change.
		if (previousFirstVisibleItem != firstVisibleItem) {
			previousFirstVisibleItem = firstVisibleItem;
			if (isFiling) {
				filingCount++;
				if (filingCount > 5)
					gridSelectPictureAdapter.lock();
			}

		}

	}

}
