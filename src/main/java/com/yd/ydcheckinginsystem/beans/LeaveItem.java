/*
 * Holds one leave record as plain fields and lets Android pass it between components as a
 * Parcelable. writeToParcel flattens the eight fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so both sides must
 * change together.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaveItem implements Parcelable {
    private String ID;
    private long StartTime;
    private long EndTime;
    /**
     * Days is kept as text while ActualDays is an int, and each goes through the parcel with calls
     * for its own type, so changing either type means changing its write and read calls as well.
     */
    private String Days;
    private String Status;
    private int ActualDays;
    private String Memo;
    private String AuditorMemo;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public String getDays() {
        return Days;
    }

    public void setDays(String days) {
        Days = days;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public int getActualDays() {
        return ActualDays;
    }

    public void setActualDays(int actualDays) {
        ActualDays = actualDays;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getAuditorMemo() {
        return AuditorMemo;
    }

    public void setAuditorMemo(String auditorMemo) {
        AuditorMemo = auditorMemo;
    }

    /**
     * Returns 0 because no field holds a file descriptor, so the parcel needs no special content
     * flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format: a string, two longs, two strings, an int, then two
     * strings. If the reading constructor differs from it, every later field is shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeLong(this.StartTime);
        dest.writeLong(this.EndTime);
        dest.writeString(this.Days);
        dest.writeString(this.Status);
        dest.writeInt(this.ActualDays);
        dest.writeString(this.Memo);
        dest.writeString(this.AuditorMemo);
    }

    public LeaveItem() {
    }

    protected LeaveItem(Parcel in) {
        this.ID = in.readString();
        this.StartTime = in.readLong();
        this.EndTime = in.readLong();
        this.Days = in.readString();
        this.Status = in.readString();
        this.ActualDays = in.readInt();
        this.Memo = in.readString();
        this.AuditorMemo = in.readString();
    }

    public static final Creator<LeaveItem> CREATOR = new Creator<LeaveItem>() {
        @Override
        public LeaveItem createFromParcel(Parcel source) {
            return new LeaveItem(source);
        }

        @Override
        public LeaveItem[] newArray(int size) {
            return new LeaveItem[size];
        }
    };
}
