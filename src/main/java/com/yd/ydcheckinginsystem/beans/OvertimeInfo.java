/*
 * Groups an overtime request at one point. It holds company, point and creator codes, a memo, and
 * a nested list of PersonOvertimeInfo entries. The whole object, list included, is Parcelable: the
 * list is written after the five strings and rebuilt with PersonOvertimeInfo.CREATOR.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OvertimeInfo implements Parcelable {
    private String CompanyNO;
    private String PointNO;
    private String PointName;
    private String Memo;
    private String AddUserNO;
    /**
     * Starts as an empty list, so a new object can be filled with add calls without a null check.
     * The getter hands out this same list, so changes made through it change the object. The
     * Parcel constructor replaces it with a freshly built list.
     */
    private ArrayList<PersonOvertimeInfo> OvertimeApplicationUserInfos = new ArrayList<>();

    public OvertimeInfo() {
    }

    public String getCompanyNO() {
        return CompanyNO;
    }

    public void setCompanyNO(String companyNO) {
        CompanyNO = companyNO;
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

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getAddUserNO() {
        return AddUserNO;
    }

    public void setAddUserNO(String addUserNO) {
        AddUserNO = addUserNO;
    }

    public ArrayList<PersonOvertimeInfo> getOvertimeApplicationUserInfos() {
        return OvertimeApplicationUserInfos;
    }

    /**
     * Accepts null. writeTypedList then writes a -1 length, and the receiving side gets a null
     * list instead of an empty one.
     */
    public void setOvertimeApplicationUserInfos(ArrayList<PersonOvertimeInfo> overtimeApplicationUserInfos) {
        OvertimeApplicationUserInfos = overtimeApplicationUserInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.CompanyNO);
        dest.writeString(this.PointNO);
        dest.writeString(this.PointName);
        dest.writeString(this.Memo);
        dest.writeString(this.AddUserNO);
        dest.writeTypedList(OvertimeApplicationUserInfos);
    }

    protected OvertimeInfo(Parcel in) {
        this.CompanyNO = in.readString();
        this.PointNO = in.readString();
        this.PointName = in.readString();
        this.Memo = in.readString();
        this.AddUserNO = in.readString();
        this.OvertimeApplicationUserInfos = in.createTypedArrayList(PersonOvertimeInfo.CREATOR);
    }

    public static final Parcelable.Creator<OvertimeInfo> CREATOR = new Parcelable.Creator<OvertimeInfo>() {
        @Override
        public OvertimeInfo createFromParcel(Parcel source) {
            return new OvertimeInfo(source);
        }

        @Override
        public OvertimeInfo[] newArray(int size) {
            return new OvertimeInfo[size];
        }
    };
}
