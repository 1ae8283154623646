/*
 * Checks the city, builds the request parameters with the stored login token and posts them as
 * JSON. Every outcome goes to the same callback with URLs.STREET as tag, so one callback can tell
 * this reply apart from others.
 */
package com.mivenix.android.app.net.impl;

import android.text.TextUtils;

import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.net.HttpReqCallBack;
import com.mivenix.android.app.net.StreetHttpApi;
import com.mivenix.android.app.utils.Params;

import org.json.JSONObject;

/**
 * 街区数据：向 URLs.STREET 发 {token, city}，把返回原文交给回调，由 Street 解析
 */
public class StreetHttpApiImple implements StreetHttpApi {

	@Override
	public void getStreetData(String city, final HttpReqCallBack callBack) {
		// A null or empty city fails at once with code -1, and no request is sent.
		if (TextUtils.isEmpty(city)) {
			callBack.reqFailed(-1, null, null, URLs.STREET);
			return;
		}
		Params params = Params.createParams();
		params.add("token", SharePerferncesUtil.getInstance().getToken());
		params.add("city", city);
		HttpUtils.postJson(URLs.URL_STREET_HOST + URLs.STREET, params, new HttpUtils.Listener() {
			@Override
			public void onSuccess(JSONObject response) {
				callBack.reqSucceeded(response.toString(), URLs.STREET);
			}

			@Override
			public void onFailure(String errorStr) {
				// Network failures use code 0 and carry the error text from HttpUtils, with no
				// Throwable.
				callBack.reqFailed(0, errorStr, null, URLs.STREET);
			}
		});
	}
}
