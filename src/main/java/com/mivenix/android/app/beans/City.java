/*
 * Each instance is either a node of the province/city/district tree or one location-search hit,
 * depending on which fields are filled. Tree nodes use name, type and sub; search hits use the
 * address, coordinate and distance fields.
 */
package com.mivenix.android.app.beans;

import java.util.List;

/**
 * 城市（省市区树，sub为下一级）；也用作位置搜索结果的一项，按距离从近到远排序
 */
public class City implements Comparable<City> {
	private String name;
	private String type;
	/**
	 * Child nodes one level down; null until setSub is called.
	 */
	private List<City> sub;
	private String province;
	private String city;
	private String address;
	/**
	 * Defaults to 0.0, so items whose distance was never set sort ahead of all positive distances.
	 */
	private double distance;
	private double lat;
	private double lng;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<City> getSub() {
		return sub;
	}

	public void setSub(List<City> sub) {
		this.sub = sub;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDistance(double distance) {
		this.distance = distance;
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

	@Override
	public int compareTo(City another) {
		// Double.compare gives a total order: for example, 120.5 against 80.0 returns 1. Two
		// distinct cities at equal distance compare as 0, so a sorted set would keep only one of
		// them.
		return Double.compare(distance, another.distance);
	}
}
