/*
 * Immutable holder of three strings that AliPay places, unescaped, between double quotes in its
 * order string; price is text in yuan and is passed on exactly as given.
 */
package com.zenvidex.jar.pay.alipay;

/**
 * 要支付的商品
 */
public class Goods {

	private final String subject;
	private final String body;
	private final String price;

	/**
	 * @param subject 商品名称
	 * @param body 商品描述
	 * @param price 价格（元）
	 */
	public Goods(String subject, String body, String price) {
		this.subject = subject;
		this.body = body;
		this.price = price;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}

	public String getPrice() {
		return price;
	}
}
