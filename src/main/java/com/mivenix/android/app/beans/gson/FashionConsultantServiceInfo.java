/*
 * Plain holder for one fashion-consultant service row as the server sends it: ids, goods name and
 * description, quantity, price, duration, status, link, creation time and owning customer id. All
 * values stay strings exactly as received. Field names match the reply keys, so Gson fills them by
 * name without annotations.
 */
package com.mivenix.android.app.beans.gson;

/**
 * 时尚顾问的一项服务（/Api/fashion_service 的 result 项）
 */
public class FashionConsultantServiceInfo {
	private String s_id;
	private String goods_id;
	private String goods_name;
	private String description;
	private String num;
	private String service_pricing;
	private String service_time;
	private String status;
	private String url;
	private String add_time;
	private String customer_id;

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	/**
	 * Price text as received; callers that need a number must parse it themselves.
	 */
	public String getService_pricing() {
		return service_pricing;
	}

	public void setService_pricing(String service_pricing) {
		this.service_pricing = service_pricing;
	}

	public String getService_time() {
		return service_time;
	}

	public void setService_time(String service_time) {
		this.service_time = service_time;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}
}
