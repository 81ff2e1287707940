/*
 * Groups a week label with the list of schedule entries for that week, and makes the pair
 * Parcelable. The list is written with writeTypedList and rebuilt with createTypedArrayList using
 * ScheduleInfo.CREATOR, so each entry must itself be Parcelable.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 通用条目
 */
public class CommonItem implements Parcelable {

    private String Week;
    /**
     * The list starts empty, so a new item returns a non-null list. The getter returns this same
     * list, so callers that add to it change the item itself.
     */
    private ArrayList<ScheduleInfo> ScheduleInfos = new ArrayList<>();

    public CommonItem() {
    }

    protected CommonItem(Parcel in) {
        this.Week = in.readString();
        // The list reads after Week, matching the write order. A null list that was written comes
        // back as null, not as an empty list.
        this.ScheduleInfos = in.createTypedArrayList(ScheduleInfo.CREATOR);
    }

    public String getWeek() {
        return Week;
    }

    public void setWeek(String week) {
        Week = week;
    }

    public ArrayList<ScheduleInfo> getScheduleInfos() {
        return ScheduleInfos;
    }

    public void setScheduleInfos(ArrayList<ScheduleInfo> scheduleInfos) {
        ScheduleInfos = scheduleInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Week);
        dest.writeTypedList(this.ScheduleInfos);
    }

    public static final Parcelable.Creator<CommonItem> CREATOR = new Parcelable.Creator<CommonItem>() {
        @Override
        public CommonItem createFromParcel(Parcel source) {
            return new CommonItem(source);
        }

        @Override
        public CommonItem[] newArray(int size) {
            return new CommonItem[size];
        }
    };
}
