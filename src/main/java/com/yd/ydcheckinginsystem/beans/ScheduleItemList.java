/*
 * Holds one activity entry of a schedule, a type code and a status code, both kept as strings. It
 * is Parcelable so that TimeItemList can write and read lists of these items inside its own
 * Parcel.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户参与活动
 */

public class ScheduleItemList implements Parcelable {
    private String Type; // 类型(1,驻点 2,视频 3,车型 4,MTR 5,调查)
    private String Status; // 状态(1,未开始 2,已开始未结束 3,已结束),驻点类型，为排班总体状态

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Type is written before Status and read back in that order. A Parcel checks no names, so
        // swapping the order on one side alone swaps the two values.
        dest.writeString(this.Type);
        dest.writeString(this.Status);
    }

    public ScheduleItemList() {
    }

    protected ScheduleItemList(Parcel in) {
        this.Type = in.readString();
        this.Status = in.readString();
    }

    public static final Creator<ScheduleItemList> CREATOR = new Creator<ScheduleItemList>() {
        @Override
        public ScheduleItemList createFromParcel(Parcel source) {
            return new ScheduleItemList(source);
        }

        @Override
        public ScheduleItemList[] newArray(int size) {
            return new ScheduleItemList[size];
        }
    };
}
