/*
 * Holds a file path and a BitmapTag array, exposes them through getters and setters, and moves
 * them through a Parcel: writeToParcel writes the path and then the typed array, and the Parcel
 * constructor reads them back in that same order, so the two must change together.
 */
package com.mivenix.android.app.activity.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

@Deprecated
public class AddBitmapTagBean implements Parcelable{

    private String filePath;
    private BitmapTag[] bitampTag = new BitmapTag[4];

    public AddBitmapTagBean() {

    }

    protected AddBitmapTagBean(Parcel in) {
        filePath = in.readString();
        bitampTag = in.createTypedArray(BitmapTag.CREATOR);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Returns the bean's own array, not a copy, so edits made through it change what writeToParcel
     * later sends.
     */
    public BitmapTag[] getBitampTag() {
        return bitampTag;
    }

    /**
     * A null array is accepted: writeTypedArray records it as null, and toString prints null for
     * it.
     */
    public void setBitampTag(BitmapTag[] bitampTag) {
        this.bitampTag = bitampTag;
    }

    @Override
    public String toString() {
        return "AddBitmapTagBean{" +
                "filePath='" + filePath + '\'' +
                ", bitampTag=" + Arrays.toString(bitampTag) +
                '}';
    }

    public static final Creator<AddBitmapTagBean> CREATOR = new Creator<AddBitmapTagBean>() {
        @Override
        public AddBitmapTagBean createFromParcel(Parcel in) {
            return new AddBitmapTagBean(in);
        }

        @Override
        public AddBitmapTagBean[] newArray(int size) {
            return new AddBitmapTagBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeTypedArray(bitampTag,flags);
    }
}
