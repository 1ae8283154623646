/*
 * Parses a JSON response into display fields: ad image URLs, jump URLs, weather data for a
 * dressing helper, a list of top consultants and a count string. The string constructor stores the
 * raw JSON and hands it to setBaseData, and parse() must then be called to fill the fields from
 * it; the no-arg constructor leaves jsonData unset. parse() handles each optional section of
 * "result" in a fixed order, and because one try block wraps them all, the first failure skips
 * every later section while fields already set keep their values.
 */
package com.mivenix.android.app.beans;

import com.mivenix.android.app.net.entity.NetEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Street  extends NetEntity implements Serializable{
	private static final long serialVersionUID = -1027844217691970591L;

	
	/**
	 * 跳转url
	 */
	private String d2cGoUrl;
	/**
	 * 楼梯左上角图片URL
	 */
	private String d2cImageUrl;
	
	public String getD2cGoUrl() {
		return d2cGoUrl;
	}

	public void setD2cGoUrl(String d2cGoUrl) {
		this.d2cGoUrl = d2cGoUrl;
	}

	public String getD2cImageUrl() {
		return d2cImageUrl;
	}
	public void setD2cImageUrl(String d2cImageUrl) {
		this.d2cImageUrl = d2cImageUrl;
	}

	/**
	 *更多顾问 url
	 */
	private String moreConsultUrl;
	
	/**
	 * 搭配
	 */
	private String adFashionBgUrl;
	
	/**
	 * 搭配  获取搭配的url
	 */
	private String getFashionUrl;
	
	/**
	 * 穿衣助手
	 */
	private String adDressHelpBgUrl;
	/**
	 * 穿衣助手  获取穿衣助手的url
	 */
	private String getDressHelpUrl;
	
	/**
	 * 买手求助
	 */
	private String answerBgUrl;
	
	/**
	 * 买手求助  获取买手求助的url
	 */
	private String getAnswerUrl;
	
	/**
	 * 温度
	 */
	private String weatherTemper;
	
	/**
	 * 天气类型
	 */
	private String weatherType;
	
	/**
	 * 天气 给穿衣助手用
	 */
	private String weatherText;
	
	/**
	 * 地址
	 */
	private String weatherAddress;
	
	private String fashionAnswerCount;
	
	private List<ConsultantCount> consultantCountsList;
	
	/**
	 * json数据，在初始化的时候填入，由parse()解析
	 */
	private String jsonData;
	
	


	public Street() {
		super();
	}

	/**
	 * Keeps the raw text for parse(); nothing is read into this class's own fields until parse()
	 * runs.
	 */
	public Street(String jsonData) {
		super();
		this.jsonData = jsonData;
		
		setBaseData(jsonData);
	}

	public String getMoreConsultUrl() {
		return moreConsultUrl;
	}

	public void setMoreConsultUrl(String moreConsultUrl) {
		this.moreConsultUrl = moreConsultUrl;
	}

	public String getAdFashionBgUrl() {
		return adFashionBgUrl;
	}

	public void setAdFashionBgUrl(String adFashionBgUrl) {
		this.adFashionBgUrl = adFashionBgUrl;
	}

	public String getGetFashionUrl() {
		return getFashionUrl;
	}

	public void setGetFashionUrl(String getFashionUrl) {
		this.getFashionUrl = getFashionUrl;
	}

	public String getAdDressHelpBgUrl() {
		return adDressHelpBgUrl;
	}

	public void setAdDressHelpBgUrl(String adDressHelpBgUrl) {
		this.adDressHelpBgUrl = adDressHelpBgUrl;
	}

	public String getGetDressHelpUrl() {
		return getDressHelpUrl;
	}

	public void setGetDressHelpUrl(String getDressHelpUrl) {
		this.getDressHelpUrl = getDressHelpUrl;
	}

	public String getAnswerBgUrl() {
		return answerBgUrl;
	}

	public void setAnswerBgUrl(String answerBgUrl) {
		this.answerBgUrl = answerBgUrl;
	}

	public String getGetAnswerUrl() {
		return getAnswerUrl;
	}

	public void setGetAnswerUrl(String getAnswerUrl) {
		this.getAnswerUrl = getAnswerUrl;
	}

	public String getWeatherTemper() {
		return weatherTemper;
	}

	public void setWeatherTemper(String weatherTemper) {
		this.weatherTemper = weatherTemper;
	}

	public String getWeatherType() {
		return weatherType;
	}

	public void setWeatherType(String weatherType) {
		this.weatherType = weatherType;
	}

	public String getWeatherText() {
		return weatherText;
	}

	public void setWeatherText(String weatherText) {
		this.weatherText = weatherText;
	}

	public String getWeatherAddress() {
		return weatherAddress;
	}

	public void setWeatherAddress(String weatherAddress) {
		this.weatherAddress = weatherAddress;
	}

	public String getFashionAnswerCount() {
		return fashionAnswerCount;
	}

	public void setFashionAnswerCount(String fashionAnswerCount) {
		this.fashionAnswerCount = fashionAnswerCount;
	}

	public List<ConsultantCount> getConsultantCountsList() {
		return consultantCountsList;
	}

	public void setConsultantCountsList(
			List<ConsultantCount> consultantCountsList) {
		this.consultantCountsList = consultantCountsList;
	}
	
	
	/**
	 * 判断子节点是否存在
	 * @param json
	 * @param key
	 * @return
	 */
	private boolean hasJsonNode(JSONObject json ,String key){
		return json.has(key);
	}
	
	/**
	 * 解析 颜值顾问
	 * @param json
	 * @return
	 * @throws JSONException 
	 */
	private ConsultantCount parseConsul(JSONObject json) throws JSONException{
		// All four keys are required: a missing one throws JSONException, which escapes to parse()
		// and ends the whole parse there. getString also turns numbers into text, so "num": 5
		// gives "5".
		ConsultantCount temp = new ConsultantCount();
		temp.setNickName(json.getString("nickname"));
		temp.setHeadPicUrl(json.getString("head_pic"));
		temp.setNum(json.getString("num"));
		temp.setJumpUrl(json.getString("url"));
		return temp;
	}

	
	/**
	 * 解析
	 */
	public void parse(){
		
		try {
			JSONObject root = new JSONObject(jsonData);
			// Without a "result" object nothing is set and every field stays null.
			if(hasJsonNode(root, "result")){
				JSONObject res = root.getJSONObject("result");
				if(hasJsonNode(res, "fashionQA")){
					this.setFashionAnswerCount(res.getString("fashionQA"));
				}
				
				if(hasJsonNode(res, "fashionOrder")){
					// Once fashionOrder is present, both fashion_url and more_url must exist; a
					// missing more_url throws after the fashion URL is already set.
					this.setGetFashionUrl(res.getJSONObject("fashionOrder").getString("fashion_url"));
					this.setMoreConsultUrl(res.getJSONObject("fashionOrder").getString("more_url"));
				}
				
				
				if(hasJsonNode(res, "topAdviser")){
					JSONArray consultListObj = res.getJSONArray("topAdviser");
					// A fresh list replaces any earlier one; an empty topAdviser array yields an
					// empty list rather than null, and a non-object element throws
					// ClassCastException, which the catch also absorbs.
					List<ConsultantCount> consultList = new ArrayList<ConsultantCount>();
					for (int i = 0; i < consultListObj.length(); i++) {
						JSONObject sonJsonObj = (JSONObject)consultListObj.get(i);
						ConsultantCount temp = parseConsul(sonJsonObj);
						consultList.add(temp);
					}
					this.setConsultantCountsList(consultList);
				}
				if(hasJsonNode(res, "recommendADs")){
					
					// All three arrays fashion_ad, clothe_ad and ask_ad must exist once
					// recommendADs is present, because getJSONArray throws on a missing key.
					JSONObject adJson = res.getJSONObject("recommendADs");
					// Only the first entry of each ad array is used; an empty array leaves its URL
					// unset.
					JSONObject adFas = adJson.getJSONArray("fashion_ad").optJSONObject(0);
					if(adFas != null){
						this.setAdFashionBgUrl(adFas.getString("image_url"));
					}
					
					
					JSONObject adDress = adJson.getJSONArray("clothe_ad").optJSONObject(0);
					if(adDress != null){
						this.setAdDressHelpBgUrl(adDress.getString("image_url"));
					}
					
					JSONObject adAsk = adJson.getJSONArray("ask_ad").optJSONObject(0);
					if(adAsk != null){
						this.setAnswerBgUrl(adAsk.getString("image_url"));
					}
					
					
				}
				
				if(hasJsonNode(res, "clotheAssist")){
					// Requires clotheAssist_url, address and a today object with temperature,
					// weatherText and weatherType; the values are set in this order, so a missing
					// temperature leaves the URL and address set but no weather fields.
					JSONObject weatherJson = res.getJSONObject("clotheAssist");
					this.setGetDressHelpUrl(weatherJson.getString("clotheAssist_url"));
					this.setWeatherAddress(weatherJson.getString("address"));
					this.setWeatherTemper(weatherJson.getJSONObject("today").getString("temperature"));
					this.setWeatherText(weatherJson.getJSONObject("today").getString("weatherText"));
					this.setWeatherType(weatherJson.getJSONObject("today").getString("weatherType"));
				}
				if(hasJsonNode(res, "d2c")){
					JSONArray mD2cJSONArray = res.getJSONArray("d2c");
					// Unlike the ad arrays, getJSONObject(0) throws on an empty d2c array, so that
					// case sets neither d2c URL.
					JSONObject mD2c = mD2cJSONArray.getJSONObject(0);
					this.setD2cGoUrl(mD2c.getString("url"));
					this.setD2cImageUrl(mD2c.getString("image_url"));
					System.out.println("url="+mD2c.getString("url")+";image_url="+mD2c.getString("image_url"));
				}
				
			}
		
		} catch (Exception e) {
			// Every failure, including malformed JSON, is only printed; parse() never reports it
			// to its caller, so callers cannot tell a partial result from a complete one.
			e.printStackTrace();
		}
		
	}

}
