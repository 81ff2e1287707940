/*
 * Holds one leave request and makes it Parcelable. It carries the id, the person's name, the
 * requested, total and actual day counts, a memo, a status, and start, end and return times. Every
 * field has a plain getter and setter. Parcel writing and the protected Parcel constructor share
 * one fixed order, and CREATOR rebuilds instances and arrays.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaveInfo implements Parcelable {
    private String ID;
    private String TrueName;
    /**
     * The three day counts are kept as strings, not numbers, so any arithmetic must parse them
     * first.
     */
    private String Days;
    /**
     * Start, end and return times are longs that default to 0. BackTime is declared third, and its
     * getter and setter come later in the class.
     */
    private long StartTime;
    private long EndTime;
    private long BackTime;
    private String Memo;
    private String TotalDays;
    private String ActualDays;
    private String Status;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getDays() {
        return Days;
    }

    public void setDays(String days) {
        Days = days;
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

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getTotalDays() {
        return TotalDays;
    }

    public void setTotalDays(String totalDays) {
        TotalDays = totalDays;
    }

    public String getActualDays() {
        return ActualDays;
    }

    public void setActualDays(String actualDays) {
        ActualDays = actualDays;
    }

    public long getBackTime() {
        return BackTime;
    }

    public void setBackTime(long backTime) {
        BackTime = backTime;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 10 values in this sequence: ID, TrueName, Days as strings, then StartTime, EndTime,
     * BackTime as longs, then Memo, TotalDays, ActualDays, Status as strings. The Parcel
     * constructor must keep exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.TrueName);
        dest.writeString(this.Days);
        dest.writeLong(this.StartTime);
        dest.writeLong(this.EndTime);
        dest.writeLong(this.BackTime);
        dest.writeString(this.Memo);
        dest.writeString(this.TotalDays);
        dest.writeString(this.ActualDays);
        dest.writeString(this.Status);
    }

    /**
     * Leaves strings null and times 0.
     */
    public LeaveInfo() {
    }

    /**
     * Reads in the same sequence writeToParcel used. For example, the 6th value read is BackTime,
     * matching the 6th value written.
     */
    protected LeaveInfo(Parcel in) {
        this.ID = in.readString();
        this.TrueName = in.readString();
        this.Days = in.readString();
        this.StartTime = in.readLong();
        this.EndTime = in.readLong();
        this.BackTime = in.readLong();
        this.Memo = in.readString();
        this.TotalDays = in.readString();
        this.ActualDays = in.readString();
        this.Status = in.readString();
    }

    /**
     * The framework finds this field by the name CREATOR.
     */
    public static final Parcelable.Creator<LeaveInfo> CREATOR = new Parcelable.Creator<LeaveInfo>() {
        @Override
        public LeaveInfo createFromParcel(Parcel source) {
            return new LeaveInfo(source);
        }

        @Override
        public LeaveInfo[] newArray(int size) {
            return new LeaveInfo[size];
        }
    };
}
