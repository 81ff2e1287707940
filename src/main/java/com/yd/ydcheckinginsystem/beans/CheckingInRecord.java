/*
 * Holds a single check-in record made of a type string, an add time and a point name, and makes it
 * Parcelable. The fields are written as string, long, string, and the protected Parcel constructor
 * reads them back in that order. CREATOR is how the framework rebuilds instances and arrays.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckingInRecord implements Parcelable {
    private String Type;
    /**
     * The time is kept as a long and is 0 until set.
     */
    private long AddTime;
    private String PointName;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public long getAddTime() {
        return AddTime;
    }

    public void setAddTime(long addTime) {
        AddTime = addTime;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order string, long, string must match the reads in the Parcel constructor, or the
        // long would be read from string data.
        dest.writeString(this.Type);
        dest.writeLong(this.AddTime);
        dest.writeString(this.PointName);
    }

    public CheckingInRecord() {
    }

    protected CheckingInRecord(Parcel in) {
        this.Type = in.readString();
        this.AddTime = in.readLong();
        this.PointName = in.readString();
    }

    /**
     * The framework finds this field by the name CREATOR.
     */
    public static final Parcelable.Creator<CheckingInRecord> CREATOR = new Parcelable.Creator<CheckingInRecord>() {
        @Override
        public CheckingInRecord createFromParcel(Parcel source) {
            return new CheckingInRecord(source);
        }

        @Override
        public CheckingInRecord[] newArray(int size) {
            return new CheckingInRecord[size];
        }
    };
}
