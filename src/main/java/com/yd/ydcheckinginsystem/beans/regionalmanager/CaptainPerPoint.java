/*
 * Groups the people at one point: the point number and name plus a list of CaptainPerInfo. The
 * whole tree is parceled in one pass.
 */
package com.yd.ydcheckinginsystem.beans.regionalmanager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 说明：负责人调剂 --> 点
 */
public class CaptainPerPoint implements Parcelable {

    private String PointNO;
    private String PointName;
    /**
     * This is null until setUserList or the Parcel constructor assigns it. getUserList hands back
     * this same list, so edits made through it change the bean.
     */
    private ArrayList<CaptainPerInfo> UserList;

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

    public ArrayList<CaptainPerInfo> getUserList() {
        return UserList;
    }

    public void setUserList(ArrayList<CaptainPerInfo> userList) {
        UserList = userList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.PointNO);
        dest.writeString(this.PointName);
        // writeTypedList calls each CaptainPerInfo's writeToParcel and writes -1 for a null list.
        // createTypedArrayList in the Parcel constructor turns that -1 back into null.
        dest.writeTypedList(this.UserList);
    }

    public CaptainPerPoint() {
    }

    protected CaptainPerPoint(Parcel in) {
        this.PointNO = in.readString();
        this.PointName = in.readString();
        this.UserList = in.createTypedArrayList(CaptainPerInfo.CREATOR);
    }

    public static final Creator<CaptainPerPoint> CREATOR = new Creator<CaptainPerPoint>() {
        @Override
        public CaptainPerPoint createFromParcel(Parcel source) {
            return new CaptainPerPoint(source);
        }

        @Override
        public CaptainPerPoint[] newArray(int size) {
            return new CaptainPerPoint[size];
        }
    };
}
