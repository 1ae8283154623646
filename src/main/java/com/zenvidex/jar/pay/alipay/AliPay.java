/*
 * Starts an Alipay payment as soon as it is constructed. The order string is built from
 * AliPayConfig and the Goods, then signed, then handed to PayTask on a new thread, and the result
 * is posted back to the UI thread. The Activity passed in must implement IAliPayEvent, because the
 * result is delivered by casting to it; otherwise the cast throws ClassCastException when the
 * callback runs.
 */
package com.zenvidex.jar.pay.alipay;

import android.app.Activity;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 支付宝支付：创建即发起。按 AliPayConfig 和商品生成订单信息并用商户私钥签名，
 * 在工作线程中交给 PayTask，结果码（"9000" 成功，"6001" 取消，"4000" 失败）在主线程中
 * 通过 ((IAliPayEvent) activity).onAliPayEvent(结果码, 支付结果) 告诉发起的界面
 */
public class AliPay {

	private final Activity activity;
	private final Goods goods;

	public AliPay(Activity activity, Goods goods) {
		this.activity = activity;
		this.goods = goods;
		// Both fields are assigned before pay() runs, because getOrderInfo reads goods.
		pay();
	}

	private void pay() {
		final String orderInfo = getOrderInfo();
		// Only orderInfo is signed; sign and sign_type are appended after it. The Base64 signature
		// is URL-encoded so that its '+', '/' and '=' characters survive inside the quoted value.
		final String payInfo = orderInfo + "&sign=\"" + encode(sign(orderInfo)) + "\"&sign_type=\"RSA\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask blocks on this worker thread, so the callback has to be sent back
				// through runOnUiThread.
				final H5PayResultModel result = new PayTask(activity).h5Pay(payInfo, true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((IAliPayEvent) activity).onAliPayEvent(result.getResultCode(), result);
					}
				});
			}
		}).start();
	}

	/**
	 * 订单信息（移动支付的 key="value" 格式）
	 */
	private String getOrderInfo() {
		return "partner=\"" + AliPayConfig.PARTNER + "\""
				+ "&seller_id=\"" + AliPayConfig.SELLER + "\""
				+ "&out_trade_no=\"" + getOutTradeNo() + "\""
				+ "&subject=\"" + goods.getSubject() + "\""
				+ "&body=\"" + goods.getBody() + "\""
				+ "&total_fee=\"" + goods.getPrice() + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\"";
	}

	/**
	 * 商户订单号：时间加随机数
	 */
	private String getOutTradeNo() {
		// Ten digits give month, day, hour, minute and second. The random number from 0 to 99999
		// follows with no padding, so the order number is 11 to 15 characters long.
		String time = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
		return time + new Random().nextInt(100000);
	}

	/**
	 * 用 AliPayConfig.RSA_PRIVATE 做 SHA1withRSA 签名；私钥不可用时为 ""
	 */
	private String sign(String content) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(AliPayConfig.RSA_PRIVATE, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	private String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}
}
