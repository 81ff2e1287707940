/*
 * Holds one person at a point: the point number and name, the person's number and name, and an
 * origin place. Each value has a plain getter and setter. The Parcelable methods let an instance,
 * or a list of them, pass through a Parcel, as PerTransferInfo does with its user list.
 * writeToParcel and the Parcel constructor must handle the five strings in the same order.
 */
package com.yd.ydcheckinginsystem.beans.regionalmanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 说明：负责人调剂 --> 点对应的人员
 */
public class CaptainPer implements Parcelable {

    private String PointNO;
    private String PointName;
    private String UserNO;
    private String TrueName;
    /**
     * Only the no-argument constructor keeps this empty default. The five-argument and Parcel
     * constructors overwrite it, and either can store null.
     */
    private String OriginPlace = "";

    public CaptainPer() {
    }

    public CaptainPer(String pointNO, String pointName, String userNO, String trueName, String originPoint) {
        PointNO = pointNO;
        PointName = pointName;
        UserNO = userNO;
        TrueName = trueName;
        OriginPlace = originPoint;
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

    public String getOriginPlace() {
        return OriginPlace;
    }

    public void setOriginPlace(String originPlace) {
        OriginPlace = originPlace;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five strings are written in a fixed order, and the Parcel constructor reads them
        // back in that order, so adding or moving a field means changing both places.
        dest.writeString(this.PointNO);
        dest.writeString(this.PointName);
        dest.writeString(this.UserNO);
        dest.writeString(this.TrueName);
        dest.writeString(this.OriginPlace);
    }

    protected CaptainPer(Parcel in) {
        this.PointNO = in.readString();
        this.PointName = in.readString();
        this.UserNO = in.readString();
        this.TrueName = in.readString();
        this.OriginPlace = in.readString();
    }

    /**
     * This is the static factory that Parcelable requires. PerTransferInfo passes it to
     * createTypedArrayList to rebuild its CaptainPer list.
     */
    public static final Creator<CaptainPer> CREATOR = new Creator<CaptainPer>() {
        @Override
        public CaptainPer createFromParcel(Parcel source) {
            return new CaptainPer(source);
        }

        @Override
        public CaptainPer[] newArray(int size) {
            return new CaptainPer[size];
        }
    };
}
