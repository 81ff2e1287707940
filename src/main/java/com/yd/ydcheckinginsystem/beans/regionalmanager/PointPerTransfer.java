/*
 * Holds one transfer entry for a point as a Parcelable: strings for ids, names and types, two long
 * times, and two int counters. Parceling is positional, so writeToParcel and the Parcel
 * constructor must agree on both the order and the type of each value. A long must be read with
 * readLong and an int with readInt; one mismatch shifts every later read onto the wrong bytes.
 * CREATOR is how the framework and PointPerTransferType's list rebuild instances.
 */
package com.yd.ydcheckinginsystem.beans.regionalmanager;

import android.os.Parcel;
import android.os.Parcelable;

public class PointPerTransfer implements Parcelable {

    private String MobilizationLogID;
    private String MobilizationLogItemID;
    private String PointNO;
    private String PointName;
    private String PointType;
    private String Type;
    private String UserCount;
    /**
     * StartTime and EndTime are primitives, so an instance built with the empty constructor holds
     * 0, not null, for an unset time; their unit is not fixed here.
     */
    private long StartTime;
    private long EndTime;
    private String TrueName;
    /**
     * InplaceCount is an int while UserCount is a String, so the two counts need different
     * handling by callers; isOverdue is also an int, and 0 is what an unset value reads as.
     */
    private int InplaceCount;
    private int isOverdue;

    public String getMobilizationLogID() {
        return MobilizationLogID;
    }

    public void setMobilizationLogID(String mobilizationLogID) {
        MobilizationLogID = mobilizationLogID;
    }

    public String getMobilizationLogItemID() {
        return MobilizationLogItemID;
    }

    public void setMobilizationLogItemID(String mobilizationLogItemID) {
        MobilizationLogItemID = mobilizationLogItemID;
    }

    public String getPointNO() {
        return PointNO;
    }

    public void setPointNO(String pointNO) {
        PointNO = pointNO;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }

    public String getPointType() {
        return PointType;
    }

    public void setPointType(String pointType) {
        PointType = pointType;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getUserCount() {
        return UserCount;
    }

    public void setUserCount(String userCount) {
        UserCount = userCount;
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

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public int getInplaceCount() {
        return InplaceCount;
    }

    public void setInplaceCount(int inplaceCount) {
        InplaceCount = inplaceCount;
    }

    public int getIsOverdue() {
        return isOverdue;
    }

    public void setIsOverdue(int isOverdue) {
        this.isOverdue = isOverdue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes seven strings, then two longs, then TrueName, then two ints; the constructor
        // reads them back in this same sequence.
        dest.writeString(this.MobilizationLogID);
        dest.writeString(this.MobilizationLogItemID);
        dest.writeString(this.PointNO);
        dest.writeString(this.PointName);
        dest.writeString(this.PointType);
        dest.writeString(this.Type);
        dest.writeString(this.UserCount);
        dest.writeLong(this.StartTime);
        dest.writeLong(this.EndTime);
        dest.writeString(this.TrueName);
        dest.writeInt(this.InplaceCount);
        dest.writeInt(this.isOverdue);
    }

    public PointPerTransfer() {
    }

    /**
     * Each read here mirrors the write at the same position, for example StartTime is the eighth
     * value and is read with readLong because writeLong stored it.
     */
    protected PointPerTransfer(Parcel in) {
        this.MobilizationLogID = in.readString();
        this.MobilizationLogItemID = in.readString();
        this.PointNO = in.readString();
        this.PointName = in.readString();
        this.PointType = in.readString();
        this.Type = in.readString();
        this.UserCount = in.readString();
        this.StartTime = in.readLong();
        this.EndTime = in.readLong();
        this.TrueName = in.readString();
        this.InplaceCount = in.readInt();
        this.isOverdue = in.readInt();
    }

    /**
     * PointPerTransferType passes this CREATOR to createTypedArrayList, so the element layout in
     * its parcel depends on this class's write order.
     */
    public static final Parcelable.Creator<PointPerTransfer> CREATOR = new Parcelable.Creator<PointPerTransfer>() {
        @Override
        public PointPerTransfer createFromParcel(Parcel source) {
            return new PointPerTransfer(source);
        }

        @Override
        public PointPerTransfer[] newArray(int size) {
            return new PointPerTransfer[size];
        }
    };
}
