/*
 * Holds a date value, a week label, an hour count and a list of PbInfo entries. It parcels the
 * three scalar values first and then the typed list, which is rebuilt through PbInfo.CREATOR.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PbWeek implements Parcelable {
    private long Date;
    private String Week;
    private int Hour;
    /**
     * Begins as an empty list, and the getter returns this same list. A null passed to
     * setScheduleInfos arrives after parceling as null, not as an empty list.
     */
    private ArrayList<PbInfo> ScheduleInfos = new ArrayList<>();

    public PbWeek() {
    }

    public long getDate() {
        return Date;
    }

    public void setDate(long date) {
        Date = date;
    }

    public String getWeek() {
        return Week;
    }

    public void setWeek(String week) {
        Week = week;
    }

    public int getHour() {
        return Hour;
    }

    public void setHour(int hour) {
        Hour = hour;
    }

    public ArrayList<PbInfo> getScheduleInfos() {
        return ScheduleInfos;
    }

    public void setScheduleInfos(ArrayList<PbInfo> scheduleInfos) {
        ScheduleInfos = scheduleInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.Date);
        dest.writeString(this.Week);
        dest.writeInt(this.Hour);
        dest.writeTypedList(ScheduleInfos);
    }

    /**
     * The list must be read last because writeToParcel writes it last. createTypedArrayList reads
     * its length and then each PbInfo in turn.
     */
    protected PbWeek(Parcel in) {
        this.Date = in.readLong();
        this.Week = in.readString();
        this.Hour = in.readInt();
        this.ScheduleInfos = in.createTypedArrayList(PbInfo.CREATOR);
    }

    public static final Parcelable.Creator<PbWeek> CREATOR = new Parcelable.Creator<PbWeek>() {
        @Override
        public PbWeek createFromParcel(Parcel source) {
            return new PbWeek(source);
        }

        @Override
        public PbWeek[] newArray(int size) {
            return new PbWeek[size];
        }
    };
}
