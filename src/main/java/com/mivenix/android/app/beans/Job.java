/*
 * Holds one work-history entry, filled through setters tagged with @Bean server keys. Text time
 * setters parse seconds and store milliseconds, falling back to 0, while the long overload of
 * setAddTime stores its argument as-is, so callers must already pass milliseconds. compareTo sorts
 * entries by start time, latest first.
 */
package com.mivenix.android.app.beans;

import com.mivenix.android.app.interf.Bean;

/**
 * Job实体类
 */
public class Job extends BaseBean implements Comparable<Job> {

    private String id;
    private String customerId;
    private String position;
    private String company;
    private Long startTime;
    private Long endTime;
    private String visibility;
    private String status;
    private long addTime;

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

    public String getPosition() {
        return position;
    }

    @Bean("position")
    public void setPosition(String position) {
        this.position = position;
    }

    public String getCompany() {
        return company;
    }

    @Bean("company")
    public void setCompany(String company) {
        this.company = company;
    }

    public Long getStartTime() {
        return startTime;
    }

    @Bean("start_time")
    public void setStartTime(String startTime) {
        try {
            // Seconds to milliseconds: "60" stores 60000; any parse failure stores 0, so startTime
            // is non-null after any call.
            this.startTime = Long.parseLong(startTime) * 1000;
        } catch (Exception e) {
            this.startTime = Long.valueOf("0");
        }
    }

    /**
     * Unboxes the Long field, so it throws NullPointerException if setEndTime has never run.
     */
    public long getEndTime() {
        return endTime;
    }

    @Bean("end_time")
    public void setEndTime(String endTime) {
        try {
            this.endTime = Long.parseLong(endTime) * 1000;
        } catch (Exception e) {
            this.endTime = Long.valueOf("0");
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

    public long getAddTime() {
        return addTime;
    }

    @Bean("add_time")
    public void setAddTime(String addTime) {
        try {
            this.addTime = Long.parseLong(addTime) * 1000;
        } catch (Exception e) {
            this.addTime = 0;
        }
    }

    /**
     * No scaling here, unlike the text overload: pass milliseconds.
     */
    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    @Override
    public int compareTo(Job another) {
        // Reverses natural order, as EducationInfo does: a later start time sorts first. Both
        // entries need setStartTime called first, or the null Long throws NullPointerException.
        return another.getStartTime().compareTo(this.getStartTime());
    }

}
