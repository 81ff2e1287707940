/*
 * Holds one user who has not checked in, with the user's number and name and a list of
 * UnCheckUserSchedule entries, and passes all of it through a Parcel. The nested list is written
 * with writeTypedList and rebuilt with UnCheckUserSchedule.CREATOR, so each entry uses that
 * class's own field order.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 未签到人员信息
 */

public class UnCheckUser implements Parcelable {
    private String UserNO; //用户编号
    private String TrueName; //用户真实姓名
    /**
     * Starts as an empty list. The Parcel constructor replaces it with whatever
     * createTypedArrayList returns, which is null if a null list had been written.
     */
    private ArrayList<UnCheckUserSchedule> ScheduleInfos =new ArrayList<>(); //排班详细信息

    public UnCheckUser(){}

    protected UnCheckUser(Parcel in) {
        this.UserNO = in.readString();
        this.TrueName = in.readString();
        this.ScheduleInfos = in.createTypedArrayList(UnCheckUserSchedule.CREATOR);
    }

    public String getUserNO() {
        return UserNO;
    }

    public void setUserNO(String userNO) {
        UserNO = userNO;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public ArrayList<UnCheckUserSchedule> getScheduleInfos() {
        return ScheduleInfos;
    }

    public void setScheduleInfos(ArrayList<UnCheckUserSchedule> scheduleInfos) {
        ScheduleInfos = scheduleInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UserNO);
        dest.writeString(this.TrueName);
        dest.writeTypedList(this.ScheduleInfos);
    }

    public static final Creator<UnCheckUser> CREATOR = new Creator<UnCheckUser>() {
        @Override
        public UnCheckUser createFromParcel(Parcel source) {
            return new UnCheckUser(source);
        }

        @Override
        public UnCheckUser[] newArray(int size) {
            return new UnCheckUser[size];
        }
    };
}
