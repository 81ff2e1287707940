/*
 * Holds the user number, real name and origin place of one user and carries them between Android
 * components through a Parcel. writeToParcel and the Parcel constructor must keep the same field
 * order, because a Parcel reads values back by position, not by name.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 岗位当前用户信息
 */
public class PostMainUser implements Parcelable{
    private String userNO; // String 用户编号
    private String trueName; // String 用户真实姓名
    private String originPlace; // String 出生地

    public String getUserNO() {
        return userNO;
    }

    public void setUserNO(String userNO) {
        this.userNO = userNO;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getOriginPlace() {
        return originPlace;
    }

    public void setOriginPlace(String originPlace) {
        this.originPlace = originPlace;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is userNO, trueName, originPlace, and the constructor below reads in that
        // same order. A new field must be added at the same spot on both sides.
        dest.writeString(this.userNO);
        dest.writeString(this.trueName);
        dest.writeString(this.originPlace);
    }

    public PostMainUser() {
    }

    protected PostMainUser(Parcel in) {
        this.userNO = in.readString();
        this.trueName = in.readString();
        this.originPlace = in.readString();
    }

    public static final Creator<PostMainUser> CREATOR = new Creator<PostMainUser>() {
        @Override
        public PostMainUser createFromParcel(Parcel source) {
            return new PostMainUser(source);
        }

        @Override
        public PostMainUser[] newArray(int size) {
            return new PostMainUser[size];
        }
    };
}
