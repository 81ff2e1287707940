/*
 * Holds a point's number and name as strings and lets them cross Android components as a
 * Parcelable. writeToParcel and the Parcel constructor share the order: number, then name.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 驻点信息
 */
public class SchedulePoint implements Parcelable {
    private String PointNO; // String 驻点编号
    private String PointName; // String 驻点名称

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.PointNO);
        dest.writeString(this.PointName);
    }

    public SchedulePoint() {
    }

    protected SchedulePoint(Parcel in) {
        this.PointNO = in.readString();
        this.PointName = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild the object.
     * createFromParcel hands the Parcel to the protected constructor, and newArray returns an
     * array of the given size with every slot null.
     */
    public static final Creator<SchedulePoint> CREATOR = new Creator<SchedulePoint>() {
        @Override
        public SchedulePoint createFromParcel(Parcel source) {
            return new SchedulePoint(source);
        }

        @Override
        public SchedulePoint[] newArray(int size) {
            return new SchedulePoint[size];
        }
    };
}
