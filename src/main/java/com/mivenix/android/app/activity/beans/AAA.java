/*
 * Carries a file path and an array of BitmapTag objects through an Android Parcel, writing and
 * reading the two fields in the same order; it has no accessors, so its fields are set only by the
 * defaults or by the Parcel constructor.
 */
package com.mivenix.android.app.activity.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class AAA  implements Parcelable{

    private String filePath;
    /**
     * Starts as four empty slots; reading from a parcel replaces it with an array of whatever
     * length was written, null slots included.
     */
    private BitmapTag[] bitampTag = new BitmapTag[4];

    public AAA() {

    }

    protected AAA(Parcel in) {
        filePath = in.readString();
        bitampTag = in.createTypedArray(BitmapTag.CREATOR);
    }

    public static final Creator<AAA> CREATOR = new Creator<AAA>() {
        @Override
        public AAA createFromParcel(Parcel in) {
            return new AAA(in);
        }

        @Override
        public AAA[] newArray(int size) {
            return new AAA[size];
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
