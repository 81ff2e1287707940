/*
 * Holds one certificate record, made of a name, a grade, a number and a list of picture strings,
 * and makes it Parcelable so it can move between Android components. writeToParcel writes the
 * three strings and then the list. The protected constructor, called through CREATOR, reads them
 * back in that same order.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserCertificateInfo implements Parcelable {
    private String certificateName;
    private String grade;
    private String certificateNO;
    /**
     * A null list is written as a marker and read back as null, while an empty list comes back as
     * a new empty ArrayList, so callers must handle both cases.
     */
    private ArrayList<String> picList;

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
    }

    public String getCertificateNO() {
        return certificateNO;
    }

    public void setCertificateNO(String certificateNO) {
    }

    public ArrayList<String> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.certificateName);
        dest.writeString(this.grade);
        dest.writeString(this.certificateNO);
        // The string list must stay last so that it matches createStringArrayList at the end of
        // the Parcel constructor.
        dest.writeStringList(this.picList);
    }

    public UserCertificateInfo() {
    }

    protected UserCertificateInfo(Parcel in) {
        this.certificateName = in.readString();
        this.grade = in.readString();
        this.certificateNO = in.readString();
        // createStringArrayList builds a new list, so the restored object never shares a list with
        // the one that was written.
        this.picList = in.createStringArrayList();
    }

    public static final Parcelable.Creator<UserCertificateInfo> CREATOR = new Parcelable.Creator<UserCertificateInfo>() {
        @Override
        public UserCertificateInfo createFromParcel(Parcel source) {
            return new UserCertificateInfo(source);
        }

        @Override
        public UserCertificateInfo[] newArray(int size) {
            return new UserCertificateInfo[size];
        }
    };
}
