package com.zenvidex.jar.pay.alipay;

/**
 * 支付宝商户配置，由 AppContext.initAlipay 设置
 */
public class AliPayConfig {
	/** 合作商户ID */
	public static String PARTNER = "";
	/** 收款支付宝账号 */
	public static String SELLER = "";
	/** 商户私钥（PKCS8，Base64） */
	public static String RSA_PRIVATE = "";
	/** 支付宝公钥 */
	public static String RSA_PUBLIC = "";
}
