/*
 * Describes one tag placed on a bitmap: its name, an int left/top pair, a float left/top
 * percentage pair and a direction flag, with defaults used by the no-argument constructor. It
 * moves between components as a Parcelable, whose constructor reads the fields in exactly the
 * order writeToParcel writes them (name, left, top, leftPercent, topPercent, direction). It can
 * also go through Java serialization.
 */
package com.mivenix.android.app.activity.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BitmapTag implements Parcelable,Serializable {

    /**
     * Kept fixed so serialized tags stay readable after the class changes; change it only when old
     * serialized forms must be rejected.
     */
    private static final long serialVersionUID = -7060210544600464481L;
    private int top = 10;
    private int left = 10;
    /**
     * Default coordinates are 10,10 for the int pair, and leftPercent 10 with topPercent 50 for
     * the float pair; the two pairs are stored independently, and no setter keeps them in step.
     */
    private float topPercent = 50;
    private float leftPercent = 10;
    /**
     * Only direction_left (1) and direction_right (2) are defined, but setDirection stores any int
     * without checking it.
     */
    private int direction = direction_left;
    private String tagName;

    public static final int direction_left = 1;
    public static final int direction_right = 2;


    public BitmapTag() {

    }

    /**
     * Must read in the same sequence that writeToParcel writes; since left and top are both ints,
     * swapping them here would exchange them without any error.
     */
    protected BitmapTag(Parcel in) {
        tagName = in.readString();
        left = in.readInt();
        top = in.readInt();
        leftPercent = in.readFloat();
        topPercent = in.readFloat();
        direction = in.readInt();
    }

    public float getTopPercent() {
        return topPercent;
    }

    public void setTopPercent(float topPercent) {
        this.topPercent = topPercent;
    }

    public float getLeftPercent() {
        return leftPercent;
    }

    public void setLeftPercent(float leftPercent) {
        this.leftPercent = leftPercent;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tag_name) {
        this.tagName = tag_name;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public static final Creator<BitmapTag> CREATOR = new Creator<BitmapTag>() {
        @Override
        public BitmapTag createFromParcel(Parcel in) {
            return new BitmapTag(in);
        }

        @Override
        public BitmapTag[] newArray(int size) {
            return new BitmapTag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagName);
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeFloat(leftPercent);
        dest.writeFloat(topPercent);
        dest.writeInt(direction);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("BitmapTag");
        builder.append("{");
        builder.append("tagName='");
        builder.append(tagName);
        builder.append('\'');
        builder.append(", left=");
        builder.append(left);
        builder.append(", top=");
        builder.append(top);
        builder.append(", leftPercent=");
        builder.append(leftPercent);
        builder.append(", topPercent=");
        builder.append(topPercent);
        builder.append(", direction=");
        builder.append(direction);
        builder.append('}');

        return builder.toString();
    }
}
