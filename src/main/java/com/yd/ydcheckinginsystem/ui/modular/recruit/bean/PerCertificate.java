/*
 * Wraps a single certificate string so it can travel inside ApplicantInfo's typed certificate
 * list; it writes and reads that one string.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PerCertificate implements Parcelable {
    private String Certificate;

    public String getCertificate() {
        return Certificate;
    }

    public void setCertificate(String certificate) {
        Certificate = certificate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Certificate);
    }

    public PerCertificate() {
    }

    protected PerCertificate(Parcel in) {
        // Called through CREATOR for each element when ApplicantInfo runs createTypedArrayList.
        // Adding fields here changes the layout of every ApplicantInfo parcel that holds
        // certificates.
        this.Certificate = in.readString();
    }

    public static final Creator<PerCertificate> CREATOR = new Creator<PerCertificate>() {
        @Override
        public PerCertificate createFromParcel(Parcel source) {
            return new PerCertificate(source);
        }

        @Override
        public PerCertificate[] newArray(int size) {
            return new PerCertificate[size];
        }
    };
}
