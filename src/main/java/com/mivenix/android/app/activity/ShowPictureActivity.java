/*
 * Displays one picture record named by the id and table extras, fetched again on every onStart,
 * with share, delete, move and edit actions on a bottom bar. Tapping the image shows the bar and
 * starts a 5-second thread that then posts to a main-thread Handler which hides it. Server replies
 * come through onDataReturn: "picDelete" closes the screen, and any other reply is read as an
 * Afflatus whose thumb path, with "middle" turned into "big", is loaded into the image while its
 * detail and name fill the description and title. The afflatus field is null until the first
 * detail reply, and the share and edit actions read it.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.Afflatus;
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

public class ShowPictureActivity extends BaseActivity implements OnDataReturnListener{

	private TopBar topBar;
	private LinearLayout bottomLinear;
	/**
	 * Request code for the move screen; a RESULT_OK reply from it closes this screen too.
	 */
	private static final int REQUEST_SHOW_PICTURE_MOVE=1;
	
	private int imgWidth;
	private int imgHeight;
	
	private String id;
	private String table;
	
	private ImageView touchImageView;
	private TextView textView,copyText;

	private WaitDialog waitDialog;

	public static final String SHOW_PICTURE_TABLE="table",SHOW_PICTURE_ID="id";

	/**
	 * Detail bean from the latest detail reply; null before the first one arrives.
	 */
	private Afflatus afflatus;
	
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_picture);
		topBar = (TopBar)findViewById(R.id.topbar);
		topBar.setRightImageressourse(R.drawable.but_circle_ok);
		topBar.setVisi(true, false, false, true, true, false);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		findViewById(R.id.iv_topbar_rightimage).setOnClickListener(this);

		textView=(TextView)findViewById(R.id.activity_show_picture_text_describe);
		textView.setOnClickListener(this);

		bottomLinear=(LinearLayout)findViewById(R.id.activity_show_picture_linear_bottom);
		touchImageView=(ImageView)findViewById(R.id.activity_show_picture_image);

		copyText = (TextView)findViewById(R.id.activity_show_picture_text_copy);
		//默认图片宽度
		imgWidth=WindowUtils.getScreenWidth();
		waitDialog=new WaitDialog(ShowPictureActivity.this);
	}

	@Override
	public void onClick(View v) {
		// Taps for which UIHelper.isFastClick returns true are ignored.
		if(!UIHelper.isFastClick()) {
			switch (v.getId()) {
				case R.id.iv_topbar_back:
					finish();
					break;
				case R.id.iv_topbar_rightimage:
					// The top-bar right image shows the description text, and tapping the text
					// hides it again.
					textView.setVisibility(View.VISIBLE);
					break;
				case R.id.activity_show_picture_text_describe:
					textView.setVisibility(View.GONE);
					break;

			}
		}
	}

	@Override
	protected void initData() {
		Intent intent=getIntent();
		id=intent.getStringExtra(SHOW_PICTURE_ID);
		table=intent.getStringExtra(SHOW_PICTURE_TABLE);
		// If either extra is missing, a toast is shown and the screen finishes.
		if (StringUtils.isEmpty(id)||StringUtils.isEmpty(table)) {
			Toast.makeText(ShowPictureActivity.this, "您访问的信息不存在", 0).show();
			finish();
		}else{
			// For table "4" the copy item is relabelled with the move label.
			if (table.equals("4")) {
				copyText.setText("移动");
			}

		}
	}

	/**
	 * Dispatches taps on the image and the bottom-bar items by view id.
	 */
	public void clickShowPicture(View v){
		switch (v.getId()) {
		case R.id.activity_show_picture_image:
			showBottom();
			break;
		case R.id.activity_show_picture_linear_share:
			//进行分享

			if(afflatus.getWidth()<400){
				Toast.makeText(this,"图片质量太差",Toast.LENGTH_SHORT).show();
			}else {
				ShareAfflatusSocialActivity.goShareAfflatusSocialActivity(this, (afflatus.getThumbPath() + "").replace("middle", "big"), this.table,afflatus.getFolderId());
			}
			break;

		case R.id.activity_show_picture_linear_delete:
			// The reply comes back under the id "picDelete" and closes the screen on success.
			DC.getInstance().picDelete(this, SharePerferncesUtil.getInstance().getToken(), id, table);
			waitDialog.showWaittingDialog();
			break;
		case R.id.activity_show_picture_linear_copy:
			//移动，进入MoveFileFirstActivity页面，传入id和table

			Intent intent=new Intent(ShowPictureActivity.this, MoveFileFirstActivity.class);
			intent.putExtra("MoveFileFirstId", id);
			intent.putExtra("MoveFileFirstTable", table);
			startActivityForResult(intent, REQUEST_SHOW_PICTURE_MOVE);
			break;
		case R.id.activity_show_picture_linear_edit:
			//编辑
			Intent intent2=new Intent(ShowPictureActivity.this, EditImageActivity.class);
			intent2.putExtra("EditImageId", afflatus.getId());
			intent2.putExtra("EditImageName", afflatus.getNewName());
			intent2.putExtra("EditImageDetail", afflatus.getDetail());
			intent2.putExtra("EditImagethumbPath", afflatus.getThumbPath());
			intent2.putExtra("EditImageTable", table);
			// Started without a result; because onStart fetches the detail again, returning from
			// the editor reloads the name, detail and image.
			startActivity(intent2);

			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible: table "1" asks for the collect detail, and
		// any other table asks for the picture detail with that table.
		if (table.equals("1")) {
			DC.getInstance().getCollectDetail(this, SharePerferncesUtil.getInstance().getToken(), id, false);
		} else {
			DC.getInstance().picDetail(this, SharePerferncesUtil.getInstance().getToken(), id, table, false);
		}
		waitDialog.showWaittingDialog();
	}
	
	//底部出现时间计时器
	private Thread thread;
	/**
	 * Interrupting the previous thread makes it return without posting, so only the newest tap's
	 * countdown hides the bar, e.g. taps at 0 s and 3 s hide it at 8 s.
	 */
	private void showBottom(){
		bottomLinear.setVisibility(View.VISIBLE);
		if(thread!=null){
			thread.interrupt();
			thread=null;
		}
		thread=new TimeThread();
		thread.start();
	}
	
	//5秒后隐藏底部栏的线程
	class TimeThread extends Thread{
		@Override
		public void run() {
			try {
				sleep(5000);
			} catch (InterruptedException e) {
				// 已进入新的线程，旧的残留线程结束本身
				return;
			}
			// The hide is posted through the Handler because views may only change on the main
			// thread; the handler ignores the message code.
			showBottomHandler.sendEmptyMessage(123);
			// Thread.run with no Runnable does nothing here.
			super.run();
			
		}
	}
	
	//定时线程Handler
	private Handler showBottomHandler=new Handler(){
		// The Handler is created with the activity on the main thread, so this runs there.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			bottomLinear.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_SHOW_PICTURE_MOVE:
			if(resultCode==RESULT_OK){
				finish();
			}
			break;

		default:
			break;
		}
	}


	@SuppressWarnings("unchecked")
	@Override
	public void onDataReturn(final String id, Map<String, Object> result) {
		// Dismissed before the result check so the dialog also closes on a failed reply.
		waitDialog.dismissWaittingDialog();
		if (ResultUtil.disposeResult(ShowPictureActivity.this, result)) {
			if (id.equals("picDelete")) {
				Toast.makeText(ShowPictureActivity.this, "删除成功", 1).show();
				finish();
			}else{
				// The "result" entry becomes the Afflatus; the +"" turns a null thumb path into
				// text so replace does not throw.
				afflatus=ResultUtil.getBeanFromResult(result, "result", Afflatus.class);
				GlideImgLoadController.loadFromUrlNoPlaceHolder(ShowPictureActivity.this,
						(afflatus.getThumbPath()+"").replace("middle", "big"), touchImageView, R.drawable.pl_1, false);
				textView.setText("描述：\n"+" \t"+(afflatus.getDetail()));
				topBar.setTitle(afflatus.getNewName());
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
