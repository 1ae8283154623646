/*
 * Builds a clothing service plan for one order from a text description and up to nine photos, then
 * uploads both. The photo picker opens as soon as the screen starts. Photos come back through
 * onActivityResult into tempList, which the grid adapter reads directly. The grid shows the photos
 * followed by an add tile until nine are chosen. Confirming compresses each photo, sends
 * everything with the order id, and closes with RESULT_OK on success.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.UpLoadFile;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.ImageUtils;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 购买衣服方案
 */
public class BuyClothesPlanActivity extends BaseActivity implements AdapterView.OnItemClickListener,TextWatcher,OnDataReturnListener{
	/**订单id**/
	public static final String BUY_CLOTHES_PLAN_ORDER_ID = "BuyClothesPlanOrderId";
	/**选择图片请求码**/
	private final int BUY_CLOTHES_PLAN_RESQUES = 1;
	
	private GridView picturesGrid;
	private Adapter adapter;
	private List<String> tempList;
	private EditText editText;
	private TextView numText;
	
	private WaitDialog waitDialog;
	private String orderId;
	/**
	 * The side of each square grid cell in pixels, sized so three cells fit across the screen.
	 */
	private int imageWidth;
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_buy_clothes_plan);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setVisi(true, false, false, true, false, true);
		topBar.setTitle("服务方案");
		topBar.setButtonText("确定");
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
		// Example: on a 1080-pixel screen where 80dp converts to 240px, each cell is (1080 - 240)
		// / 3 = 280px.
		imageWidth = (WindowUtils.getWindowWidth(this) - WindowUtils.dip2px(this, 80)) / 3;
		picturesGrid = (GridView) findViewById(R.id.activity_buy_clothes_plan_grid);
		picturesGrid.setOnItemClickListener(this);
		editText = (EditText) findViewById(R.id.activity_buy_clothes_plan_edit);
		editText.addTextChangedListener(this);
		numText = (TextView) findViewById(R.id.activity_buy_clothes_plan_text_num);
		waitDialog = new WaitDialog(this);
	}

	@Override
	protected void initData() {
		tempList = new ArrayList<String>();
		adapter = new Adapter();
		picturesGrid.setAdapter(adapter);
		orderId = getIntent().getStringExtra(BUY_CLOTHES_PLAN_ORDER_ID);
		// Without an order id there is nothing to attach a plan to, so the screen closes at once.
		if(StringUtils.isEmpty(orderId)){
			TostMessage("数据出错，请联系维护人员");
			finish();
		}else{
			// Both the picker and the preview use this one request code; the result code later
			// tells their replies apart.
			Intent intent = new Intent(this,SelectPictureActivity.class);
			startActivityForResult(intent, BUY_CLOTHES_PLAN_RESQUES);
		}
	}
	
	class Adapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Example: with 4 photos there are 5 cells and cell 4 is the add tile; with 9 photos
			// there are exactly 9 cells and no add tile.
			return tempList.size() < 9 ? tempList.size() + 1 : 9;
		}

		@Override
		public Object getItem(int position) {
			return tempList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(BuyClothesPlanActivity.this);
				imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth,imageWidth));
				convertView = imageView;
			} else {
				imageView = (ImageView) convertView;
			}
			// The tag records the tile kind so onItemClick can tell the add tile from a photo
			// without checking the position.
			if (tempList.size() < 9 && position == tempList.size()) {
				imageView.setImageResource(R.drawable.add_image_icon);
				imageView.setTag(R.id.image, "add");
			} else {
				imageView.setTag(R.id.image, "show");
				GlideImgLoadController.loadFromUrl(BuyClothesPlanActivity.this, tempList.get(position), imageView,R.drawable.pl_1,false);
			}
			return convertView;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(view.getTag(R.id.image).equals("add")){
			Intent intent = new Intent(this,SelectPictureActivity.class);
			// The current photo count is passed to the picker.
			intent.putExtra("SELECTPICTUREHASPICTURES", tempList.size());
			startActivityForResult(intent, BUY_CLOTHES_PLAN_RESQUES);
		}else{
			Intent intent = new Intent(this,ShowBigPictureActivity.class);
			intent.putExtra("index", position);
			// The list is always an ArrayList, either the one created in initData or one returned
			// in the result, so the cast holds.
			intent.putStringArrayListExtra("pictures", (ArrayList<String>)tempList);
			startActivityForResult(intent, BUY_CLOTHES_PLAN_RESQUES);
			
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_topbar_rightbutton:
			// Text is checked before photos, so an empty plan is reported first.
			if(editText.length() <= 0){
				TostMessage("还没有提供方案呢!");
				return;
			}
			if(tempList.size() <= 0){
				TostMessage("您还没选择图片呢！");
				return;
			}
			waitDialog.showWaittingDialog("正在提交……");
			UpLoadFile[] upLoadFiles = new UpLoadFile[tempList.size()];
			for (int i = 0; i < tempList.size(); i++) {
				try {
					// Files go under indexed field names files[0], files[1] and so on; a photo
					// that throws IOException leaves a null slot and the upload still goes ahead.
					upLoadFiles[i] = new UpLoadFile(ImageUtils.compressAndSaveImage(tempList.get(i),1080,0),
							"files[" + i + "]");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The reply comes back through onDataReturn, which closes the wait dialog.
			DC.getInstance().buyClothesPlan(this, SharePerferncesUtil.getInstance().getToken(),orderId, editText.getText() + "", upLoadFiles);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int arg0, int resultCode, Intent data) {
		super.onActivityResult(arg0, resultCode, data);
		// Result code 1 appends the returned paths to the current photos; result code 2 replaces
		// the whole list with the returned one.
		if(resultCode == 1){
			List<String> datas = data.getStringArrayListExtra("data");
			for(String d : datas){
				tempList.add(d);
			}
		}else if(resultCode == 2){
			tempList =  data.getStringArrayListExtra("data");
		}
		// The counter is set to the number of photos here, while afterTextChanged sets it to the
		// text length.
		numText.setText(String.valueOf(tempList.size()));
		adapter.notifyDataSetChanged();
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
		// Shows the current number of characters in the plan text.
		numText.setText(s.length() + "");
	}

	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		waitDialog.dismissWaittingDialog();
		// disposeResult decides success; on failure the screen stays open with its input so the
		// user can submit again.
		if(ResultUtil.disposeResult(this, result)){
			TostMessage("提交成功");
			setResult(RESULT_OK,getIntent());
			finish();
		}
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {
	}
}
