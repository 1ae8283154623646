// Stand-in for Alipay's com.alipay.sdk.util.H5PayResultModel: result code and return URL of an H5 payment.
package com.alipay.sdk.util;

public class H5PayResultModel {
	private final String resultCode;
	private final String returnUrl;

	public H5PayResultModel(String resultCode, String returnUrl) {
		this.resultCode = resultCode;
		this.returnUrl = returnUrl;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getReturnUrl() {
		return returnUrl;
	}
}
