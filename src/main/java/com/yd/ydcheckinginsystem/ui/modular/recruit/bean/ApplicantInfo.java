/*
 * Holds one applicant's profile as plain fields and passes it between Android components as a
 * Parcelable, with the certificates nested as a list of PerCertificate objects. A Parcel stores
 * values by position, not by name, so writeToParcel and the Parcel constructor must visit the
 * fields in exactly the same order and with matching types. CREATOR is the entry point the
 * platform uses to rebuild an instance from that stream.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ApplicantInfo implements Parcelable {
    private String Realname;
    /**
     * Gender is the only int among the scalar fields; Age, Height, Weight and WorkingLife are kept
     * as strings, so any numeric use needs parsing by the caller.
     */
    private int Gender;
    private String Phone;
    private String CardID;
    private String UserPhoto;
    private String RegionName;
    private String Age;
    private String Height;
    private String Weight;
    private String Nation;
    private String Faith;
    private String WxUsersMemo;
    private String WorkingLife;
    /**
     * May be null. writeTypedList writes a null list as a negative length, and
     * createTypedArrayList reads that back as null, so consumers must check for null rather than
     * expect an empty list.
     */
    private ArrayList<PerCertificate> CertificateList;

    public String getRealname() {
        return Realname;
    }

    public void setRealname(String realname) {
        Realname = realname;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getCardID() {
        return CardID;
    }

    public void setCardID(String cardID) {
        CardID = cardID;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }

    public String getRegionName() {
        return RegionName;
    }

    public void setRegionName(String regionName) {
        RegionName = regionName;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getNation() {
        return Nation;
    }

    public void setNation(String nation) {
        Nation = nation;
    }

    public String getFaith() {
        return Faith;
    }

    public void setFaith(String faith) {
        Faith = faith;
    }

    public String getWxUsersMemo() {
        return WxUsersMemo;
    }

    public void setWxUsersMemo(String wxUsersMemo) {
        WxUsersMemo = wxUsersMemo;
    }

    public String getWorkingLife() {
        return WorkingLife;
    }

    public void setWorkingLife(String workingLife) {
        WorkingLife = workingLife;
    }

    public ArrayList<PerCertificate> getCertificateList() {
        return CertificateList;
    }

    public void setCertificateList(ArrayList<PerCertificate> certificateList) {
        CertificateList = certificateList;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the scalar fields first and the certificate list last. A new field needs its
        // write here and its read at the same position in the Parcel constructor; otherwise every
        // later value is read into the wrong field.
        dest.writeString(this.Realname);
        dest.writeInt(this.Gender);
        dest.writeString(this.Phone);
        dest.writeString(this.CardID);
        dest.writeString(this.UserPhoto);
        dest.writeString(this.RegionName);
        dest.writeString(this.Age);
        dest.writeString(this.Height);
        dest.writeString(this.Weight);
        dest.writeString(this.Nation);
        dest.writeString(this.Faith);
        dest.writeString(this.WxUsersMemo);
        dest.writeString(this.WorkingLife);
        // Each PerCertificate writes itself through its own writeToParcel without a class name, so
        // the reader must supply PerCertificate.CREATOR.
        dest.writeTypedList(this.CertificateList);
    }

    public ApplicantInfo() {
    }

    protected ApplicantInfo(Parcel in) {
        // Reads back in the write order above; for example, Gender is the second value, so it is
        // read with readInt right after Realname's readString.
        this.Realname = in.readString();
        this.Gender = in.readInt();
        this.Phone = in.readString();
        this.CardID = in.readString();
        this.UserPhoto = in.readString();
        this.RegionName = in.readString();
        this.Age = in.readString();
        this.Height = in.readString();
        this.Weight = in.readString();
        this.Nation = in.readString();
        this.Faith = in.readString();
        this.WxUsersMemo = in.readString();
        this.WorkingLife = in.readString();
        // Rebuilds the list as an ArrayList through PerCertificate.CREATOR, matching the typed
        // list written last.
        this.CertificateList = in.createTypedArrayList(PerCertificate.CREATOR);
    }

    public static final Creator<ApplicantInfo> CREATOR = new Creator<ApplicantInfo>() {
        @Override
        public ApplicantInfo createFromParcel(Parcel source) {
            return new ApplicantInfo(source);
        }

        @Override
        public ApplicantInfo[] newArray(int size) {
            // Only allocates an array of the requested size filled with nulls; createFromParcel
            // does the actual reading.
            return new ApplicantInfo[size];
        }
    };
}
