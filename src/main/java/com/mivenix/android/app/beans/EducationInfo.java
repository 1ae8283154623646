/*
 * Holds one school entry of a user's education history, filled through setters tagged with @Bean
 * server keys. Two setters convert their input: setStartSchoolTime turns second-based text into
 * milliseconds, and setAddTime turns it into a formatted date string. compareTo orders entries by
 * start time, latest first, so sorting a list puts the most recent school at the top.
 */
package com.mivenix.android.app.beans;

import com.mivenix.android.app.interf.Bean;
import com.mivenix.android.app.utils.DataUtils;

/**
 * 学校实体类
 *
 */
public class EducationInfo extends BaseBean implements Comparable<EducationInfo> {

    private static final long serialVersionUID = 1L;

    private String id;

    private String customerId;

    private String school;

    private Long startSchoolTime;

    private String visibility;

    private String status;

    private String addTime;

    public EducationInfo() {
    }

    @Override
    public int compareTo(EducationInfo another) {
        // Compares the other entry's start time to this one's, reversing natural order: with this
        // at 2000 and another at 1000 the result is negative, so this sorts first. Both start
        // times must have been set, because a null Long throws NullPointerException.
        return another.getStartSchoolTime().compareTo(this.getStartSchoolTime());
    }

    public String getId() {
        return id;
    }

    @Bean("id")
    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerId() {
        return customerId;
    }

    @Bean("customer_id")
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getSchool() {
        return school;
    }

    @Bean("school")
    public void setSchool(String school) {
        this.school = school;
    }

    public Long getStartSchoolTime() {
        return startSchoolTime;
    }

    @Bean("start_school_time")
    public void setStartSchoolTime(String startSchoolTime) {
        // Seconds become milliseconds: "1500" gives 1500000. Any parse failure, including null or
        // empty text, stores 0 instead of leaving the field null.
        try {
            this.startSchoolTime = Long.parseLong(startSchoolTime) * 1000;
        } catch (Exception e) {
            this.startSchoolTime = Long.valueOf("0");
        }
    }

    public String getVisibility() {
        return visibility;
    }

    @Bean("visibility")
    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    @Bean("status")
    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddTime() {
        return addTime;
    }

    /**
     * Maps the server's add-time field.
     */
    @Bean("add_time")
    public void setAddTime(String addTime) {
        try {
            // The server value is in seconds and is converted to milliseconds, as elsewhere. On any
            // failure the text falls back to a fixed default date.
            this.addTime = DataUtils.getDateString(Long.parseLong(addTime) * 1000, "yyyy-MM-dd");
        } catch (Exception e) {
            this.addTime = "2016-01-01";
        }
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
