/*
 * Holds one post class's number, name, user count and start and end hour and minute values, all as
 * strings, and carries them across Android component boundaries through a Parcel. writeToParcel
 * and the Parcel constructor move the eleven fields in one fixed order, so the two must always be
 * edited together. AdjustmentPostInfo rebuilds its nested list of these through CREATOR.
 */
package com.yd.ydcheckinginsystem.beans.pointadjustment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every value is a String, including the count and the clock parts, so nothing here checks ranges
 * such as an hour of 0 to 23; any text or null passes through unchanged.
 */
public class AdjustmentPostClassInfo implements Parcelable {
    private String PostClassNO;
    private String PostClassName;
    private String UserCount;
    /**
     * Each time part has a separate Edit twin; no code in this class copies or compares the pair,
     * so keeping them in step is left to callers.
     */
    private String StartTimeHour;
    private String StartTimeHourEdit;
    private String StartTimeMinute;
    private String StartTimeMinuteEdit;
    private String EndTimeHour;
    private String EndTimeHourEdit;
    private String EndTimeMinute;
    private String EndTimeMinuteEdit;

    public String getPostClassNO() {
        return PostClassNO;
    }

    public void setPostClassNO(String value) {
        this.PostClassNO = value;
    }

    public String getPostClassName() {
        return PostClassName;
    }

    public void setPostClassName(String value) {
        this.PostClassName = value;
    }

    public String getUserCount() {
        return UserCount;
    }

    public void setUserCount(String value) {
        this.UserCount = value;
    }

    public String getStartTimeHour() {
        return StartTimeHour;
    }

    public void setStartTimeHour(String value) {
        this.StartTimeHour = value;
    }

    public String getStartTimeHourEdit() {
        return StartTimeHourEdit;
    }

    public void setStartTimeHourEdit(String value) {
        this.StartTimeHourEdit = value;
    }

    public String getStartTimeMinute() {
        return StartTimeMinute;
    }

    public void setStartTimeMinute(String value) {
        this.StartTimeMinute = value;
    }

    public String getStartTimeMinuteEdit() {
        return StartTimeMinuteEdit;
    }

    public void setStartTimeMinuteEdit(String value) {
        this.StartTimeMinuteEdit = value;
    }

    public String getEndTimeHour() {
        return EndTimeHour;
    }

    public void setEndTimeHour(String value) {
        this.EndTimeHour = value;
    }

    public String getEndTimeHourEdit() {
        return EndTimeHourEdit;
    }

    public void setEndTimeHourEdit(String value) {
        this.EndTimeHourEdit = value;
    }

    public String getEndTimeMinute() {
        return EndTimeMinute;
    }

    public void setEndTimeMinute(String value) {
        this.EndTimeMinute = value;
    }

    public String getEndTimeMinuteEdit() {
        return EndTimeMinuteEdit;
    }

    public void setEndTimeMinuteEdit(String value) {
        this.EndTimeMinuteEdit = value;
    }

    @Override
    public int describeContents() {
        // Zero tells the platform that no file descriptors are stored in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: the constructor below reads the same strings by
        // position, so adding, removing or reordering a field on only one side shifts every later
        // value into the wrong field. writeString accepts null, and readString gives it back as
        // null.
        dest.writeString(this.PostClassNO);
        dest.writeString(this.PostClassName);
        dest.writeString(this.UserCount);
        dest.writeString(this.StartTimeHour);
        dest.writeString(this.StartTimeHourEdit);
        dest.writeString(this.StartTimeMinute);
        dest.writeString(this.StartTimeMinuteEdit);
        dest.writeString(this.EndTimeHour);
        dest.writeString(this.EndTimeHourEdit);
        dest.writeString(this.EndTimeMinute);
        dest.writeString(this.EndTimeMinuteEdit);
    }

    /**
     * Leaves every field null, for objects filled through the setters rather than from a parcel.
     */
    public AdjustmentPostClassInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; for example, StartTimeHour is the fourth
     * string on both sides.
     */
    protected AdjustmentPostClassInfo(Parcel in) {
        this.PostClassNO = in.readString();
        this.PostClassName = in.readString();
        this.UserCount = in.readString();
        this.StartTimeHour = in.readString();
        this.StartTimeHourEdit = in.readString();
        this.StartTimeMinute = in.readString();
        this.StartTimeMinuteEdit = in.readString();
        this.EndTimeHour = in.readString();
        this.EndTimeHourEdit = in.readString();
        this.EndTimeMinute = in.readString();
        this.EndTimeMinuteEdit = in.readString();
    }

    /**
     * The platform looks up this public static field by the name CREATOR when unparcelling, so it
     * must keep that name and type.
     */
    public static final Parcelable.Creator<AdjustmentPostClassInfo> CREATOR = new Parcelable.Creator<AdjustmentPostClassInfo>() {
        @Override
        public AdjustmentPostClassInfo createFromParcel(Parcel source) {
            return new AdjustmentPostClassInfo(source);
        }

        @Override
        public AdjustmentPostClassInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size for the platform to fill.
            return new AdjustmentPostClassInfo[size];
        }
    };
}
