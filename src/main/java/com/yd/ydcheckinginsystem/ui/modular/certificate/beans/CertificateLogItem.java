/*
 * A log entry holding an int status, a memo text and an added time, sent through Parcelable as an
 * int, a string and a long. The Parcel constructor reads them back in exactly that sequence.
 */
package com.yd.ydcheckinginsystem.ui.modular.certificate.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CertificateLogItem implements Parcelable {
    private int Status ;
    private String Memo;
    private long AddTime;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public long getAddTime() {
        return AddTime;
    }

    public void setAddTime(long addTime) {
        AddTime = addTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must mirror the protected constructor. Unlike CertificateInfo and
        // CertificateUploadItem, there is no readFromParcel here, so rebuilding happens only
        // through CREATOR.
        dest.writeInt(this.Status);
        dest.writeString(this.Memo);
        dest.writeLong(this.AddTime);
    }

    public CertificateLogItem() {
    }

    protected CertificateLogItem(Parcel in) {
        this.Status = in.readInt();
        this.Memo = in.readString();
        this.AddTime = in.readLong();
    }

    public static final Creator<CertificateLogItem> CREATOR = new Creator<CertificateLogItem>() {
        @Override
        public CertificateLogItem createFromParcel(Parcel source) {
            return new CertificateLogItem(source);
        }

        @Override
        public CertificateLogItem[] newArray(int size) {
            return new CertificateLogItem[size];
        }
    };
}
