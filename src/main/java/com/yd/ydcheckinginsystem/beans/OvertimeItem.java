/*
 * Summarises one overtime request: its ID, point name, how many users it covers, its hours and its
 * add time. These are parceled in that order as two strings, an int, a double and a long.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class OvertimeItem implements Parcelable {
    private String OvertimeApplicationID;
    private String PointName;
    private int UserCount;
    /**
     * Hour is a double, so fractional values such as 1.5 pass through the parcel unchanged via
     * writeDouble and readDouble.
     */
    private double Hour;
    private long AddTime;

    public String getOvertimeApplicationID() {
        return OvertimeApplicationID;
    }

    public void setOvertimeApplicationID(String overtimeApplicationID) {
        OvertimeApplicationID = overtimeApplicationID;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }

    public int getUserCount() {
        return UserCount;
    }

    public void setUserCount(int userCount) {
        UserCount = userCount;
    }

    public double getHour() {
        return Hour;
    }

    public void setHour(double hour) {
        Hour = hour;
    }

    public long getAddTime() {
        return AddTime;
    }

    public void setAddTime(long addTime) {
        AddTime = addTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.OvertimeApplicationID);
        dest.writeString(this.PointName);
        dest.writeInt(this.UserCount);
        dest.writeDouble(this.Hour);
        dest.writeLong(this.AddTime);
    }

    /**
     * The empty constructor leaves the strings null and the numbers 0 until setters run.
     */
    public OvertimeItem() {
    }

    /**
     * Reads the five values in the order writeToParcel writes them. Reading Hour with readInt, or
     * swapping it with UserCount, would misalign AddTime.
     */
    protected OvertimeItem(Parcel in) {
        this.OvertimeApplicationID = in.readString();
        this.PointName = in.readString();
        this.UserCount = in.readInt();
        this.Hour = in.readDouble();
        this.AddTime = in.readLong();
    }

    public static final Creator<OvertimeItem> CREATOR = new Creator<OvertimeItem>() {
        @Override
        public OvertimeItem createFromParcel(Parcel source) {
            return new OvertimeItem(source);
        }

        @Override
        public OvertimeItem[] newArray(int size) {
            return new OvertimeItem[size];
        }
    };
}
