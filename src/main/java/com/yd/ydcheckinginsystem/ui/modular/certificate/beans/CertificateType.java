/*
 * Describes a certificate category: its id and name, a total certificate count, an int type code
 * and the number of paid certificates. It is packaged for passing between components via
 * Parcelable, with the fields written and read as two strings followed by three ints, in one fixed
 * sequence.
 */
package com.yd.ydcheckinginsystem.ui.modular.certificate.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CertificateType implements Parcelable {
    /**
     * A public string constant for one specific type id value; nothing inside this class refers to
     * it.
     */
    public static final String TYPE_ID_92 = "92";
    private String TypeID;
    private String TypeName;
    private int CertificateCount ;//	总数
    /**
     * This int field has the same name as the class. In expressions inside this class, a bare
     * CertificateType means the field; in type positions such as the CREATOR declaration, it names
     * the class.
     */
    private int CertificateType ;
    private int IsPayCount ;//			付费数量


    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String typeID) {
        TypeID = typeID;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }


    public int getCertificateCount() {
        return CertificateCount;
    }

    public void setCertificateCount(int certificateCount) {
        CertificateCount = certificateCount;
    }

    public int getCertificateType() {
        return CertificateType;
    }

    public void setCertificateType(int certificateType) {
        CertificateType = certificateType;
    }

    public int getIsPayCount() {
        return IsPayCount;
    }

    public void setIsPayCount(int isPayCount) {
        IsPayCount = isPayCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.TypeID);
        dest.writeString(this.TypeName);
        // The three ints must keep this sequence to match the constructor. Because they share one
        // type, swapping two of them would read back with no error, just with the counts
        // exchanged.
        dest.writeInt(this.CertificateCount);
        dest.writeInt(this.CertificateType);
        dest.writeInt(this.IsPayCount);
    }

    public CertificateType() {
    }

    protected CertificateType(Parcel in) {
        this.TypeID = in.readString();
        this.TypeName = in.readString();
        this.CertificateCount = in.readInt();
        this.CertificateType = in.readInt();
        this.IsPayCount = in.readInt();
    }

    public static final Creator<CertificateType> CREATOR = new Creator<CertificateType>() {
        @Override
        public CertificateType createFromParcel(Parcel source) {
            return new CertificateType(source);
        }

        @Override
        public CertificateType[] newArray(int size) {
            return new CertificateType[size];
        }
    };
}
