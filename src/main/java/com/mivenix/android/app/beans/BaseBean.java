package com.mivenix.android.app.beans;

import com.mivenix.android.app.AppException;

import java.io.Serializable;

/**
 * Response envelope. Its status must be set before its desc.
 */
public class BaseBean implements Serializable{
	private static final long serialVersionUID = -122749488473622556L;
	private String status;
	private String desc;
	private String temp;
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * @return the description
	 */
	public String getDesc() {
		return desc;
	}
	/**
	 * @param description the description to set
	 */
	public void setDesc(String desc) throws AppException{
		this.desc = desc;
		// Any status other than "200" throws a login AppException as soon as desc is set. A null
		// status throws NullPointerException.
		if(!status.equals("200")){
			throw AppException.login(status, desc);
		}
	}
	public String getTemp() {
		return temp;
	}
	public void setTemp(String temp) {
		this.temp = temp;
	}
	
}
