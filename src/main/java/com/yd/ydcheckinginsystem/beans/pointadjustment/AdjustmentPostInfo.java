/*
 * Groups a post's number and name with its list of AdjustmentPostClassInfo entries, so the whole
 * tree goes through one Parcel. The two strings are written first and then the typed list, and the
 * Parcel constructor reads them back in that order using the element class's CREATOR.
 */
package com.yd.ydcheckinginsystem.beans.pointadjustment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AdjustmentPostInfo implements Parcelable {
    private String PostNO;
    private String PostName;
    /**
     * Starts empty for the no-argument constructor, but the three-argument constructor, the setter
     * and unparcelling all replace it, so it can become null.
     */
    private ArrayList<AdjustmentPostClassInfo> PostClassInfos = new ArrayList<>();

    public AdjustmentPostInfo() {
    }

    public AdjustmentPostInfo(String postNO, String postName, ArrayList<AdjustmentPostClassInfo> postClassInfos) {
        PostNO = postNO;
        PostName = postName;
        PostClassInfos = postClassInfos;
    }

    public String getPostNO() {
        return PostNO;
    }

    public void setPostNO(String value) {
        this.PostNO = value;
    }

    public String getPostName() {
        return PostName;
    }

    public void setPostName(String value) {
        this.PostName = value;
    }

    /**
     * Returns the held list itself rather than a copy, so adding to it changes this object.
     */
    public ArrayList<AdjustmentPostClassInfo> getPostClassInfos() {
        return PostClassInfos;
    }

    public void setPostClassInfos(ArrayList<AdjustmentPostClassInfo> value) {
        this.PostClassInfos = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.PostNO);
        dest.writeString(this.PostName);
        // writeTypedList stores the count and then each element through its own writeToParcel. A
        // null list is written as a marker that createTypedArrayList turns back into null, while
        // an empty list comes back empty.
        dest.writeTypedList(PostClassInfos);
    }

    protected AdjustmentPostInfo(Parcel in) {
        this.PostNO = in.readString();
        this.PostName = in.readString();
        PostClassInfos = in.createTypedArrayList(AdjustmentPostClassInfo.CREATOR);
    }

    public static final Parcelable.Creator<AdjustmentPostInfo> CREATOR = new Parcelable.Creator<AdjustmentPostInfo>() {
        @Override
        public AdjustmentPostInfo createFromParcel(Parcel source) {
            return new AdjustmentPostInfo(source);
        }

        @Override
        public AdjustmentPostInfo[] newArray(int size) {
            return new AdjustmentPostInfo[size];
        }
    };
}
