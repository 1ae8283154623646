/*
 * Gson fills status from the status key of the reply; nothing else sets it.
 */
package com.mivenix.android.app.http.beans;

/**
 * Common part of a Gson-parsed response: its status.
 */
public class BaseBean {
    private String status;

    public String getStatus() {
        return status;
    }
}
