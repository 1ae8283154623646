// Stand-in for Alipay's com.alipay.sdk.app.PayTask: no Alipay account or app here, so H5 payments end unpaid
// ("6001", cancelled) unless a test set the next result code with setNextResultCode.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
	private static volatile String nextResultCode;

	public PayTask(Activity activity) {
	}

	/** Test hook: the result code the next h5Pay answers (once). */
	public static void setNextResultCode(String code) {
		nextResultCode = code;
	}

	public boolean checkAccountIfExist() {
		return false;
	}

	/** The order info of an Alipay H5 pay URL (its query), "" for any other URL. */
	public String fetchOrderInfoFromH5PayUrl(String url) {
		Uri uri = Uri.parse(url == null ? "" : url);
		String host = uri.getHost();
		if (host == null || !host.contains("alipay")) {
			return "";
		}
		String query = uri.getEncodedQuery();
		return query == null ? "" : query;
	}

	public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
		String code = nextResultCode;
		nextResultCode = null;
		// Never runs a payment or opens Alipay as the SDK does; it answers the code a test set,
		// otherwise "6001".
		return new H5PayResultModel(code == null ? "6001" : code, "");
	}
}
