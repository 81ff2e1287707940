/*
 * Holds one row of a summary list: a start time as a long, plus point, post, post class, status,
 * memo and work time as strings. Work time is stored as text and is not derived from the start
 * time here, and StartTime is 0 until it is set. The object crosses Android components as a
 * Parcelable, with writeToParcel and the Parcel constructor sharing a single field order.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 汇总列表详细信息
 */

public class SummaryDetail implements Parcelable {
    private long StartTime; //签到开始时间
    private String PointName;//驻点名称
    private String PostName;//岗位名称
    private String PostClassName;//岗位分类名称
    private String Status;//状态
    private String Memo;//备注
    private String WorkTime;//工作时长

    public long getStartTime() {
        return StartTime;
    }

    public void setStartTime(long startTime) {
        StartTime = startTime;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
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

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getWorkTime() {
        return WorkTime;
    }

    public void setWorkTime(String workTime) {
        WorkTime = workTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The long goes first and the six strings follow, and the constructor calls readLong
        // before any readString. Reading a string where the long was written would misplace every
        // later field.
        dest.writeLong(this.StartTime);
        dest.writeString(this.PointName);
        dest.writeString(this.PostName);
        dest.writeString(this.PostClassName);
        dest.writeString(this.Status);
        dest.writeString(this.Memo);
        dest.writeString(this.WorkTime);
    }

    public SummaryDetail() {
    }

    /**
     * Restores the fields from the Parcel in exactly the write order. The constructor is
     * protected, so code outside the package and outside subclasses gets instances through the
     * public no-argument constructor or CREATOR.
     */
    protected SummaryDetail(Parcel in) {
        this.StartTime = in.readLong();
        this.PointName = in.readString();
        this.PostName = in.readString();
        this.PostClassName = in.readString();
        this.Status = in.readString();
        this.Memo = in.readString();
        this.WorkTime = in.readString();
    }

    public static final Creator<SummaryDetail> CREATOR = new Creator<SummaryDetail>() {
        @Override
        public SummaryDetail createFromParcel(Parcel source) {
            return new SummaryDetail(source);
        }

        @Override
        public SummaryDetail[] newArray(int size) {
            return new SummaryDetail[size];
        }
    };
}
