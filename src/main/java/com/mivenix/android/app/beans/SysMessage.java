/*
 * Represents one system message read from a JSON object and ordered newest first. The JSON
 * constructor reads each key with a strict getter in a fixed order; the first missing or wrongly
 * typed key throws, the exception is printed, and the fields after it keep their defaults. Because
 * userID starts as "-1" and is the second field read, a failure on message_id or customer_id
 * leaves that marker, which SystemMessage uses to drop the entry.
 */
package com.mivenix.android.app.beans;

import java.io.Serializable;

import org.json.JSONObject;

public class SysMessage implements Serializable,Comparable<SysMessage>{
	
	private static final long serialVersionUID = -2720416065999162259L;

	private String userID ="-1";
	
	private String messageID;
	
	private String app;
	
	private String talbeName;
	
	private String rowID;
	
	private String messageType;
	
	private String messageTitle;
	
	private String messageContent;
	
	private String addCustomerID;
	
	//默认最小值
	private long addTime = 0;
	
	/**
	 * isRead, isDel and row_id_is_del are ints that stay 0 when the JSON constructor fails before
	 * reaching them.
	 */
	private int isRead;
	
	private int isDel;
	
	private int row_id_is_del;
	
	private int messageCategory;
	
	private String goUrl;  // go_url
	
	private String userName;// nickname
	
	private String userAvatar;// head_pic
	

	public SysMessage() {
		super();
	}


	public SysMessage(JSONObject obj){
		try {
			this.messageID = obj.getString("message_id");
			this.userID = obj.getString("customer_id");
			this.app = obj.getString("app");
			this.talbeName = obj.getString("table");
			this.rowID = obj.getString("row_id");
			this.messageType = obj.getString("message_type");
			this.messageTitle = obj.getString("title");
			this.messageContent = obj.getString("content");
			System.out.println("blue_json_pase:"+obj.getString("content"));
			this.addCustomerID = obj.getString("add_customer_id");
			// Stores add_time exactly as read; only setAddTime scales by 1000, so the two paths
			// give different units for the same input.
			this.addTime = obj.getLong("add_time");
			// getInt also accepts numeric strings, so "1" and 1 both give 1; a non-numeric value
			// throws and ends the reading here.
			this.isRead = obj.getInt("is_read");
			this.isDel = obj.getInt("is_del");
			this.row_id_is_del = obj.getInt("row_id_is_del");
			this.messageCategory = obj.getInt("message_category");
			this.goUrl = obj.getString("go_url");
			this.userName = obj.getString("nickname");
			this.userAvatar = obj.getString("head_pic");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public String getMessageID() {
		return messageID;
	}



	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}



	public String getUserID() {
		return userID;
	}



	public void setUserID(String userID) {
		this.userID = userID;
	}



	public String getApp() {
		return app;
	}



	public void setApp(String app) {
		this.app = app;
	}



	public String getTalbeName() {
		return talbeName;
	}



	public void setTalbeName(String talbeName) {
		this.talbeName = talbeName;
	}



	public String getRowID() {
		return rowID;
	}



	public void setRowID(String rowID) {
		this.rowID = rowID;
	}



	public String getMessageType() {
		return messageType;
	}



	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}



	public String getMessageTitle() {
		return messageTitle;
	}



	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}



	public String getMessageContent() {
		return messageContent;
	}



	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}



	public String getAddCustomerID() {
		return addCustomerID;
	}



	public void setAddCustomerID(String addCustomerID) {
		this.addCustomerID = addCustomerID;
	}



	public long getAddTime() {
		return addTime;
	}



	/**
	 * Multiplies by 1000, so setAddTime(1500) makes getAddTime() return 1500000; passing an
	 * already scaled value scales it again.
	 */
	public void setAddTime(long addTime) {
		this.addTime = addTime * 1000;
	}



	public int getIsRead() {
		return isRead;
	}



	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}



	public int getIsDel() {
		return isDel;
	}



	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}



	public int getRow_id_is_del() {
		return row_id_is_del;
	}



	public void setRow_id_is_del(int row_id_is_del) {
		this.row_id_is_del = row_id_is_del;
	}



	public int getMessageCategory() {
		return messageCategory;
	}



	public void setMessageCategory(int messageCategory) {
		this.messageCategory = messageCategory;
	}

	public String getGoUrl() {
		return goUrl;
	}

	public void setGoUrl(String goUrl) {
		this.goUrl = goUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	

	public String getUserAvatar() {
		return userAvatar;
	}


	
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}


	/**
	 * Orders by addTime descending: with this.addTime 100 and another.addTime 250 the result is
	 * 150, positive, so this message sorts after the newer one. Messages with equal times compare
	 * as 0.
	 */
	@Override
	public int compareTo(SysMessage another) {
		return (int) (another.getAddTime() - this.getAddTime()); 
	}

}
