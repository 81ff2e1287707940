/*
 * Groups ScheduleItemList entries under one date string and passes the group through a Parcel. The
 * date is written first and then the list, and each item is written by ScheduleItemList's own
 * writeToParcel.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 时间段列表
 */

public class TimeItemList implements Parcelable {
    private String Date; // 时间段
    /**
     * Starts as an empty list, so a newly built TimeItemList returns a usable list from the
     * getter. The setter and the Parcel constructor replace this reference, and a null passed to
     * the setter stays null.
     */
    private ArrayList<ScheduleItemList> ScheduleItemList =new ArrayList<>();

    public TimeItemList(){}

    protected TimeItemList(Parcel in) {
        this.Date = in.readString();
        // the field shadows the class name here, so the class is qualified
        this.ScheduleItemList = in.createTypedArrayList(com.yd.ydcheckinginsystem.beans.ScheduleItemList.CREATOR);
    }

    public TimeItemList(String date) {
        Date = date;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public ArrayList<ScheduleItemList> getScheduleItemList() {
        return ScheduleItemList;
    }

    public void setScheduleItemList(ArrayList<ScheduleItemList> scheduleItemList) {
        this.ScheduleItemList = scheduleItemList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Date);
        // writeTypedList writes a count and then each item. For a null list it writes -1, which
        // createTypedArrayList turns back into null rather than into an empty list.
        dest.writeTypedList(this.ScheduleItemList);
    }

    public static final Creator<TimeItemList> CREATOR = new Creator<TimeItemList>() {
        @Override
        public TimeItemList createFromParcel(Parcel source) {
            return new TimeItemList(source);
        }

        @Override
        public TimeItemList[] newArray(int size) {
            return new TimeItemList[size];
        }
    };
}
