/*
 * A Parcelable point record with a number, a name and an IsCheck value, all held as text. Its
 * toString yields the name, so the object can be shown directly as a text label.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PointInfo implements Parcelable {
    private String PointNO;
    private String PointName;
    private String IsCheck;

    public String getPointNO() {
        return PointNO;
    }

    public void setPointNO(String pointNO) {
        PointNO = pointNO;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }

    public String getIsCheck() {
        return IsCheck;
    }

    public void setIsCheck(String isCheck) {
        IsCheck = isCheck;
    }

    @Override
    public String toString() {
        // Returns the name, or an empty string when it is null, so rendering the object as text
        // never shows "null". A point named "Gate" prints as Gate.
        return PointName == null ? "" : PointName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.PointNO);
        dest.writeString(this.PointName);
        dest.writeString(this.IsCheck);
    }

    public PointInfo() {
    }

    /**
     * PointNO, PointName and IsCheck are read in the order writeToParcel writes them; the two
     * methods must change together.
     */
    protected PointInfo(Parcel in) {
        this.PointNO = in.readString();
        this.PointName = in.readString();
        this.IsCheck = in.readString();
    }

    public static final Creator<PointInfo> CREATOR = new Creator<PointInfo>() {
        @Override
        public PointInfo createFromParcel(Parcel source) {
            return new PointInfo(source);
        }

        @Override
        public PointInfo[] newArray(int size) {
            return new PointInfo[size];
        }
    };
}
