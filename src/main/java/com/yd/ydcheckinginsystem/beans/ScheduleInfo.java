/*
 * Carries one schedule entry between Android components as a Parcelable: a schedule ID, a user's
 * number, name and origin place, and that day's relation status. All five values are strings, and
 * the status code is kept as text rather than as a number. writeToParcel and the Parcel
 * constructor move the fields in one fixed order that both must share.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 排班信息
 */
public class ScheduleInfo implements Parcelable{
    private String ScheduleID; // String 排班ID
    private String UserNO; // String 用户编号
    private String TrueName; // String 用户真实姓名
    private String OriginPlace; // String 出生地
    private String RelationStatus; // String 排班当日状态，0 未 签 到,1已签到,2已开始 3已结束

    public String getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(String scheduleID) {
        ScheduleID = scheduleID;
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
        // A Parcel holds values by position, so the order ScheduleID, UserNO, TrueName,
        // OriginPlace, RelationStatus must match the read order in the Parcel constructor. If it
        // does not, each field receives its neighbour's value.
        dest.writeString(this.ScheduleID);
        dest.writeString(this.UserNO);
        dest.writeString(this.TrueName);
        dest.writeString(this.OriginPlace);
        dest.writeString(this.RelationStatus);
    }

    public ScheduleInfo() {
    }

    protected ScheduleInfo(Parcel in) {
        this.ScheduleID = in.readString();
        this.UserNO = in.readString();
        this.TrueName = in.readString();
        this.OriginPlace = in.readString();
        this.RelationStatus = in.readString();
    }

    /**
     * Android finds this creator by the field name CREATOR when it rebuilds a ScheduleInfo from a
     * Parcel. newArray only allocates an array of the asked size with every slot null.
     */
    public static final Creator<ScheduleInfo> CREATOR = new Creator<ScheduleInfo>() {
        @Override
        public ScheduleInfo createFromParcel(Parcel source) {
            return new ScheduleInfo(source);
        }

        @Override
        public ScheduleInfo[] newArray(int size) {
            return new ScheduleInfo[size];
        }
    };
}
