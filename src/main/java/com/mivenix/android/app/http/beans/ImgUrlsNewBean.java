/*
 * Gson fills the fields from a feed reply. The Parcelable part writes them in the order imgurl,
 * width, height, tag and reads them back in that same order, with each tag carried as a TagBean
 * through TagBean.CREATOR.
 */
package com.mivenix.android.app.http.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One picture of a feed (an entry of imgUrlsNew): its url, size and tags. Parcelable so the list
 * can be handed to ImagePagerActivity.
 */
public class ImgUrlsNewBean implements Parcelable {
    private String imgurl;
    private String width;
    private String height;
    private List<TagBean> tag;

    public ImgUrlsNewBean() {
    }

    /**
     * Must read in exactly the order that writeToParcel writes, so adding a field means changing
     * both methods.
     */
    protected ImgUrlsNewBean(Parcel in) {
        imgurl = in.readString();
        width = in.readString();
        height = in.readString();
        // writeTypedList writes a marker for a null tag list, and that marker is read back here as
        // null, not as an empty list.
        tag = in.createTypedArrayList(TagBean.CREATOR);
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    public static final Creator<ImgUrlsNewBean> CREATOR = new Creator<ImgUrlsNewBean>() {
        @Override
        public ImgUrlsNewBean createFromParcel(Parcel in) {
            return new ImgUrlsNewBean(in);
        }

        @Override
        public ImgUrlsNewBean[] newArray(int size) {
            return new ImgUrlsNewBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgurl);
        dest.writeString(width);
        dest.writeString(height);
        dest.writeTypedList(tag);
    }
}
