/*
 * Holds one certificate's identifier, number, upload status, issuing time and pay flag, and
 * carries them between Android components through the Parcelable protocol. writeToParcel, the
 * Parcel constructor and readFromParcel must all handle the five fields in one fixed order: three
 * strings, then a long, then an int.
 */
package com.yd.ydcheckinginsystem.ui.modular.certificate.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CertificateInfo implements Parcelable {
    private String CertificateID;
    private String CertificateNO;
    private String UploadStatus;
    /**
     * Kept as a raw long; this class applies no unit or conversion to it.
     */
    private long IssuingTime;
    private int IsPay ;

    public String getCertificateID() {
        return CertificateID;
    }

    public void setCertificateID(String certificateID) {
        CertificateID = certificateID;
    }

    public String getCertificateNO() {
        return CertificateNO;
    }

    public void setCertificateNO(String certificateNO) {
        CertificateNO = certificateNO;
    }

    public String getUploadStatus() {
        return UploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        UploadStatus = uploadStatus;
    }

    public long getIssuingTime() {
        return IssuingTime;
    }

    public void setIssuingTime(long issuingTime) {
        IssuingTime = issuingTime;
    }

    public int getIsPay() {
        return IsPay;
    }

    public void setIsPay(int isPay) {
        IsPay = isPay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the layout the readers depend on. A Parcel carries no field names,
        // so moving one call here without the same change in the constructor and readFromParcel
        // would shift every later read.
        dest.writeString(this.CertificateID);
        dest.writeString(this.CertificateNO);
        dest.writeString(this.UploadStatus);
        dest.writeLong(this.IssuingTime);
        dest.writeInt(this.IsPay);
    }

    /**
     * Overwrites every field of this existing instance, starting from the parcel's current read
     * position. The caller must therefore position the parcel at the start of a block written by
     * writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.CertificateID = source.readString();
        this.CertificateNO = source.readString();
        this.UploadStatus = source.readString();
        this.IssuingTime = source.readLong();
        this.IsPay = source.readInt();
    }

    public CertificateInfo() {
    }

    protected CertificateInfo(Parcel in) {
        this.CertificateID = in.readString();
        this.CertificateNO = in.readString();
        this.UploadStatus = in.readString();
        this.IssuingTime = in.readLong();
        this.IsPay = in.readInt();
    }

    /**
     * The framework uses this to rebuild single instances and typed arrays. newArray only
     * allocates the array, so every slot starts as null.
     */
    public static final Parcelable.Creator<CertificateInfo> CREATOR = new Parcelable.Creator<CertificateInfo>() {
        @Override
        public CertificateInfo createFromParcel(Parcel source) {
            return new CertificateInfo(source);
        }

        @Override
        public CertificateInfo[] newArray(int size) {
            return new CertificateInfo[size];
        }
    };
}
