/*
 * Holds one folder record, filled through setters tagged with @Bean server keys. Unlike
 * EducationInfo and Job, addTime and updateTime keep the raw parsed value, and the Str getters
 * multiply by 1000 only when formatting with DataUtils.getDateString, so the stored numbers stay
 * in server units. Numeric setters fall back to 0 on bad input, except setFilesNum, which skips
 * empty text and lets other malformed text throw.
 */
package com.mivenix.android.app.beans;

import com.mivenix.android.app.interf.Bean;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.StringUtils;

/**
 * 文件夹实体类
 */
public class Folder {

    private String folderId;

    private String folderName;

    private long addTime;

    private String customerId;

    private String isDel;

    private String parentId;

    private String sortId;

    private long updateTime;

    private String commentNum;

    private String praiseNum;

    private String tags;

    private int folderSize;

    private int filesNum;

    private String detail;

    public String getFolderId() {
        return folderId;
    }

    @Bean("folder_id")
    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    @Bean("folder_name")
    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public long getAddTime() {
        return addTime;
    }

    /**
     * Scales on each call, so the stored addTime stays unscaled: 1500 becomes 1500000 before
     * formatting. A failed parse left 0, which is formatted like any other value.
     */
    public String getAddTimeStr() {
        return DataUtils.getDateString(addTime * 1000L, "yyyy-MM-dd");
    }

    @Bean("add_time")
    public void setAddTime(String addTime) {
        // Stores the value as parsed, without the ×1000 scaling that EducationInfo and Job apply;
        // null, empty or non-numeric text gives 0.
        try {
            this.addTime = Long.parseLong(addTime);
        } catch (Exception e) {
            this.addTime = 0;
        }
    }

    public String getCustomerId() {
        return customerId;
    }

    @Bean("customer_id")
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getIsDel() {
        return isDel;
    }

    @Bean("is_del")
    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getParentId() {
        return parentId;
    }

    @Bean("parent_id")
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getSortId() {
        return sortId;
    }

    @Bean("sort_id")
    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Same on-the-fly scaling as getAddTimeStr, applied to updateTime.
     */
    public String getUpdateTimeStr() {
        return DataUtils.getDateString(updateTime * 1000L, "yyyy-MM-dd");
    }

    @Bean("update_time")
    public void setUpdateTime(String updateTime) {
        // Same rule as setAddTime: the raw value is kept and a parse failure gives 0.
        try {
            this.updateTime = Long.parseLong(updateTime);
        } catch (Exception e) {
            this.updateTime = 0;
        }
    }

    public String getCommentNum() {
        return commentNum;
    }

    @Bean("comment_num")
    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    @Bean("praise_num")
    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getTags() {
        return tags;
    }

    @Bean("tags")
    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getFolderSize() {
        return folderSize;
    }

    @Bean("folder_size")
    public void setFolderSize(String folderSize) {
        // "12" stores 12; any parse failure, including null, stores 0.
        try {
            this.folderSize = Integer.parseInt(folderSize);
        } catch (Exception e) {
            this.folderSize = 0;
        }
    }

    public int getFilesNum() {
        return filesNum;
    }

    @Bean("files_num")
    public void setFilesNum(String filesNum) {
        // Text that StringUtils.isEmpty reports empty leaves filesNum at its previous value, 0 by
        // default. Non-empty text that is not an integer, such as "3a", throws
        // NumberFormatException, because this setter has no try block.
        if (!StringUtils.isEmpty(filesNum)) {
            this.filesNum = Integer.parseInt(filesNum);
        }
    }

    public String getDetail() {
        return detail;
    }

    @Bean("detail")
    public void setDetail(String detail) {
        this.detail = detail;
    }

}
