/*
 * Holds a person record of four nullable strings and passes it between Android components as a
 * Parcelable. The write and read methods use one fixed field order, and CREATOR rebuilds an
 * instance from the Parcel.
 */
package com.yd.ydcheckinginsystem.beans.regionalmanager;

import android.os.Parcel;
import android.os.Parcelable;

public class PointPer implements Parcelable {

    private String UserNO;
    private String TrueName;
    private String OriginPlace;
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
        // This order must match the constructor below; null strings are written as such and read
        // back as null.
        dest.writeString(this.UserNO);
        dest.writeString(this.TrueName);
        dest.writeString(this.OriginPlace);
        dest.writeString(this.RelationStatus);
    }

    public PointPer() {
    }

    /**
     * Reads the four strings in the same positions writeToParcel used, so adding a field means
     * adding it at the same place in both methods.
     */
    protected PointPer(Parcel in) {
        this.UserNO = in.readString();
        this.TrueName = in.readString();
        this.OriginPlace = in.readString();
        this.RelationStatus = in.readString();
    }

    /**
     * The framework uses this to rebuild a PointPer from a Parcel and to allocate arrays of null
     * slots.
     */
    public static final Parcelable.Creator<PointPer> CREATOR = new Parcelable.Creator<PointPer>() {
        @Override
        public PointPer createFromParcel(Parcel source) {
            return new PointPer(source);
        }

        @Override
        public PointPer[] newArray(int size) {
            return new PointPer[size];
        }
    };
}
