/*
 * Groups a point name with its list of RecruitMember entries and an expand flag, and makes the
 * group Parcelable along with its nested members. The flag starts true, so a new group stays
 * expanded until setExpand(false) is called.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecruitCaptionPoint implements Parcelable {
    private String PointName;
    private List<RecruitMember> UserList;

    /**
     * Parceled as a single byte: 1 for true, 0 for false.
     */
    private boolean isExpand = true;

    public RecruitCaptionPoint() {
    }

    protected RecruitCaptionPoint(Parcel in) {
        this.PointName = in.readString();
        // createTypedArrayList always builds an ArrayList, or returns null when a null list was
        // written, whatever List type was set before parceling.
        this.UserList = in.createTypedArrayList(RecruitMember.CREATOR);
        // Any nonzero byte counts as true, matching the 1 or 0 written by writeToParcel.
        this.isExpand = in.readByte() != 0;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }

    public List<RecruitMember> getUserList() {
        return UserList;
    }

    public void setUserList(List<RecruitMember> userList) {
        UserList = userList;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the name, then the members, then the flag; the Parcel constructor reads them in
        // this order.
        dest.writeString(this.PointName);
        dest.writeTypedList(this.UserList);
        dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
    }

    public static final Creator<RecruitCaptionPoint> CREATOR = new Creator<RecruitCaptionPoint>() {
        @Override
        public RecruitCaptionPoint createFromParcel(Parcel source) {
            return new RecruitCaptionPoint(source);
        }

        @Override
        public RecruitCaptionPoint[] newArray(int size) {
            return new RecruitCaptionPoint[size];
        }
    };
}
