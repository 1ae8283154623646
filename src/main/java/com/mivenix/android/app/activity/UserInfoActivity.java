/*
 * Shows and edits the user's profile: initData fills the labels from the cached UserInfo, onClick
 * sends each row to a picker activity, a dialog or a network call, and onActivityResult writes
 * returned values into the labels, into uInfo and back into the SharePerferncesUtil cache. Gender
 * and birthday go straight to the server through the changeUserinfo task, which updates the screen
 * only when the server answers status 200. A new head image passes through a chain of activities,
 * picker or camera and then crop, and its temp file path waits in imageFilePath until
 * ChangeHeadAsy uploads it. Several branches call setResult with the HEAD, MY_SIGNATURE, NICK_NAME
 * or LOCATION codes so the launching screen can refresh.
 */
package com.mivenix.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.helper.SharedPreferencesHelper;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.FileUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.ImageUpload;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.TopBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * Implements OnDataReturnListener, but its two callbacks at the end do no work beyond a result
 * check.
 */
public class UserInfoActivity extends BaseActivity implements OnDataReturnListener {

	public static String DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * Request codes for the launched activities, also used as the type of a changeUserinfo task;
	 * SEX and BIRTHDAY must stay 7 and 8 because its onPostExecute switches on those literal
	 * values.
	 */
	public int SIGNATURE = 1, NICKNAME = 2, ADDRESS = 3, STYLE = 4, POSITION = 5, WORK = 6, SEX = 7, BIRTHDAY = 8,
			INDUSTRY = 9, EDUCATE = 16, INTEREST = 17;

	/**
	 * Request code for ChangeTradeActivity; that result fills the industry label and uInfo's
	 * industry.
	 */
	private int TRADE = 18;

	private TopBar topBar;

	private ImageView headimage;

	private TextView signature, position, nickname, sex, certification, birthday, horoscoper, address, wrok_tv,
			industry_tv, educate_tv, interest_tv;

	private RelativeLayout headrl, signaturerl, nicknamerl, sexrl, qrrl, cer, birthdayrl, addressrl, work, industry,
			educate, interest;

	private LinearLayout ll;

	/**
	 * File URI the camera writes its photo to; the crop step later reads from and writes back to
	 * this same URI.
	 */
	private Uri Photouri;

	private UserInfo uInfo;

	/**
	 * Kept as a field so that onClick can dismiss the dialog after one of its gender rows is
	 * tapped.
	 */
	AlertDialog sexdialog = null;

	View sexDialogview = null;

	/**
	 * Month (1 to 12) and day from the last date chosen in the birthday dialog; changeUserinfo
	 * reads them after the upload to compute the constellation.
	 */
	int mount = 1;

	int day = 1;

	private SharedPreferencesHelper helper;

	/**
	 * Local path of the image that ChangeHeadAsy uploads; it is set by cameraPhoto or by
	 * cropImageUri before the crop activity runs.
	 */
	private String imageFilePath;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_userinfo);

		topBar = (TopBar) findViewById(R.id.topbar);

		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		topBar.setVisi(true, false, false, true, false, false);
		topBar.setTitle("时尚档案");

		ll = (LinearLayout) findViewById(R.id.ll);

		headrl = (RelativeLayout) findViewById(R.id.rl_userinfo_head);
		signaturerl = (RelativeLayout) findViewById(R.id.rl_userinfo_signature);
		nicknamerl = (RelativeLayout) findViewById(R.id.rl_userinfo_nickname);
		sexrl = (RelativeLayout) findViewById(R.id.rl_userinfo_sex);
		qrrl = (RelativeLayout) findViewById(R.id.rl_userinfo_qrcoude);
		cer = (RelativeLayout) findViewById(R.id.rl_userinfo_certification);
		birthdayrl = (RelativeLayout) findViewById(R.id.rl_userinfo_birthday);
		addressrl = (RelativeLayout) findViewById(R.id.rl_userinfo_adress);
		work = (RelativeLayout) findViewById(R.id.work);
		industry = (RelativeLayout) findViewById(R.id.industry);
		educate = (RelativeLayout) findViewById(R.id.educate);
		interest = (RelativeLayout) findViewById(R.id.interest);

		work.setOnClickListener(this);
		industry.setOnClickListener(this);
		educate.setOnClickListener(this);
		interest.setOnClickListener(this);

		headrl.setOnClickListener(this);
		signaturerl.setOnClickListener(this);
		nicknamerl.setOnClickListener(this);
		sexrl.setOnClickListener(this);
		qrrl.setOnClickListener(this);

		birthdayrl.setOnClickListener(this);
		addressrl.setOnClickListener(this);
		cer.setOnClickListener(this);

		// 头像图片
		headimage = (ImageView) findViewById(R.id.iv_userinfo_head);
		// 签名
		signature = (TextView) findViewById(R.id.tv_userinfo_signature);
		// 昵称
		nickname = (TextView) findViewById(R.id.tv_userinfo_nickname);
		// 性别
		sex = (TextView) findViewById(R.id.tv_userinfo_sex);
		// 认证
		certification = (TextView) findViewById(R.id.tv_userinfo_certification);
		// 生日
		birthday = (TextView) findViewById(R.id.tv_userinfo_birthday);
		// 星座
		horoscoper = (TextView) findViewById(R.id.tv_userinfo_horoscope);
		// 所在地
		address = (TextView) findViewById(R.id.tv_userinfo_adress);

		wrok_tv = (TextView) findViewById(R.id.work_tv);

		industry_tv = (TextView) findViewById(R.id.industry_tv);

		educate_tv = (TextView) findViewById(R.id.educate_tv);

		interest_tv = (TextView) findViewById(R.id.interest_tv);

		// Stores the address chosen in UpdateCityActivity, so initData can show it again on the
		// next visit.
		helper = new SharedPreferencesHelper(this);

	}

	@Override
	protected void initData() {
		// When no user info is cached, every label keeps its layout default.
		uInfo = SharePerferncesUtil.getInstance().getUserInfo();
		if (uInfo != null) {
			signature.setText(uInfo.getSignature());
			nickname.setText(uInfo.getNickName());
			sex.setText(uInfo.getSex());
			certification.setText(uInfo.getCertification());
			birthday.setText(uInfo.getBirthday());
			industry_tv.setText(uInfo.getIndustry());
			interest_tv.setText(uInfo.getInterest());
			// An address saved by an earlier city change wins over the city from the app context's
			// located address.
			if (helper.getString("address") != null) {
				address.setText(helper.getString("address"));
			} else {
				address.setText(AppContext.getAppContext().getAdderss().getCity());
			}
			// A birthday such as 1990-01-15 splits into three parts, so getConstellation receives
			// month 1 and day 15; a value without two dashes, or with an empty month or day, shows
			// the prompt to choose a birthday.
			String[] birthArray = uInfo.getBirthday().split("-");
			if (birthArray != null && birthArray.length >= 3) {
				String s1 = birthArray[1];
				String s2 = birthArray[2];
				if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2)) {
					horoscoper.setText(DataUtils.getConstellation(Integer.parseInt(s1), Integer.parseInt(s2)));
				} else {
					horoscoper.setText("请先选择生日");
				}
			} else {
				horoscoper.setText("请先选择生日");
			}
			// Draws the head URL as a circular image through the app's Glide wrapper, with
			// ic_default passed as the default drawable.
			GlideImgLoadController.loadCircleFromUrl(UserInfoActivity.this, uInfo.getHead(), headimage,
					R.drawable.ic_default, false);
		}
	}

	@Override
	public void onClick(final View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_userinfo_head: // 头像
			changeHead();
			break;
		case R.id.rl_userinfo_nickname: // 昵称
			changeNickname();
			break;
		case R.id.rl_userinfo_signature: // 签名
			changeSignature();
			break;
		case R.id.rl_userinfo_sex: // 性别
			changeSex();
			break;
		case R.id.interest: // 兴趣
			changeInterest();
			break;
		case R.id.rl_userinfo_certification: // 认证
			// Asks the server for the certification state and opens the screen for the next step:
			// 301 BindingMobileActivity, 302 and 303 CertificationStateActivity with the status
			// and the server's result text, 304 BindingAlipayActivity, 305
			// CertificationCardActivity; any other status does nothing.
			Params params = Params.createParams();
			params.add("token", SharePerferncesUtil.getInstance().getToken());
			HttpUtils.postJson(URLs.URL_CER_STATUS, params, new HttpUtils.Listener() {
				@Override
				public void onSuccess(JSONObject response) {
					if (response != null) {
						try {
							// The status field is read as a String and parsed to an int; a
							// JSONException from a missing field is only printed.
							int status = Integer.parseInt((String) response.get("status"));
							switch (status) {
							case 301:
								startActivity(new Intent(UserInfoActivity.this, BindingMobileActivity.class));
								break;
							case 302:
								Intent in = new Intent(UserInfoActivity.this, CertificationStateActivity.class);
								in.putExtra("status", 302);
								in.putExtra("result", response.get("result").toString());
								startActivity(in);
								break;
							case 303:
								Intent in2 = new Intent(UserInfoActivity.this, CertificationStateActivity.class);
								in2.putExtra("status", 303);
								in2.putExtra("result", response.get("result").toString());
								startActivity(in2);
								break;
							case 304:
								startActivity(new Intent(UserInfoActivity.this, BindingAlipayActivity.class));
								break;
							case 305:
								startActivity(new Intent(UserInfoActivity.this, CertificationCardActivity.class));
								break;
							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(String msg) {
					TostMessage("网络异常");
				}
			});
			break;
		case R.id.rl_userinfo_qrcoude: // 二维码
			qrCode();
			break;
		case R.id.rl_sex_boy:// 男
			// Sends gender code 1; the dialog closes at once while the task runs, and the label
			// changes only when the server answers 200.
			new changeUserinfo(SEX).execute(new String[] { SharePerferncesUtil.getInstance().getToken(), "gender", "1" });
			sexdialog.dismiss();
			break;
		case R.id.rl_sex_girl:// 女
			// Same as above with gender code 2.
			new changeUserinfo(SEX).execute(new String[] { SharePerferncesUtil.getInstance().getToken(), "gender", "2" });
			sexdialog.dismiss();
			break;
		case R.id.rl_userinfo_birthday: // 生日
			changeBirthday();
			break;
		case R.id.industry: // 行业
			changeIndustry();
			break;
		case R.id.rl_userinfo_adress: // 所在地
			changeAdress();
			break;
		case R.id.work: // 工作
			changeWork();
			break;
		case R.id.educate: // 教育
			changeEducate();
			break;
		default:
			break;
		}
	}

	private void changeAdress() {
		Intent it = new Intent(this, UpdateCityActivity.class);
		// The chosen city comes back under ADDRESS and is also pushed to the server in
		// onActivityResult.
		startActivityForResult(it, ADDRESS);
	}

	private void changeHead() {
		Intent intent = new Intent(UserInfoActivity.this, ShowSelectedPictureActivity.class);
		intent.putExtra("SELECTPICTUREHASPICTURES", 1);
		intent.putExtra("TYPE", -1);
		// The selection screen returns file paths in the "data" extra, which the
		// SYS_INTENT_REQUEST branch of onActivityResult reads.
		startActivityForResult(intent, SYS_INTENT_REQUEST);
	}

	private void changeSignature() {
		// Started with MY_SIGNATURE rather than SIGNATURE because that is the code the signature
		// branch of onActivityResult matches.
		showChangeUserInfo("signature", signature.getText().toString(), MY_SIGNATURE);
	}

	private void changeNickname() {
		showChangeUserInfo("nickname", nickname.getText().toString(), NICKNAME);
	}

	private void changeSex() {
		changeSexDialog();
	}

	private void qrCode() {
		if (uInfo != null) {
			UIHelper.ShowMyQR(UserInfoActivity.this);
		}
	}

	private void changeBirthday() {
		createDataDialog();
	}

	private void changeWork() {
		Intent in = new Intent(this, JobInformationActivity.class);
		startActivityForResult(in, WORK);
	}

	private void changeIndustry() {
		Intent in = new Intent(this, ChangeTradeActivity.class);
		startActivityForResult(in, TRADE);
	}

	private void changeEducate() {
		Intent in = new Intent(this, EducationInformationActivity.class);
		startActivityForResult(in, EDUCATE);
	}

	private void changeInterest() {
		Intent in = new Intent(this, InterestSelectedActivity.class);
		in.putExtra("isFromUserInfoActivity", true);
		// Passes the current interest string so the selector receives the existing choice.
		in.putExtra("selectedInterests", uInfo.getInterest());
		startActivityForResult(in, INTEREST);
	}

	// 修改用户信息
	public void showChangeUserInfo(String type, String content, int requestType) {
		// ChangeUserInfoActivity receives the field name and current text; the new value returns
		// under the same request code, keyed by that field name.
		Intent it = new Intent(UserInfoActivity.this, ChangeUserInfoActivity.class);
		it.putExtra("type", type);
		it.putExtra("content", content);
		startActivityForResult(it, requestType);
	}

	// 日历
	private void createDataDialog() {
		String[] birthdays = uInfo.getBirthday().split("-");
		// The picker opens on 1 January 1990 unless the stored birthday has exactly three parts; a
		// part that fails to parse keeps its default while the parts before it keep their parsed
		// values.
		int y = 1990, m = 1, d = 1;
		if (birthdays != null && birthdays.length == 3) {
			try {
				y = Integer.parseInt(birthdays[0]);
				m = Integer.parseInt(birthdays[1]);
				d = Integer.parseInt(birthdays[2]);
			} catch (Exception e) {
			}
		}

		DatePickerDialog dialog = new DatePickerDialog(UserInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months start at 0, so picking 5 March 1995 gives monthOfYear 2, mount
				// 3, and the string sent is 1995-3-5 with no zero padding.
				mount = monthOfYear + 1;
				day = dayOfMonth;

				AppContext application = (AppContext) getApplication();

				new changeUserinfo(BIRTHDAY).execute(new String[] { SharePerferncesUtil.getInstance().getToken(),
						"birthday", year + "-" + mount + "-" + dayOfMonth });

			}
		}, y, m - 1, d);
		DatePicker datePicker = dialog.getDatePicker();
		Date dd = new Date();
		Long dLong = dd.getTime();
		// Capping the picker at the current time stops a birthday in the future from being chosen.
		datePicker.setMaxDate(dLong);
		dialog.show();
	}

	@SuppressLint("InflateParams")
	private void changeSexDialog() {
		sexDialogview = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.dialog_change_sex, null);
		// The dialog is shown first, and only then is its window content replaced with the
		// inflated gender layout.
		sexdialog = UIHelper.creteDialog(UserInfoActivity.this).show();
		sexdialog.getWindow().setContentView(sexDialogview);
		sexDialogview.findViewById(R.id.rl_sex_boy).setOnClickListener(UserInfoActivity.this);
		sexDialogview.findViewById(R.id.rl_sex_girl).setOnClickListener(UserInfoActivity.this);
		// Shows the check mark on the current gender; any text other than 女 marks the male row.
		if (sex.getText().toString().equals("女")) {
			sexDialogview.findViewById(R.id.iv_sex_boy).setVisibility(View.GONE);
			sexDialogview.findViewById(R.id.iv_sex_girl).setVisibility(View.VISIBLE);
		} else {
			sexDialogview.findViewById(R.id.iv_sex_boy).setVisibility(View.VISIBLE);
			sexDialogview.findViewById(R.id.iv_sex_girl).setVisibility(View.GONE);
		}
	}

	/**
	 * Maps the server gender code to its label, where 1 is 男, 2 is 女 and anything else is 不确定, and
	 * reports the same choice to the User_Sex analytics event.
	 */
	private void setSexshow(String id) {
		Map<String, String> map_value = new HashMap<String, String>();
		if (id.equals("1")) {
			sex.setText("男");
			map_value.put("Sex", "Male");
		} else if (id.equals("2")) {
			sex.setText("女");
			map_value.put("Sex", "FeMale");
		} else {
			sex.setText("不确定");
			map_value.put("Sex", "UnKnow");
		}
		MobclickAgent.onEvent(UserInfoActivity.this, "User_Sex", map_value);
	}

	// 系统相册
	public void systemPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Shares SYS_INTENT_REQUEST with changeHead, so its result goes through the same branch,
		// which reads a "data" string list.
		startActivityForResult(intent, SYS_INTENT_REQUEST);
	}

	// 相机相册
	@SuppressLint("SimpleDateFormat")
	public void cameraPhoto() {
		// Any exception ends the method without a message to the user.
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (FileUtils.checkSaveLocationExists()) {
				File fileDir = new File(FileUtils.getAppSavePath() + File.separator + "tempImage");
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
				// A timestamp down to the millisecond gives each photo its own file name in
				// tempImage.
				String name = formatter.format(System.currentTimeMillis()) + ".JPEG";
				File file = new File(
						FileUtils.getAppSavePath() + File.separator + "tempImage" + File.separator + name);
				imageFilePath = file.getAbsolutePath();
				if (file != null) {
					Photouri = Uri.fromFile(file);
				}
				// EXTRA_OUTPUT makes the camera write the full-size photo to this file instead of
				// returning a thumbnail.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Photouri);
				startActivityForResult(intent, CAMERA_INTENT_REQUEST);
			} else {
				TostMessage("SD卡不可用!");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Request codes for the picture, camera and crop steps, plus result codes sent to the
	 * launching activity through setResult; each must differ from the others and from the public
	 * codes above, because onActivityResult tells its branches apart only by these numbers.
	 */
	private final int SYS_INTENT_REQUEST = 0x0000ff01, CAMERA_INTENT_REQUEST = 0x0000ff02, IMAGE_CUT = 0x0000ff03,
			HEAD = 0x000007de, MY_SIGNATURE = 0x000007df, LOCATION = 0x000007e0, NICK_NAME = 0X000007e1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Only the returned data is checked here; the first selected path is cropped to 400 by 400
		// into a new temp file.
		if (requestCode == SYS_INTENT_REQUEST && data != null) {
			ArrayList<String> arrayList = data.getStringArrayListExtra("data");
			if (arrayList.size() > 0) {
				Uri uri = Uri.fromFile(new File(arrayList.get(0)));
				if (uri != null) {
					cropImageUri(uri, 400, 400, IMAGE_CUT, false); // 获取到头像URI之后传给裁剪方法
				}
			}
		} else if (requestCode == CAMERA_INTENT_REQUEST && resultCode == Activity.RESULT_OK) {
			// The camera photo is cropped in place; imageFilePath already points to it from
			// cameraPhoto.
			cropImageUri(Photouri, 400, 400, IMAGE_CUT, true);
		} else if (requestCode == IMAGE_CUT && resultCode == Activity.RESULT_OK) {
			// A finished crop has written its output to imageFilePath, which the upload task then
			// sends.
			new ChangeHeadAsy().execute(new String[0]);
		} else if (requestCode == MY_SIGNATURE && resultCode == Activity.RESULT_OK && data != null) {
			signature.setText(data.getStringExtra("signature"));
			uInfo.setSignature(data.getStringExtra("signature"));
			// Reports the new signature to the activity that opened this screen.
			setResult(MY_SIGNATURE, (new Intent().putExtra("signature", data.getStringExtra("signature"))));
		} else if (requestCode == NICKNAME && resultCode == Activity.RESULT_OK && data != null) {
			nickname.setText(data.getStringExtra("nickname"));
			uInfo.setNickName(data.getStringExtra("nickname"));
			setResult(NICK_NAME, (new Intent().putExtra("nick_name", data.getStringExtra("nickname"))));
		} else if (requestCode == INDUSTRY && resultCode == Activity.RESULT_OK && data != null) {
			industry_tv.setText(data.getStringExtra("industry"));
			uInfo.setIndustry(data.getStringExtra("industry"));
		} else if (requestCode == INTEREST && resultCode == Activity.RESULT_OK && data != null) {
			interest_tv.setText(data.getStringExtra("interest"));
			uInfo.setInterest(data.getStringExtra("interest"));
		} else if (requestCode == POSITION && resultCode == Activity.RESULT_OK && data != null) {
			position.setText(data.getStringExtra("position"));
			uInfo.setOccupation(data.getStringExtra("position"));
		} else if (requestCode == STYLE && resultCode == Activity.RESULT_OK && data != null) {
		} else if (requestCode == ADDRESS && resultCode == Activity.RESULT_OK && data != null) {
			address.setText(data.getStringExtra("address"));
			uInfo.setAddress(data.getStringExtra("address"));
			helper.putString("address", data.getStringExtra("address"));

			// Unlike the other branches, this one puts the address on the activity's own launch
			// intent, sets it as the result, and then asks DC to save the new address on the
			// server.
			setResult(LOCATION, (getIntent().putExtra("address", data.getStringExtra("address"))));
			DC.getInstance().updateAddress(this, SharePerferncesUtil.getInstance().getToken(),
					data.getStringExtra("address"));
		} else if (requestCode == TRADE && resultCode == Activity.RESULT_OK && data != null) {
			industry_tv.setText(data.getStringExtra("ChangeTradeSelect"));
			uInfo.setIndustry(data.getStringExtra("ChangeTradeSelect"));
		} else if (requestCode == EDUCATE && resultCode == Activity.RESULT_OK && data != null) {
			uInfo.setEducation(data.getStringExtra("my_education"));
		} else if (requestCode == WORK && resultCode == Activity.RESULT_OK && data != null) {
			uInfo.setWork(data.getStringExtra("my_work"));
		}
		// Runs after every result, including cancelled ones, so the cached copy always matches
		// uInfo.
		SharePerferncesUtil.getInstance().setUserInfo(uInfo);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪
	 * 
	 * @param uri
	 * @param outputX
	 * @param outputY
	 * @param requestCode
	 */
	@SuppressLint("SimpleDateFormat")
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode, boolean takePhoto) {
		// Uses the system crop action with a 1:1 aspect ratio and the requested output size.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// A camera photo is overwritten by its crop; a picked image is left untouched and the crop
		// goes to a fresh temp file whose path becomes imageFilePath.
		if (takePhoto) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			String name = formatter.format(System.currentTimeMillis()) + ".JPEG";
			File fileDir = new File(FileUtils.getAppSavePath() + File.separator + "tempImage");
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			imageFilePath = FileUtils.getAppSavePath() + File.separator + "tempImage" + File.separator + name;
			Uri imageUri = Uri.fromFile(new File(imageFilePath));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		}
		// With return-data false the cropped bitmap is not sent back inside the intent; the upload
		// reads the output file instead.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 上传头像
	 */
	private class ChangeHeadAsy extends AsyncTask<String, Integer, BaseBean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ShowLoding("修改中......");

		}

		@Override
		protected BaseBean doInBackground(String... params) {
			BaseBean baseBean = null;
			LogUtil.e("File Path:" + imageFilePath);
			List<String> fileList = new ArrayList<String>();
			fileList.add(imageFilePath);
			try {
				Map<String, Object> map = new HashMap<String, Object>();
				// The upload sends the token as a form field named params[token] along with the
				// single image file.
				map.put("params[token]", SharePerferncesUtil.getInstance().getToken().toString());
				String resultString = ImageUpload.HttpUrlConn_Upload(URLs.URL_UPLOADHEAD, map, fileList);
				LogUtils.e("修改头像:" + resultString);
				// If the upload throws or the reply lacks status, desc or result, the exception is
				// printed and null is returned, so onPostExecute only closes the loading view.
				JSONObject jaJsonObject = new JSONObject(resultString);
				baseBean = new BaseBean();
				baseBean.setStatus(jaJsonObject.getString("status"));
				baseBean.setDesc(jaJsonObject.getString("desc"));
				baseBean.setTemp(jaJsonObject.getString("result"));
			} catch (AppException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return baseBean;
		}

		@Override
		protected void onPostExecute(BaseBean result) {
			super.onPostExecute(result);
			CloseLoding();
			// On status 200 the head view shows the local file, and the URL returned under result
			// becomes the new head in uInfo, in the result intent and in the cache.
			if (result != null && result.getStatus().equals("200")) {
				GlideImgLoadController.loadCircleFromUrl(UserInfoActivity.this, imageFilePath, headimage,
						R.drawable.ic_default, false);
				if (result.getTemp() != null) {
					uInfo.setHead(result.getTemp());
					setResult(HEAD, (new Intent().putExtra("head_url", result.getTemp())));
					SharePerferncesUtil.getInstance().setUserInfo(uInfo);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 修改用户信息
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	private class changeUserinfo extends AsyncTask<String, Integer, BaseBean> {
		private int type;
		private String sextype;

		public changeUserinfo(int type) {
			this.type = type;
		}

		@Override
		protected BaseBean doInBackground(String... params) {
			BaseBean baseBean = null;
			// Despite its name this keeps the submitted value of any field, such as a birthday
			// string, for use in onPostExecute.
			sextype = params[2];
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("token", params[0]);
			map2.put(params[1], params[2]);
			map.put("params", new JSONObject(map2));
			try {
				baseBean = DataLoadHelper.changeUserinfo(map);
			} catch (AppException e) {
				e.printStackTrace();
			}
			return baseBean;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(BaseBean result) {
			super.onPostExecute(result);
			if (result != null && result.getStatus().equals("200")) {
				switch (type) {
				// Type 7 is SEX: the stored value is the code 1 or 2, which setSexshow turns into
				// a label.
				case 7:
					setSexshow(sextype);
					uInfo.setSex(sextype);
					break;
				// Type 8 is BIRTHDAY: the label shows the sent date string, while the
				// constellation comes from the mount and day fields set in onDateSet.
				case 8:
					birthday.setText(sextype);
					horoscoper.setText(DataUtils.getConstellation(mount, day));
					uInfo.setBirthday(sextype);
					uInfo.setConstellation(DataUtils.getConstellation(mount, day));
					uInfo.setConstellation(DataUtils.getConstellation(mount, day));
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * Builds a bottom popup with take-photo, choose-picture and cancel rows whose clicks all go to
	 * the activity's onClick; it is shown as soon as it is constructed.
	 */
	private class createPopUpwindow extends PopupWindow {

		private View popview;

		@SuppressLint("InflateParams")
		public createPopUpwindow(Context mContext, View parent) {
			this.popview = View.inflate(mContext, R.layout.pop_picture_select, null);
			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.WRAP_CONTENT);
			// A background drawable together with focusable and outside-touchable lets a tap
			// outside the popup dismiss it.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(popview);
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			this.update();
			popview.findViewById(R.id.tv_picture_takephoto).setOnClickListener(UserInfoActivity.this);
			popview.findViewById(R.id.tv_picture_selectpicture).setOnClickListener(UserInfoActivity.this);
			popview.findViewById(R.id.tv_picture_cancle).setOnClickListener(UserInfoActivity.this);
		}

	}

	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		// Passes the result to ResultUtil.disposeResult; neither outcome of that check leads to
		// any further action here.
		if (ResultUtil.disposeResult(result)) {
			if ("".equals(id)) {
			}
		}
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {

	}

}
