/*
 * Represents one uploaded certificate record, with id, number, name, int upload status, add time
 * and pay flag, serialized via Parcelable. The fields travel as three strings, an int, a long and
 * an int. writeToParcel, readFromParcel and the Parcel constructor each repeat that sequence, so a
 * new field must be inserted at the same point in all three.
 */
package com.yd.ydcheckinginsystem.ui.modular.certificate.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CertificateUploadItem implements Parcelable {
    private String ID ;
    private String  CertificateNO ;
    private String  CertificateName;
    /**
     * Here the upload status is an int, whereas CertificateInfo stores it as a String. The two
     * beans therefore cannot read each other's parcels.
     */
    private int  UploadStatus ;
    private long  AddTime ;
    private int  IsPay ;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCertificateNO() {
        return CertificateNO;
    }

    public void setCertificateNO(String certificateNO) {
        CertificateNO = certificateNO;
    }

    public String getCertificateName() {
        return CertificateName;
    }

    public void setCertificateName(String certificateName) {
        CertificateName = certificateName;
    }

    public int getUploadStatus() {
        return UploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        UploadStatus = uploadStatus;
    }

    public long getAddTime() {
        return AddTime;
    }

    public void setAddTime(long addTime) {
        AddTime = addTime;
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
        dest.writeString(this.ID);
        dest.writeString(this.CertificateNO);
        dest.writeString(this.CertificateName);
        dest.writeInt(this.UploadStatus);
        dest.writeLong(this.AddTime);
        dest.writeInt(this.IsPay);
    }

    /**
     * Refills this object in place rather than creating a new one. The parcel must already sit at
     * the start of a block written by writeToParcel; otherwise each read takes the wrong slot.
     */
    public void readFromParcel(Parcel source) {
        this.ID = source.readString();
        this.CertificateNO = source.readString();
        this.CertificateName = source.readString();
        this.UploadStatus = source.readInt();
        this.AddTime = source.readLong();
        this.IsPay = source.readInt();
    }

    public CertificateUploadItem() {
    }

    protected CertificateUploadItem(Parcel in) {
        this.ID = in.readString();
        this.CertificateNO = in.readString();
        this.CertificateName = in.readString();
        this.UploadStatus = in.readInt();
        this.AddTime = in.readLong();
        this.IsPay = in.readInt();
    }

    /**
     * Each createFromParcel call builds a fresh instance through the protected constructor.
     * newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<CertificateUploadItem> CREATOR = new Parcelable.Creator<CertificateUploadItem>() {
        @Override
        public CertificateUploadItem createFromParcel(Parcel source) {
            return new CertificateUploadItem(source);
        }

        @Override
        public CertificateUploadItem[] newArray(int size) {
            return new CertificateUploadItem[size];
        }
    };
}
