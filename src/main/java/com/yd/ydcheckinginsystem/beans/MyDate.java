/*
 * Carries a single day between screens as a Parcelable: writeToParcel flattens the four fields,
 * and the Parcel constructor, reached through CREATOR, rebuilds them. The fields are plain and
 * mutable, with no checks on their range.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One calendar day: year, month (0-based as in Calendar.MONTH, 0 = January), day of month, and
 * the moment it was taken from in epoch millis.
 */
public class MyDate implements Parcelable {
    private int year;
    private int month;
    private int day;
    private long time;

    public MyDate(int year, int month, int day, long time) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.time = time;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no names and are read back by position, so this order (year, month,
        // day, time) must match the reads in the Parcel constructor exactly.
        dest.writeInt(this.year);
        dest.writeInt(this.month);
        dest.writeInt(this.day);
        dest.writeLong(this.time);
    }

    protected MyDate(Parcel in) {
        this.year = in.readInt();
        this.month = in.readInt();
        this.day = in.readInt();
        this.time = in.readLong();
    }

    /**
     * Android finds the creator through this public static field named CREATOR when unparceling,
     * for single objects and for arrays.
     */
    public static final Creator<MyDate> CREATOR = new Creator<MyDate>() {
        @Override
        public MyDate createFromParcel(Parcel source) {
            return new MyDate(source);
        }

        @Override
        public MyDate[] newArray(int size) {
            return new MyDate[size];
        }
    };
}
