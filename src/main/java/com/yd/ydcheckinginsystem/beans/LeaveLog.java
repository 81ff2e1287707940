/*
 * Carries one entry of a leave history (a status, a memo, a person's name and role, and a time)
 * and makes it Parcelable so it can travel in Intents or Bundles. Fields are written and then read
 * back in the same order: four strings, then one long.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaveLog implements Parcelable {

    /**
     * The STATUS constants are string codes, including the negative "-9". Status is a String, so
     * comparisons with them need equals, not ==.
     */
    public static final String STATUS_0 = "0";
    public static final String STATUS_1 = "1";
    public static final String STATUS_2 = "2";
    public static final String STATUS_3 = "3";
    public static final String STATUS_9 = "9";
    public static final String STATUS_9_0 = "-9";
    public static final String STATUS_10 = "10";
    public static final String STATUS_11 = "11";

    private String Status;
    private String Memo;
    private String RealName;
    private String RoleName;
    /**
     * AddTime is a primitive long, so it stays 0 when never set and arrives as 0 after parceling.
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

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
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
        dest.writeString(this.Status);
        dest.writeString(this.Memo);
        dest.writeString(this.RealName);
        dest.writeString(this.RoleName);
        dest.writeLong(this.AddTime);
    }

    public LeaveLog() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. CREATOR calls this constructor to
     * rebuild each instance.
     */
    protected LeaveLog(Parcel in) {
        this.Status = in.readString();
        this.Memo = in.readString();
        this.RealName = in.readString();
        this.RoleName = in.readString();
        this.AddTime = in.readLong();
    }

    public static final Creator<LeaveLog> CREATOR = new Creator<LeaveLog>() {
        @Override
        public LeaveLog createFromParcel(Parcel source) {
            return new LeaveLog(source);
        }

        @Override
        public LeaveLog[] newArray(int size) {
            return new LeaveLog[size];
        }
    };
}
