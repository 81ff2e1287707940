/*
 * Holds one point record (the 测点 of the class comment) as ten nullable strings that can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must list
 * the fields in the same order, because a Parcel stores values by position and not by name.
 * CREATOR is the entry the framework calls to rebuild an instance from that stream. toString gives
 * the point name alone, or an empty string when it is unset.
 */
package com.yd.ydcheckinginsystem.beans.regionalmanager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * 测点
 */
public class Point implements Parcelable {

    /**
     * Every field is kept as a String, so any numeric or flag meaning is left to callers, and
     * nothing here parses or checks it.
     */
    private String PointNO;
    private String PointName;
    private String PointUser;
    private String TrueUser;
    private String Tel;
    private String PointType;
    private String RewardCount;
    private String PunishCount;
    private String IsCrossRegion;
    private String NickName;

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

    public String getPointUser() {
        return PointUser;
    }

    public void setPointUser(String pointUser) {
        PointUser = pointUser;
    }

    public String getTrueUser() {
        return TrueUser;
    }

    public void setTrueUser(String trueUser) {
        TrueUser = trueUser;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getPointType() {
        return PointType;
    }

    public void setPointType(String pointType) {
        PointType = pointType;
    }

    public String getRewardCount() {
        return RewardCount;
    }

    public void setRewardCount(String rewardCount) {
        RewardCount = rewardCount;
    }

    public String getPunishCount() {
        return PunishCount;
    }

    public void setPunishCount(String punishCount) {
        PunishCount = punishCount;
    }

    public String getIsCrossRegion() {
        return IsCrossRegion;
    }

    public void setIsCrossRegion(String isCrossRegion) {
        IsCrossRegion = isCrossRegion;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns "" rather than the text "null" when no name is set, so showing this object as
        // text prints nothing for a nameless point.
        return PointName == null ? "" : PointName;
    }

    @Override
    public int describeContents() {
        // Zero says the parceled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; writeString accepts
        // null and readString gives null back, so unset fields survive the round trip.
        dest.writeString(this.PointNO);
        dest.writeString(this.PointName);
        dest.writeString(this.PointUser);
        dest.writeString(this.TrueUser);
        dest.writeString(this.Tel);
        dest.writeString(this.PointType);
        dest.writeString(this.RewardCount);
        dest.writeString(this.PunishCount);
        dest.writeString(this.IsCrossRegion);
        dest.writeString(this.NickName);
    }

    public Point() {
    }

    /**
     * Used only by CREATOR; it reads the ten strings in exactly the order writeToParcel wrote
     * them, and swapping two reads would silently put one field's value in another.
     */
    protected Point(Parcel in) {
        this.PointNO = in.readString();
        this.PointName = in.readString();
        this.PointUser = in.readString();
        this.TrueUser = in.readString();
        this.Tel = in.readString();
        this.PointType = in.readString();
        this.RewardCount = in.readString();
        this.PunishCount = in.readString();
        this.IsCrossRegion = in.readString();
        this.NickName = in.readString();
    }

    /**
     * The framework looks up this static field to unparcel a Point; newArray returns an array
     * whose slots are all null.
     */
    public static final Parcelable.Creator<Point> CREATOR = new Parcelable.Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel source) {
            return new Point(source);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };
}
