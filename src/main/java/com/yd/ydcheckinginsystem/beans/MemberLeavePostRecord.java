/*
 * Holds one record tied to a schedule ID. It has location fields (point, post, post class), a
 * start time, work time text, two duty names, and a second time range with a memo under the Train
 * prefix. All twelve fields are parceled in declaration order and read back in the same order by
 * the Parcel constructor.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberLeavePostRecord implements Parcelable {
    private String ScheduleID;
    /**
     * TrainAddTime is text while TrainStartTime and TrainEndTime are longs, so the three travel
     * through the parcel with different calls. Their types must stay in step with writeToParcel
     * and the constructor.
     */
    private String TrainAddTime;
    /**
     * Primitive time fields default to 0 when never set, and that 0 is what a receiver gets after
     * parceling.
     */
    private long StartTime;
    private String PointName;
    private String PostName;
    private String PostClassName;
    private String WorkTime;
    private String TrueName;//值班
    private String TrueName1;//临时值班
    private long TrainStartTime;
    private long TrainEndTime;
    private String TrainMemo;

    public String getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(String scheduleID) {
        ScheduleID = scheduleID;
    }

    public String getTrainAddTime() {
        return TrainAddTime;
    }

    public void setTrainAddTime(String trainAddTime) {
        TrainAddTime = trainAddTime;
    }

    public long getStartTime() {
        return StartTime;
    }

    public void setStartTime(long startTime) {
        StartTime = startTime;
    }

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

    public String getTrueName1() {
        return TrueName1;
    }

    public void setTrueName1(String trueName1) {
        TrueName1 = trueName1;
    }

    public long getTrainStartTime() {
        return TrainStartTime;
    }

    public void setTrainStartTime(long trainStartTime) {
        TrainStartTime = trainStartTime;
    }

    public long getTrainEndTime() {
        return TrainEndTime;
    }

    public void setTrainEndTime(long trainEndTime) {
        TrainEndTime = trainEndTime;
    }

    public String getTrainMemo() {
        return TrainMemo;
    }

    public void setTrainMemo(String trainMemo) {
        TrainMemo = trainMemo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Twelve values go out in this order: two strings, a long, six strings, two longs, a string. A
     * new field has to be added at the matching spot here and in the Parcel constructor, or every
     * value after it lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ScheduleID);
        dest.writeString(this.TrainAddTime);
        dest.writeLong(this.StartTime);
        dest.writeString(this.PointName);
        dest.writeString(this.PostName);
        dest.writeString(this.PostClassName);
        dest.writeString(this.WorkTime);
        dest.writeString(this.TrueName);
        dest.writeString(this.TrueName1);
        dest.writeLong(this.TrainStartTime);
        dest.writeLong(this.TrainEndTime);
        dest.writeString(this.TrainMemo);
    }

    public MemberLeavePostRecord() {
    }

    /**
     * Reads the twelve values back in write order. Any string that was null when written comes
     * back null.
     */
    protected MemberLeavePostRecord(Parcel in) {
        this.ScheduleID = in.readString();
        this.TrainAddTime = in.readString();
        this.StartTime = in.readLong();
        this.PointName = in.readString();
        this.PostName = in.readString();
        this.PostClassName = in.readString();
        this.WorkTime = in.readString();
        this.TrueName = in.readString();
        this.TrueName1 = in.readString();
        this.TrainStartTime = in.readLong();
        this.TrainEndTime = in.readLong();
        this.TrainMemo = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<MemberLeavePostRecord> CREATOR = new Creator<MemberLeavePostRecord>() {
        @Override
        public MemberLeavePostRecord createFromParcel(Parcel source) {
            return new MemberLeavePostRecord(source);
        }

        @Override
        public MemberLeavePostRecord[] newArray(int size) {
            return new MemberLeavePostRecord[size];
        }
    };
}
