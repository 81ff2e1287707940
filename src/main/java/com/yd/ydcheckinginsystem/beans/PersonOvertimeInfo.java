/*
 * Carries one overtime entry for a person: name and number, an origin place, a start and an end
 * stored as long values, and an hour count kept as text. It is Parcelable. writeToParcel and the
 * Parcel constructor mirror each other field by field and mix writeString with writeLong, so both
 * must keep the same order and the same types.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonOvertimeInfo implements Parcelable {
    private String UserNO;
    private String TrueName;
    private String OriginPlace;
    /**
     * StartTime and EndTime default to 0 when never set, and that 0 is what gets parcelled.
     * Nothing here checks that EndTime comes after StartTime.
     */
    private long StartTime;
    private long EndTime;
    /**
     * Hour is held as its own String and is not computed from StartTime and EndTime, so it can
     * disagree with them if they are set separately.
     */
    private String Hour;

    public String getUserNO() {
        return UserNO;
    }

    public void setUserNO(String userNO) {
        UserNO = userNO;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getOriginPlace() {
        return OriginPlace;
    }

    public void setOriginPlace(String originPlace) {
        OriginPlace = originPlace;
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

    public String getHour() {
        return Hour;
    }

    public void setHour(String hour) {
        Hour = hour;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UserNO);
        dest.writeString(this.TrueName);
        dest.writeString(this.OriginPlace);
        dest.writeLong(this.StartTime);
        dest.writeLong(this.EndTime);
        dest.writeString(this.Hour);
    }

    public PersonOvertimeInfo() {
    }

    /**
     * Reads three strings, two longs, then Hour, matching writeToParcel. Reading a string where a
     * long was written would shift every later value.
     */
    protected PersonOvertimeInfo(Parcel in) {
        this.UserNO = in.readString();
        this.TrueName = in.readString();
        this.OriginPlace = in.readString();
        this.StartTime = in.readLong();
        this.EndTime = in.readLong();
        this.Hour = in.readString();
    }

    public static final Creator<PersonOvertimeInfo> CREATOR = new Creator<PersonOvertimeInfo>() {
        @Override
        public PersonOvertimeInfo createFromParcel(Parcel in) {
            return new PersonOvertimeInfo(in);
        }

        @Override
        public PersonOvertimeInfo[] newArray(int size) {
            return new PersonOvertimeInfo[size];
        }
    };
}
