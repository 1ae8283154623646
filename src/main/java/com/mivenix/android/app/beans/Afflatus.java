package com.mivenix.android.app.beans;

import com.mivenix.android.app.interf.Bean;
import com.mivenix.android.app.utils.DataUtils;

/**
 * Photo entry. Its natural order is by addTime.
 */
public class Afflatus implements Comparable<Afflatus>{
	private String id; // 自增ID
	private long addTime; //添加时间
	private String address; //地址
	private String customerId;		//风尚来自
	private String fileId;
	private String folderId;		//风尚目录
	private String origPath; //图片原始路径
	private String thumbPath;	//风尚图片
	private String sortId; // 排序ID
	private String detail; //风尚详情
	private String oldName; //风尚旧名
	private String newName; //新名
	private long updateTime; // 更新时间
	private int width;
	private int height;

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}


	public long getUpdateTime() {
		return updateTime;
	}

	public String getUpdateTimeStr() {
		// updateTime is stored in seconds, so it is multiplied by 1000 to get milliseconds for the
		// date format.
		return DataUtils.getDateString(updateTime * 1000, "yyyy-MM-dd");
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * A missing value or one that is not a number is stored as 0.
	 */
	@Bean("update_time")
	public void setUpdateTime(String undateTime) {
		try {
			this.updateTime = Long.parseLong(undateTime);
		} catch (Exception e) {
			updateTime = 0;
		}
	}

	/**
	 * A width or height that cannot be parsed becomes 0. WaterFallAdapter treats a width of 0 as
	 * an image it cannot size.
	 */
	@Bean("width")
	public void setWidth(String width) {
		try {
			this.width = Integer.parseInt(width);
		} catch (Exception e) {
			this.width = 0;
		}
	}

	@Bean("height")
	public void setHeight(String height) {
		try {
			this.height = Integer.parseInt(height);
		} catch (Exception e) {
			this.height = 0;
		}
	}

	/**
	 * @param id
	 *            the id to set
	 */
	@Bean("id")
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * @return the addTime
	 */
	public long getAddTime() {
		return addTime;
	}

	public String getAddTimeStr() {
		// addTime is in seconds. For example, 1000 becomes 1000000 ms.
		return DataUtils.getDateString(addTime * 1000, "yyyy-MM-dd");
	}

	
	/**
	 * @param addTime
	 *            the addTime to set
	 */
	@Bean("add_time")
	public void setAddTime(String addTime) {
		try {
			this.addTime = Long.parseLong(addTime);
		} catch (Exception e) {
			this.addTime = 0;
		}
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}
	
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	@Bean("address")
	public void setAddress(String address) {
		this.address = address;
	}

	
	public String getOrigPath() {
		return origPath;
	}
	@Bean("orig_path")
	public void setOrigPath(String origPath) {
		this.origPath = origPath;
	}
	
	/**
	 * @return the thumb_path
	 */
	public String getThumbPath() {
		return thumbPath;
	}

	/**
	 * @param thumbPath
	 *            the thumbPath to set
	 */
	@Bean("thumb_path")
	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
	
	/**
	 * @return the fileId
	 */
	public String getFileId() {
		return fileId;
	}

	/**
	 * @param fileId
	 *            the fileId to set
	 */
	@Bean("file_id")
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}


	/**
	 * @return the customerId
	 */
	public String getCustomerId() {
		return customerId;
	}

	/**
	 * @param customerId
	 *            the customerId to set
	 */
	@Bean("customer_id")
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	
	/**
	 * @return the folderId
	 */
	public String getFolderId() {
		return folderId;
	}

	/**
	 * @param folderId
	 *            the folderId to set
	 */
	@Bean("folder_id")
	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}
	
	/**
	 * @return the sortId
	 */
	public String getSortId() {
		return sortId;
	}

	/**
	 * @param sortId
	 *            the sortId to set
	 */
	@Bean("sort_id")
	public void setSortId(String sortId) {
		this.sortId = sortId;
	}
	
	/**
	 * @return the detail
	 */
	public String getDetail() {
		return detail;
	}

	/**
	 * @param detail
	 *            the detail to set
	 */
	@Bean("detail")
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	/**
	 * @return the oldname
	 */
	public String getOldName() {
		return oldName;
	}

	/**
	 * @param oldname
	 *            the oldName to set
	 */
	@Bean("old_name")
	public void setOldName(String oldName) {
		this.oldName = oldName;
	}
	
	/**
	 * @return the newname
	 */
	public String getNewName() {
		return newName;
	}

	/**
	 * @param newname
	 *            the newName to set
	 */
	@Bean("new_name")
	public void setNewName(String newName) {
		this.newName = newName;
	}

	/**
	 * Orders entries by addTime, older first.
	 */
	@Override
	public int compareTo(Afflatus another) {
		return (int) (this.getAddTime() - another.getAddTime());
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}
}
