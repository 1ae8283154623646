/*
 * These fields are filled only through setters and then turned into JSON. Unlike TagBean, top and
 * left are floats here and to is an int.
 */
package com.mivenix.android.app.http.beans;

/**
 * One picture tag as sent after "---tag---" when a post is published; field names are the JSON
 * keys (tag_name, top and left in percent, direction "to").
 */
public class Feed_Publish_Bitmap_Tag_Bean1 {
    private String tag_name;
    private float top;
    private float left;
    private int to;

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setTo(int to) {
        this.to = to;
    }
}
