/*
 * Holds one popularity-list entry as plain strings, all exposed through getters; only is_follow
 * and value have setters, so a screen can change the follow flag and the shown count on the same
 * object after a follow or unfollow without reloading the list.
 */
package com.mivenix.android.app.http.beans;

/**
 * One user of the popularity list (/Api/user_list result entry); value is the follower count
 * shown beside the name.
 */
public class PopularityRedManBean {
    private String customer_id;
    private String head_pic;
    private String nickname;
    private String gender;
    private String signature;
    private String is_follow;
    private String value;

    public String getCustomer_id() {
        return customer_id;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getSignature() {
        return signature;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public String getValue() {
        return value;
    }

    /**
     * Only this field and value can change after the entry is built; the rest keep whatever was
     * loaded.
     */
    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
