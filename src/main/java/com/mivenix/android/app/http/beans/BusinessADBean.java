/*
 * Gson fills picture from the JSON reply; the class offers no setter.
 */
package com.mivenix.android.app.http.beans;

/**
 * One advertisement record (/Api/advertisement_record result entry); only its picture is shown.
 */
public class BusinessADBean {
    private String picture;

    public String getPicture() {
        return picture;
    }
}
