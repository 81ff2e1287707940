/*
 * Holds one log line for a complaint, made of a status, a memo and an add time, and makes it
 * Parcelable. Fields are written as two strings followed by a long, and the protected constructor
 * reads them back in that order. CREATOR rebuilds instances and arrays.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 投诉日志
 */
public class ComplaintLog implements Parcelable {
    private String Status;
    private String Memo;
    /**
     * The time is a long and is 0 on an instance that was never set.
     */
    private long AddTime;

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
        // The order Status, Memo, AddTime must stay identical in the Parcel constructor.
        dest.writeString(this.Status);
        dest.writeString(this.Memo);
        dest.writeLong(this.AddTime);
    }

    public ComplaintLog() {
    }

    protected ComplaintLog(Parcel in) {
        this.Status = in.readString();
        this.Memo = in.readString();
        this.AddTime = in.readLong();
    }

    /**
     * The framework finds this field by the name CREATOR.
     */
    public static final Parcelable.Creator<ComplaintLog> CREATOR = new Parcelable.Creator<ComplaintLog>() {
        @Override
        public ComplaintLog createFromParcel(Parcel source) {
            return new ComplaintLog(source);
        }

        @Override
        public ComplaintLog[] newArray(int size) {
            return new ComplaintLog[size];
        }
    };
}
