/*
 * Gson fills the fields from the feed reply, and the Parcelable part lets the tags travel inside
 * ImgUrlsNewBean. top and left stay strings here, so whoever places a tag parses the percent
 * values itself.
 */
package com.mivenix.android.app.http.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tag on a feed picture (an entry of imgUrlsNew[].tag): name, top and left in percent, and
 * the direction "to".
 */
public class TagBean implements Parcelable {
    private String tag_name;
    private String top;
    private String left;
    private String to;

    public TagBean() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; the two methods must change
     * together.
     */
    protected TagBean(Parcel in) {
        tag_name = in.readString();
        top = in.readString();
        left = in.readString();
        to = in.readString();
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getTop() {
        return top;
    }

    public String getLeft() {
        return left;
    }

    public String getTo() {
        return to;
    }

    public static final Creator<TagBean> CREATOR = new Creator<TagBean>() {
        @Override
        public TagBean createFromParcel(Parcel in) {
            return new TagBean(in);
        }

        @Override
        public TagBean[] newArray(int size) {
            return new TagBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ImgUrlsNewBean depends on this order when it writes its tag list with writeTypedList.
        dest.writeString(tag_name);
        dest.writeString(top);
        dest.writeString(left);
        dest.writeString(to);
    }
}
