/*
 * Builds a list of SysMessage entries from a response holding status, desc and a result array. The
 * constructor fills the list only when status equals "200", skipping entries whose userID is still
 * "-1"; any other status, or a missing status key, leaves the list null.
 */
package com.mivenix.android.app.beans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemMessage extends BaseBean {

	private static final long serialVersionUID = -2720416065999162259L;

	private List<SysMessage> sysMessageList;

	// 初始化
	private static final int FIRST = 0; 

	// mainPull下拉刷新,拉取最新内容
	private static final int UPDATE_NEW = 1; 
	// subPull上拉刷新,拉取历史内容
	private static final int UPDATE_HISTORY = 2; 
	

	public List<SysMessage> getSysMessageList() {
		return sysMessageList;
	}

	public void setSysMessageList(List<SysMessage> sysMessageList) {
		this.sysMessageList = sysMessageList;
	}

	public SystemMessage(String json,int paseType) {
		// status | desc | result |json格式
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(json);
			if (jsonObj.has("status")) {
				setStatus(jsonObj.getString("status"));
				setDesc(jsonObj.getString("desc"));
				if (getStatus().equals("200")) {
					JSONArray obj = jsonObj.getJSONArray("result");
					List<SysMessage> tempList = new ArrayList<SysMessage>();
					for (int i = 0; i < obj.length(); i++) {
						JSONObject msgObj = obj.getJSONObject(i);
						SysMessage sysMessage = new SysMessage(msgObj);
						if(!sysMessage.getUserID().equals("-1")){
							// FIRST and UPDATE_HISTORY both append, so they keep the server order;
							// UPDATE_NEW inserts at index 0, turning results A, B, C into C, B, A.
							// Any other paseType adds nothing, leaving an empty list.
							switch (paseType) {
							case FIRST:
								//默认添加
								tempList.add(sysMessage);
								break;
							case UPDATE_NEW:
								//mainPull添加到顶部
								tempList.add(0,sysMessage);
								break;
							case UPDATE_HISTORY:
								//subPull添加到末尾
								tempList.add(tempList.size(), sysMessage);
								break;
							default:
								break;
							}
							
						}
						
					}
					// Assigned only after the loop, so an exception partway through leaves the
					// list null rather than partly filled.
					this.sysMessageList = tempList;
					

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public SystemMessage() {
		super();
	}

}
