/*
 * Plain data holder for a published feed entry. It keeps the id, publish time and head image URL
 * as strings, plus a list of image entries, and each field has a matching getter and setter.
 */
package com.mivenix.android.app.http.beans;

import java.util.List;

public class Feed_Publish_Bean {
    /**
     * The element type is left open, so callers must cast each entry themselves.
     */
    private List<?> imgUrlsNew;
    private String feed_id;
    private String publish_time;
    private String headUrl;

    public List<?> getImgUrlsNew() {
        return imgUrlsNew;
    }

    public void setImgUrlsNew(List<?> imgUrlsNew) {
        this.imgUrlsNew = imgUrlsNew;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
