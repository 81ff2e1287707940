/*
 * Holds one working-hours record as nine strings and makes it Parcelable. The strings cover the
 * point, post and class names, the class start and end times, the up and down check times, an hour
 * value and a type. writeToParcel writes them in declaration order, and the protected constructor,
 * reached through CREATOR, reads them back in that order. Because the times and hours are text,
 * any arithmetic or sorting on them has to parse them first.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkingHoursSchedule implements Parcelable {

    private String PointName;
    private String PostName;
    private String PostClassName;
    /**
     * The class start and end times and the check times are stored as text in whatever format the
     * caller supplies; nothing here parses or checks them.
     */
    private String PostClass_StartTime;
    private String PostClass_EndTime;
    private String CheckUpTime;
    private String CheckDownTime;
    /**
     * Hour is a String, so an hours figure is carried as text and may be null.
     */
    private String Hour;
    private String Type;

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String PointName) {
        this.PointName = PointName;
    }

    public String getPostName() {
        return PostName;
    }

    public void setPostName(String PostName) {
        this.PostName = PostName;
    }

    public String getPostClassName() {
        return PostClassName;
    }

    public void setPostClassName(String PostClassName) {
        this.PostClassName = PostClassName;
    }

    public String getPostClass_StartTime() {
        return PostClass_StartTime;
    }

    public void setPostClass_StartTime(String PostClass_StartTime) {
        this.PostClass_StartTime = PostClass_StartTime;
    }

    public String getPostClass_EndTime() {
        return PostClass_EndTime;
    }

    public void setPostClass_EndTime(String PostClass_EndTime) {
        this.PostClass_EndTime = PostClass_EndTime;
    }

    public String getCheckUpTime() {
        return CheckUpTime;
    }

    public void setCheckUpTime(String CheckUpTime) {
        this.CheckUpTime = CheckUpTime;
    }

    public String getCheckDownTime() {
        return CheckDownTime;
    }

    public void setCheckDownTime(String CheckDownTime) {
        this.CheckDownTime = CheckDownTime;
    }

    public String getHour() {
        return Hour;
    }

    public void setHour(String Hour) {
        this.Hour = Hour;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.PointName);
        dest.writeString(this.PostName);
        dest.writeString(this.PostClassName);
        dest.writeString(this.PostClass_StartTime);
        dest.writeString(this.PostClass_EndTime);
        dest.writeString(this.CheckUpTime);
        dest.writeString(this.CheckDownTime);
        dest.writeString(this.Hour);
        dest.writeString(this.Type);
    }

    /**
     * Lets callers create an empty instance and fill it through setters; every field starts as
     * null.
     */
    public WorkingHoursSchedule() {
    }

    /**
     * Reads the nine strings in writeToParcel's order; writeString and readString keep a null as
     * null.
     */
    protected WorkingHoursSchedule(Parcel in) {
        this.PointName = in.readString();
        this.PostName = in.readString();
        this.PostClassName = in.readString();
        this.PostClass_StartTime = in.readString();
        this.PostClass_EndTime = in.readString();
        this.CheckUpTime = in.readString();
        this.CheckDownTime = in.readString();
        this.Hour = in.readString();
        this.Type = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray returns an array
     * whose slots are all null.
     */
    public static final Parcelable.Creator<WorkingHoursSchedule> CREATOR = new Parcelable.Creator<WorkingHoursSchedule>() {
        @Override
        public WorkingHoursSchedule createFromParcel(Parcel source) {
            return new WorkingHoursSchedule(source);
        }

        @Override
        public WorkingHoursSchedule[] newArray(int size) {
            return new WorkingHoursSchedule[size];
        }
    };
}
