/*
 * Pairs a point ID with its display name and makes the pair Parcelable, writing and reading ID and
 * then PointName in the same order.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyPoint implements Parcelable {

    private String ID;
    private String PointName;

    @Override
    public String toString() {
        // Returns only the point name, so anything that renders this object as text shows the name
        // and not the ID; if PointName was never set, the result is null.
        return PointName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String PointName) {
        this.PointName = PointName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.PointName);
    }

    public ApplyPoint() {
    }

    protected ApplyPoint(Parcel in) {
        // Must read ID before PointName to mirror writeToParcel.
        this.ID = in.readString();
        this.PointName = in.readString();
    }

    public static final Creator<ApplyPoint> CREATOR = new Creator<ApplyPoint>() {
        @Override
        public ApplyPoint createFromParcel(Parcel source) {
            return new ApplyPoint(source);
        }

        @Override
        public ApplyPoint[] newArray(int size) {
            return new ApplyPoint[size];
        }
    };
}
