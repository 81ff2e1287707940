/*
 * Holds one complaint or suggestion entry, made of an id, a status, a memo and an add time, and
 * makes it Parcelable. The Parcel write order is three strings followed by a long, and the
 * protected constructor reads in that same order. CREATOR rebuilds instances and arrays for the
 * framework.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 投诉建议条目
 */
public class ComplaintItem implements Parcelable {
    private String ID;
    private String Status;
    private String Memo;
    /**
     * The time is stored as a long and defaults to 0 when not set.
     */
    private long AddTime;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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
        // The sequence ID, Status, Memo, AddTime must match the Parcel constructor. Moving AddTime
        // in only one place would make the string reads and the long read misalign.
        dest.writeString(this.ID);
        dest.writeString(this.Status);
        dest.writeString(this.Memo);
        dest.writeLong(this.AddTime);
    }

    public ComplaintItem() {
    }

    protected ComplaintItem(Parcel in) {
        this.ID = in.readString();
        this.Status = in.readString();
        this.Memo = in.readString();
        this.AddTime = in.readLong();
    }

    /**
     * The framework finds this field by the name CREATOR.
     */
    public static final Parcelable.Creator<ComplaintItem> CREATOR = new Parcelable.Creator<ComplaintItem>() {
        @Override
        public ComplaintItem createFromParcel(Parcel source) {
            return new ComplaintItem(source);
        }

        @Override
        public ComplaintItem[] newArray(int size) {
            return new ComplaintItem[size];
        }
    };
}
