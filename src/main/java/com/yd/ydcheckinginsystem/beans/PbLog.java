/*
 * Holds one log entry for a schedule. It records a type and reason, the person, post and post
 * class involved, a memo, the scheduled time, when and by whom the entry was added, and an
 * OriginPlace text. It is Parcelable, writing eight strings and two longs in declaration order,
 * and the Parcel constructor reads them back in the same order.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PbLog implements Parcelable {
    private String Type;
    private String Reason;
    private String TrueName;
    private String PostName;
    private String PostClassName;
    private String Memo;
    /**
     * ScheduleTime and AddTime are primitive longs, so an unset value is 0 rather than null, and
     * that 0 survives parceling unchanged.
     */
    private long ScheduleTime;
    private long AddTime;
    private String AddTrueName;
    private String OriginPlace;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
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

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public long getScheduleTime() {
        return ScheduleTime;
    }

    public void setScheduleTime(long scheduleTime) {
        ScheduleTime = scheduleTime;
    }

    public long getAddTime() {
        return AddTime;
    }

    public void setAddTime(long addTime) {
        AddTime = addTime;
    }

    public String getAddTrueName() {
        return AddTrueName;
    }

    public void setAddTrueName(String addTrueName) {
        AddTrueName = addTrueName;
    }

    public String getOriginPlace() {
        return OriginPlace;
    }

    public void setOriginPlace(String originPlace) {
        OriginPlace = originPlace;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is six strings, then ScheduleTime and AddTime, then AddTrueName and
     * OriginPlace. Because the two longs sit between strings, a field added or moved on only one
     * side breaks the reading of everything after that point.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Type);
        dest.writeString(this.Reason);
        dest.writeString(this.TrueName);
        dest.writeString(this.PostName);
        dest.writeString(this.PostClassName);
        dest.writeString(this.Memo);
        dest.writeLong(this.ScheduleTime);
        dest.writeLong(this.AddTime);
        dest.writeString(this.AddTrueName);
        dest.writeString(this.OriginPlace);
    }

    public PbLog() {
    }

    /**
     * CREATOR calls this to rebuild the entry. Each readString returns null wherever null was
     * written.
     */
    protected PbLog(Parcel in) {
        this.Type = in.readString();
        this.Reason = in.readString();
        this.TrueName = in.readString();
        this.PostName = in.readString();
        this.PostClassName = in.readString();
        this.Memo = in.readString();
        this.ScheduleTime = in.readLong();
        this.AddTime = in.readLong();
        this.AddTrueName = in.readString();
        this.OriginPlace = in.readString();
    }

    /**
     * Android requires this field by this exact name, and newArray sizes the arrays used when
     * reading typed arrays.
     */
    public static final Creator<PbLog> CREATOR = new Creator<PbLog>() {
        @Override
        public PbLog createFromParcel(Parcel source) {
            return new PbLog(source);
        }

        @Override
        public PbLog[] newArray(int size) {
            return new PbLog[size];
        }
    };
}
