/*
 * Shows a one-off advertisement dialog for an ad type and reports it back to the server as read.
 * show() records the type in currentType and, when the stored startInfo flag is set, asks the data
 * client for the ad record with the select action. The reply lands in onStringDataReturn, which
 * opens an AdDialog with the first result's picture and then calls putRead with currentType,
 * sending the add action.
 */
package com.mivenix.android.app.business;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvidex.module.json.GJson;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.helper.SharedPreferencesHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.beans.BusinessADBean;
import com.mivenix.android.app.http.beans.BusinessADBean2;
import com.mivenix.android.app.interf.OnStringDataReturnListener;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.widget.AdDialog;

public class BusinessAD implements OnStringDataReturnListener {

	public static final String ad_type_0 = "0";
	public static final String ad_type_1 = "1";
	public static final String ad_type_2 = "2";
	public static final String ad_type_3 = "3";
	public static final String ad_type_4 = "4";

	protected Activity ui;

	protected Context context;

	public BusinessAD(Activity _ui) {
		this.ui = _ui;
		this.context = _ui.getApplicationContext();
		__init__();
	}

	private void __init__() {
	}

	/**
	 * Returns the IsNotFirst flag from the startInfo preferences, so show() only fetches when that
	 * flag has been stored as true.
	 */
	public boolean isFirstInstall() {
		SharedPreferencesHelper sHelper = new SharedPreferencesHelper(context,
				"startInfo");
		boolean _is = sHelper.getBoolean("IsNotFirst");

		sHelper.close();

		LogUtils.w("_is:" + _is);

		return _is;
	}

	@Override
	public void onStringDataReturn(String id, String result) {
		LogUtils.w("result:" + result);
		BusinessADBean2 _bean = GJson.parseObject(result, BusinessADBean2.class);

		// An unparsable reply, a non-200 status or an empty result list each end here with no
		// dialog and nothing marked read.
		if (null == _bean) {
			return;
		}

		if (!_bean.getStatus().equals("200")) {
			return;
		}
		
		if( _bean.getResult() != null && _bean.getResult().size() > 0 ) {
			
		} else {
			return;
		}

		String url = ((BusinessADBean) _bean.getResult().get(0)).getPicture();

		new AdDialog(ui).show(url);

		// Marks the type held in currentType, so if show() ran again before this reply came back,
		// the newer type is the one marked.
		putRead(currentType);
	}

	@Override
	public void onStringCacheReturn(String id, String result) {
	}

	public void get(String type) {
		DC.getInstance().get_advertisement_record(this,
				SharePerferncesUtil.getInstance().getToken(), "select", type);
	}

	/**
	 * Sends the add action for the type; the response is only logged.
	 */
	public void putRead(String type) {

		// 标记已读
		DC.getInstance().get_advertisement_record(
				new OnStringDataReturnListener() {

					@Override
					public void onStringDataReturn(String id, String result) {
						LogUtils.w("result:" + result);
					}

					@Override
					public void onStringCacheReturn(String id, String result) {
					}
				}, SharePerferncesUtil.getInstance().getToken(), "add", type);
	}

	/**
	 * 是否被读取
	 */
	protected boolean isAlreadyRead(String type) {
		// Gives false only for null; every other value, listed type or not, ends in true.
		if (type == null) {
			return false;
		} else if (type.equals(ad_type_1) || type.equals(ad_type_2)
				|| type.equals(ad_type_3) || type.equals(ad_type_4)) {
			return true;
		}
		return true;
	}

	protected String currentType = ad_type_0;

	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 shows a fixed picture instead of a fetched one and marks currentType read
			// the same way as a fetched ad.
			if (msg.what == 1) {
				AdDialog d = new AdDialog(ui);
				d.show("http://api.example/Uploads/ad_pic/20160621/5768dfea7b31e.jpg");

				putRead(currentType);
			}

			super.handleMessage(msg);
		}

	};

	public void show(String type) {
		if (null == type) {
			return;
		}
		this.currentType = type;
		if (isFirstInstall()) {
			get(type);
		}
	}

	/**
	 * 是否有数据
	 */
	public boolean isExistData(String type) {
		if (type == null) {
			return false;
		} else if (type.equals(ad_type_1) || type.equals(ad_type_2)
				|| type.equals(ad_type_3) || type.equals(ad_type_4)) {
			return true;
		}
		return true;
	}

	/**
	 * 是否允许显示
	 */
	public boolean isEnabledShow(String type) {
		if (type == null) {
			return false;
		} else if (type.equals(ad_type_1) || type.equals(ad_type_2)
				|| type.equals(ad_type_3) || type.equals(ad_type_4)) {
			return true;
		}
		return true;
	}
}
