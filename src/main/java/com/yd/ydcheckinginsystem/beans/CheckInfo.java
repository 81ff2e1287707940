/*
 * Describes one shift's check-in state and carries it between components as a Parcelable.
 * Descriptive text about the point, post, shift and person sits beside a start time and check-in
 * and check-out times. Separate "up" and "down" fields hold the tag type, appeal deadline, id and
 * clothing flag for check-in and check-out. Every field has a plain getter and setter with no
 * validation. Parcel writing and reading follow one fixed field sequence.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckInfo implements Parcelable {
    private String PointName;
    private String PostName;
    private String PostClassName;
    private String WorkTime;
    private String TrueName;
    private String OriginPlace;
    /**
     * The three time values are longs; on an instance built with the no-arg constructor and never
     * set, they read as 0.
     */
    private long StartTime;
    private long CheckUpTime;
    private long CheckDownTime;
    /**
     * Tag types for check-in and check-out are stored as separate ints, each defaulting to 0.
     */
    private int UpWorkTagType;
    private int DownWorkTagType;
    /**
     * The appeal deadlines for the check-in and check-out sides are longs, each defaulting to 0 if
     * unset.
     */
    private long UpWorkAppealDeadLine;
    private long DownWorkAppealDeadLine;
    /**
     * The record ids for the check-in and check-out sides are strings and stay null until set.
     */
    private String UpWorkId;
    private String DownWorkId;
    /**
     * The clothing flags are ints rather than booleans, so callers compare numeric values; both
     * default to 0.
     */
    private int UpWorkIsClothing;
    private int DownWorkIsClothing;

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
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

    public String getWorkTime() {
        return WorkTime;
    }

    public void setWorkTime(String workTime) {
        WorkTime = workTime;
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

    public long getCheckUpTime() {
        return CheckUpTime;
    }

    public void setCheckUpTime(long checkUpTime) {
        CheckUpTime = checkUpTime;
    }

    public long getCheckDownTime() {
        return CheckDownTime;
    }

    public void setCheckDownTime(long checkDownTime) {
        CheckDownTime = checkDownTime;
    }

    public int getUpWorkTagType() {
        return UpWorkTagType;
    }

    public void setUpWorkTagType(int upWorkTagType) {
        UpWorkTagType = upWorkTagType;
    }

    public int getDownWorkTagType() {
        return DownWorkTagType;
    }

    public void setDownWorkTagType(int downWorkTagType) {
        DownWorkTagType = downWorkTagType;
    }

    public long getUpWorkAppealDeadLine() {
        return UpWorkAppealDeadLine;
    }

    public void setUpWorkAppealDeadLine(long upWorkAppealDeadLine) {
        UpWorkAppealDeadLine = upWorkAppealDeadLine;
    }

    public long getDownWorkAppealDeadLine() {
        return DownWorkAppealDeadLine;
    }

    public void setDownWorkAppealDeadLine(long downWorkAppealDeadLine) {
        DownWorkAppealDeadLine = downWorkAppealDeadLine;
    }

    public String getUpWorkId() {
        return UpWorkId;
    }

    public void setUpWorkId(String upWorkId) {
        UpWorkId = upWorkId;
    }

    public String getDownWorkId() {
        return DownWorkId;
    }

    public void setDownWorkId(String downWorkId) {
        DownWorkId = downWorkId;
    }

    public int getUpWorkIsClothing() {
        return UpWorkIsClothing;
    }

    public void setUpWorkIsClothing(int upWorkIsClothing) {
        UpWorkIsClothing = upWorkIsClothing;
    }

    public int getDownWorkIsClothing() {
        return DownWorkIsClothing;
    }

    public void setDownWorkIsClothing(int downWorkIsClothing) {
        DownWorkIsClothing = downWorkIsClothing;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 17 values in this sequence: 6 strings, 3 longs, 2 ints, 2 longs, 2 strings, 2 ints.
     * The Parcel constructor reads the same sequence. A new field must be added at the same
     * position in both, or every later read consumes the wrong bytes and types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.PointName);
        dest.writeString(this.PostName);
        dest.writeString(this.PostClassName);
        dest.writeString(this.WorkTime);
        dest.writeString(this.TrueName);
        dest.writeString(this.OriginPlace);
        dest.writeLong(this.StartTime);
        dest.writeLong(this.CheckUpTime);
        dest.writeLong(this.CheckDownTime);
        dest.writeInt(this.UpWorkTagType);
        dest.writeInt(this.DownWorkTagType);
        dest.writeLong(this.UpWorkAppealDeadLine);
        dest.writeLong(this.DownWorkAppealDeadLine);
        dest.writeString(this.UpWorkId);
        dest.writeString(this.DownWorkId);
        dest.writeInt(this.UpWorkIsClothing);
        dest.writeInt(this.DownWorkIsClothing);
    }

    /**
     * Leaves strings null and all numeric fields 0.
     */
    public CheckInfo() {
    }

    /**
     * Mirrors writeToParcel value by value. For example, the 10th value read is UpWorkTagType as
     * an int, matching the 10th value written.
     */
    protected CheckInfo(Parcel in) {
        this.PointName = in.readString();
        this.PostName = in.readString();
        this.PostClassName = in.readString();
        this.WorkTime = in.readString();
        this.TrueName = in.readString();
        this.OriginPlace = in.readString();
        this.StartTime = in.readLong();
        this.CheckUpTime = in.readLong();
        this.CheckDownTime = in.readLong();
        this.UpWorkTagType = in.readInt();
        this.DownWorkTagType = in.readInt();
        this.UpWorkAppealDeadLine = in.readLong();
        this.DownWorkAppealDeadLine = in.readLong();
        this.UpWorkId = in.readString();
        this.DownWorkId = in.readString();
        this.UpWorkIsClothing = in.readInt();
        this.DownWorkIsClothing = in.readInt();
    }

    /**
     * Looked up by the framework under the name CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<CheckInfo> CREATOR = new Parcelable.Creator<CheckInfo>() {
        @Override
        public CheckInfo createFromParcel(Parcel source) {
            return new CheckInfo(source);
        }

        @Override
        public CheckInfo[] newArray(int size) {
            return new CheckInfo[size];
        }
    };
}
