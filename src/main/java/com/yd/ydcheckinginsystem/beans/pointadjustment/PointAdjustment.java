/*
 * Carries one point adjustment record, an ID and a point name plus three long time values. It
 * parcels them field by field in one fixed order, which the Parcel constructor mirrors.
 */
package com.yd.ydcheckinginsystem.beans.pointadjustment;

import android.os.Parcel;
import android.os.Parcelable;

public class PointAdjustment implements Parcelable {
    private String ID;
    private String PointName;
    /**
     * The three times are plain longs with no checks here; an object built with the no-argument
     * constructor holds 0 in each until its setters run.
     */
    private long AddTime;
    private long RequireChangeTime;
    private long ActualChangeTime;

    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String value) {
        this.PointName = value;
    }

    public long getAddTime() {
        return AddTime;
    }

    public void setAddTime(long value) {
        this.AddTime = value;
    }

    public long getRequireChangeTime() {
        return RequireChangeTime;
    }

    public void setRequireChangeTime(long value) {
        this.RequireChangeTime = value;
    }

    public long getActualChangeTime() {
        return ActualChangeTime;
    }

    public void setActualChangeTime(long value) {
        this.ActualChangeTime = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.PointName);
        // The longs follow the two strings, so the reader must consume ID and PointName first or
        // every later value is misaligned.
        dest.writeLong(this.AddTime);
        dest.writeLong(this.RequireChangeTime);
        dest.writeLong(this.ActualChangeTime);
    }

    public PointAdjustment() {
    }

    /**
     * Reads ID, PointName, AddTime, RequireChangeTime and ActualChangeTime in the same order
     * writeToParcel uses. Swapping two of the long reads would silently exchange their values,
     * because both have the same type.
     */
    protected PointAdjustment(Parcel in) {
        this.ID = in.readString();
        this.PointName = in.readString();
        this.AddTime = in.readLong();
        this.RequireChangeTime = in.readLong();
        this.ActualChangeTime = in.readLong();
    }

    public static final Parcelable.Creator<PointAdjustment> CREATOR = new Parcelable.Creator<PointAdjustment>() {
        @Override
        public PointAdjustment createFromParcel(Parcel source) {
            return new PointAdjustment(source);
        }

        @Override
        public PointAdjustment[] newArray(int size) {
            return new PointAdjustment[size];
        }
    };
}
