/*
 * Holds one schedule entry's post, post class code and name, point, and work time text, all as
 * strings, and parcels them in that order. PbWeek carries lists of these and rebuilds them with
 * this class's CREATOR.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PbInfo implements Parcelable {
    private String PostName;
    private String PostClassNO;//岗位班组简码
    private String PostClassName;
    private String PointName;
    private String WorkTime;

    public String getPostName() {
        return PostName;
    }

    public void setPostName(String postName) {
        PostName = postName;
    }

    public String getPostClassNO() {
        return PostClassNO;
    }

    public void setPostClassNO(String postClassNO) {
        PostClassNO = postClassNO;
    }

    public String getPostClassName() {
        return PostClassName;
    }

    public void setPostClassName(String postClassName) {
        PostClassName = postClassName;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }

    public String getWorkTime() {
        return WorkTime;
    }

    public void setWorkTime(String workTime) {
        WorkTime = workTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.PostName);
        dest.writeString(this.PostClassNO);
        dest.writeString(this.PostClassName);
        dest.writeString(this.PointName);
        dest.writeString(this.WorkTime);
    }

    public PbInfo() {
    }

    /**
     * Reads the five strings in the order they were written. Because all the fields share one
     * type, a swapped pair would not fail; it would put values into the wrong fields without any
     * error.
     */
    protected PbInfo(Parcel in) {
        this.PostName = in.readString();
        this.PostClassNO = in.readString();
        this.PostClassName = in.readString();
        this.PointName = in.readString();
        this.WorkTime = in.readString();
    }

    /**
     * PbWeek's Parcel constructor passes this creator to createTypedArrayList, so renaming or
     * hiding it breaks PbWeek as well.
     */
    public static final Creator<PbInfo> CREATOR = new Creator<PbInfo>() {
        @Override
        public PbInfo createFromParcel(Parcel source) {
            return new PbInfo(source);
        }

        @Override
        public PbInfo[] newArray(int size) {
            return new PbInfo[size];
        }
    };
}
