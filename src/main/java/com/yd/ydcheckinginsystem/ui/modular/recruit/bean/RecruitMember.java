/*
 * Holds a member's name and place of origin as two strings and makes them Parcelable, so the
 * member can travel inside RecruitCaptionPoint's member list. Both strings are written and read in
 * the same order.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecruitMember implements Parcelable {
    private String TrueName;
    private String OriginPlace;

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
        dest.writeString(this.TrueName);
        dest.writeString(this.OriginPlace);
    }

    public RecruitMember() {
    }

    protected RecruitMember(Parcel in) {
        // Runs through CREATOR for each element RecruitCaptionPoint reads. The order, TrueName
        // then OriginPlace, must match writeToParcel.
        this.TrueName = in.readString();
        this.OriginPlace = in.readString();
    }

    public static final Creator<RecruitMember> CREATOR = new Creator<RecruitMember>() {
        @Override
        public RecruitMember createFromParcel(Parcel source) {
            return new RecruitMember(source);
        }

        @Override
        public RecruitMember[] newArray(int size) {
            return new RecruitMember[size];
        }
    };
}
