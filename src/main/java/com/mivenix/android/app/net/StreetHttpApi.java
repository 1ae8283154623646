package com.mivenix.android.app.net;

/**
 * 街区(发现页)数据接口
 */
public interface StreetHttpApi {

	/**
	 * 按城市取街区数据，结果通过callBack返回
	 */
	void getStreetData(String city, HttpReqCallBack callBack);
}
