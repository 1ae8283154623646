/*
 * Carries one location lookup: a success flag, a display address, coordinates and the
 * province-to-street parts. Each field has its own setter, and only toString combines them.
 */
package com.mivenix.android.app.beans;

/**
 * 定位结果：是否定位成功、地址、经纬度及省市区街道
 */
public class LocationBean {

	/**
	 * The getter isLocation and the setter setLocation share this flag. It starts false, so a
	 * fresh bean prints as an empty string.
	 */
	private boolean isLocation;
	private String address;
	private double lat;
	private double lng;
	private String province;
	private String city;
	private String district;
	private String street;

	public boolean isLocation() {
		return isLocation;
	}

	public void setLocation(boolean isLocation) {
		this.isLocation = isLocation;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	/** 界面上显示的地址文字；没有定位时为空 */
	@Override
	public String toString() {
		// Both conditions must hold. For example, isLocation true with a null address still
		// returns "", and so does isLocation false with any address.
		return isLocation && address != null ? address : "";
	}
}
