/*
 * Holds one person's number, name, origin place and relation status, with getters, setters and
 * Parcelable support. CaptainPerPoint keeps a list of these and rebuilds it through CREATOR.
 */
package com.yd.ydcheckinginsystem.beans.regionalmanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 说明：负责人调剂 --> 人的信息
 */
public class CaptainPerInfo implements Parcelable {

    private String UserNO;
    private String TrueName;
    private String OriginPlace;
    /**
     * RelationStatus is carried as a plain string; nothing in this class reads or checks its
     * value.
     */
    private String RelationStatus;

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

    public String getRelationStatus() {
        return RelationStatus;
    }

    public void setRelationStatus(String relationStatus) {
        RelationStatus = relationStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four fields start null and writeString accepts null, so an unfilled bean is parceled
        // and comes back with the same nulls. The Parcel constructor below reads the fields in
        // this exact order.
        dest.writeString(this.UserNO);
        dest.writeString(this.TrueName);
        dest.writeString(this.OriginPlace);
        dest.writeString(this.RelationStatus);
    }

    public CaptainPerInfo() {
    }

    protected CaptainPerInfo(Parcel in) {
        this.UserNO = in.readString();
        this.TrueName = in.readString();
        this.OriginPlace = in.readString();
        this.RelationStatus = in.readString();
    }

    /**
     * CaptainPerPoint's createTypedArrayList call uses this. newArray only allocates the array and
     * leaves every slot null.
     */
    public static final Creator<CaptainPerInfo> CREATOR = new Creator<CaptainPerInfo>() {
        @Override
        public CaptainPerInfo createFromParcel(Parcel source) {
            return new CaptainPerInfo(source);
        }

        @Override
        public CaptainPerInfo[] newArray(int size) {
            return new CaptainPerInfo[size];
        }
    };
}
