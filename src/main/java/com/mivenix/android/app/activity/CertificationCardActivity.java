/*
 * Collects a real name, an identity number and front and back photos, then submits them in the
 * background. Tapping either photo starts SelectOnePictureActivity with its own request code.
 * onActivityResult shows the returned picture path and stores it in data1 or data2. bt_next checks
 * that all four values are present before CertificationTask posts them. A reply whose status is
 * the string "200" opens CertificationStateActivity and closes this screen.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.Image;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.widget.CertificationViewButtom;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationCardActivity extends BaseActivity{
	/**
	 * Result code that onActivityResult treats as a camera shot, with the path in the extras under
	 * "data".
	 */
	public static int CAMERA=11; 
	/**
	 * Picture paths filled by onActivityResult; both must be non-null before submitting.
	 */
	private String data1;
	private String data2;
	private ImageView opposite_card;//反面照
	private ImageView front_card;//正面照
	private TextView bt_next;
	private CertificationViewButtom buttom_view;
	private EditText realname;
	private EditText cardnum;
	private WaitDialog waitDialog;
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bindcard);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setVisi(true, false, false, true, false, false);
		topBar.setTitle("提交身份信息");
		buttom_view=(CertificationViewButtom)findViewById(R.id.buttom_view);
		buttom_view.settype(3);
		opposite_card=(ImageView)findViewById(R.id.opposite_card);
		front_card=(ImageView)findViewById(R.id.front_card);
		bt_next=(TextView)findViewById(R.id.bt_next);
		realname=(EditText)findViewById(R.id.realname);
		cardnum=(EditText)findViewById(R.id.cardnum);
		waitDialog = new WaitDialog(this);
		initlistener();
	}

	private void initlistener() {
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		opposite_card.setOnClickListener(this);
		front_card.setOnClickListener(this);
		bt_next.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.bt_next:
			// The checks run in order and stop at the first missing value, so only one toast
			// appears per tap.
			if(isEmpty(realname.getText().toString())){
				Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_LONG).show();
				break;
			}
			if(isEmpty(cardnum.getText().toString())){
				Toast.makeText(this, "请输入身份证号", Toast.LENGTH_LONG).show();
				break;
			}
			if(data1==null||data2==null){
				Toast.makeText(this, "请完成身份证照片上传", Toast.LENGTH_LONG).show();
				break;
			}
			// Name and number reach doInBackground as params[0] and params[1].
			new CertificationTask().execute(realname.getText().toString(),cardnum.getText().toString());
			break;
		case R.id.front_card:
			startOnePicture(IMAGE2);
			break;
		case R.id.opposite_card:
			startOnePicture(IMAGE1);
			break;
		}
		
		
	}
	
	private void startOnePicture(int imgaeNum) {
		Intent intent = new Intent(this, SelectOnePictureActivity.class);
		startActivityForResult(intent,imgaeNum);
	}

	/**
	 * Request codes that tell onActivityResult which photo slot a result belongs to.
	 */
	private final int IMAGE1=0xff01;
	private final int IMAGE2=0xff02;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both paths map IMAGE1 (the back) to data2 and IMAGE2 (the front) to data1.
		if (resultCode == CAMERA) {
			// 直接拍照的结果

			String bm = data.getExtras().getString("data");

			// A null path leaves the slot and its stored value unchanged.
			if (bm != null) {
				if(requestCode==IMAGE1){
					GlideImgLoadController.loadFromUrl(this, bm, opposite_card,R.drawable.pl_1,false);
					data2=bm;
				}else{
					GlideImgLoadController.loadFromUrl(this, bm, front_card,R.drawable.pl_1,false);
					data1=bm;
				}


			}
		} else if(requestCode==IMAGE1){
			// Result codes other than 1 and CAMERA are ignored.
			if (resultCode == 1) {
				if (data != null) {
					GlideImgLoadController.loadFromUrl(this, data.getStringExtra("data"), opposite_card,R.drawable.pl_1,false);
					data2=data.getStringExtra("data");
				}
			}
		}else if(requestCode==IMAGE2){
			if (resultCode == 1) {
				if (data != null) {
					GlideImgLoadController.loadFromUrl(this, data.getStringExtra("data"), front_card,R.drawable.pl_1,false);
					data1=data.getStringExtra("data");
				}
			}
		}
		
	}
	/**
	 * PNG is lossless, so the quality argument of 100 does not change the output.
	 */
	private byte[] bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	private class CertificationTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			waitDialog.showWaittingDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			// Form field names are sent in the params[...] style, with the stored token first.
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("params[token]",SharePerferncesUtil.getInstance().getToken());
			map.put("params[realname]",params[0]);
			map.put("params[certificate_no]",params[1]);

			// data1 goes first and data2 second, both under the same part name "files".
			Image[] images={new Image(data1,"files"),new Image(data2,"files")};
			String s = null;
			try {
				s = DataLoadHelper.sendCardCertification(map,images);
			} catch (AppException e) {
				e.printStackTrace();
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			waitDialog.dismissWaittingDialog();
			if (result != null) {
				try {
					JSONObject jb = new JSONObject(result);
					// Only a status equal to the string "200" moves on; any other reply closes the
					// dialog and leaves the user on this screen without a message.
					if(jb.get("status").equals("200")){
						Intent in=new Intent(CertificationCardActivity.this, CertificationStateActivity.class);
						// The state screen gets a fixed status of 302 and the raw result JSON, and
						// finish removes this screen from the back stack.
						in.putExtra("status",302);
						in.putExtra("result",jb.getJSONObject("result").toString());
						startActivity(in);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
