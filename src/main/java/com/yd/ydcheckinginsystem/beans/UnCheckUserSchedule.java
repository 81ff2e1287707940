/*
 * Holds one schedule that a user has not checked in for: its ID, point name, post number, post
 * name and post class name as strings, and start and end times as longs. It is the element type of
 * UnCheckUser's list and is written and read inside that user's Parcel. Both times are stored as
 * given and are 0 until set.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 未签到排班信息
 */

public class UnCheckUserSchedule implements Parcelable {
    private String ScheduleID; //排班ID
    private String PointName; //驻点名称
    private String PostNO; //岗位编号
    private String PostName; //岗位名称
    private String PostClassName; //岗位分类名称
    private long StartTime; //开始时间
    private long EndTime; //结束时间

    public UnCheckUserSchedule(){}

    /**
     * Reads the five strings and then the two longs, the same order writeToParcel uses. Because
     * this object sits inside UnCheckUser's Parcel, a mismatch here also shifts the values read
     * for the next schedule in the list.
     */
    protected UnCheckUserSchedule(Parcel in) {
        this.ScheduleID = in.readString();
        this.PointName = in.readString();
        this.PostNO = in.readString();
        this.PostName = in.readString();
        this.PostClassName = in.readString();
        this.StartTime = in.readLong();
        this.EndTime = in.readLong();
    }

    public String getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(String scheduleID) {
        ScheduleID = scheduleID;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }

    public String getPostNO() {
        return PostNO;
    }

    public void setPostNO(String postNO) {
        PostNO = postNO;
    }

    public String getPostName() {
        return PostName;
    }

    public void setPostName(String postName) {
        PostName = postName;
    }

    public String getPostClassName() {
        return PostClassName;
    }

    public void setPostClassName(String postClassName) {
        PostClassName = postClassName;
    }

    public long getStartTime() {
        return StartTime;
    }

    public void setStartTime(long startTime) {
        StartTime = startTime;
    }

    public long getEndTime() {
        return EndTime;
    }

    public void setEndTime(long endTime) {
        EndTime = endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written before longs, matching the constructor above. A new field must be
        // added at the same position on both sides.
        dest.writeString(this.ScheduleID);
        dest.writeString(this.PointName);
        dest.writeString(this.PostNO);
        dest.writeString(this.PostName);
        dest.writeString(this.PostClassName);
        dest.writeLong(this.StartTime);
        dest.writeLong(this.EndTime);
    }

    public static final Creator<UnCheckUserSchedule> CREATOR = new Creator<UnCheckUserSchedule>() {
        @Override
        public UnCheckUserSchedule createFromParcel(Parcel source) {
            return new UnCheckUserSchedule(source);
        }

        @Override
        public UnCheckUserSchedule[] newArray(int size) {
            return new UnCheckUserSchedule[size];
        }
    };
}
