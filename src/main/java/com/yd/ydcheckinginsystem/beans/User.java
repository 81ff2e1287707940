/*
 * Holds a user's account and profile values as sixteen strings and lets Android pass the object
 * between components as a Parcelable. writeToParcel writes the fields in a fixed order. The
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order, so
 * the two lists must always be edited together. Every field is a String, including ones whose
 * names read like yes/no values or numbers, so callers must compare them as text.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

    /**
     * Fields start as null with the no-arg constructor and stay null until set; writeString and
     * readString carry a null across a parcel as null.
     */
    private String token;
    private String userNO;
    private String photo;
    private String companyNO;
    private String companyName;
    private String trueName;
    private String firstLogin;
    /**
     * Like firstLogin and the other is_ fields, this is held as a String rather than a boolean,
     * and this class gives the text no meaning of its own.
     */
    private String is_Point_Charge;
    private String originPlace;
    private String cardID;
    private String is_Check_UserInfo;
    private String is_Check_Wages;
    private String groupsNO;
    private String isinnerorganize;
    private String signStatus;
    private String checkTel;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserNO() {
        return userNO;
    }

    public void setUserNO(String userNO) {
        this.userNO = userNO;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCompanyNO() {
        return companyNO;
    }

    public void setCompanyNO(String companyNO) {
        this.companyNO = companyNO;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(String firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getIs_Point_Charge() {
        return is_Point_Charge;
    }

    public void setIs_Point_Charge(String is_Point_Charge) {
        this.is_Point_Charge = is_Point_Charge;
    }

    public String getOriginPlace() {
        return originPlace;
    }

    public void setOriginPlace(String originPlace) {
        this.originPlace = originPlace;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getIs_Check_UserInfo() {
        return is_Check_UserInfo;
    }

    public void setIs_Check_UserInfo(String is_Check_UserInfo) {
        this.is_Check_UserInfo = is_Check_UserInfo;
    }

    public String getIs_Check_Wages() {
        return is_Check_Wages;
    }

    public void setIs_Check_Wages(String is_Check_Wages) {
        this.is_Check_Wages = is_Check_Wages;
    }

    public String getGroupsNO() {
        return groupsNO;
    }

    public void setGroupsNO(String groupsNO) {
        this.groupsNO = groupsNO;
    }

    public String getIsinnerorganize() {
        return isinnerorganize;
    }

    public void setIsinnerorganize(String isinnerorganize) {
        this.isinnerorganize = isinnerorganize;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getCheckTel() {
        return checkTel;
    }

    public void setCheckTel(String checkTel) {
        this.checkTel = checkTel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeString(this.userNO);
        dest.writeString(this.photo);
        dest.writeString(this.companyNO);
        dest.writeString(this.companyName);
        dest.writeString(this.trueName);
        dest.writeString(this.firstLogin);
        dest.writeString(this.is_Point_Charge);
        dest.writeString(this.originPlace);
        dest.writeString(this.cardID);
        dest.writeString(this.is_Check_UserInfo);
        dest.writeString(this.is_Check_Wages);
        dest.writeString(this.groupsNO);
        dest.writeString(this.isinnerorganize);
        dest.writeString(this.signStatus);
        dest.writeString(this.checkTel);
    }

    /**
     * Kept alongside the Parcel constructor so callers can build an empty User and fill it through
     * setters.
     */
    public User() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; adding a field means adding one write and
     * one read at the same position in both methods.
     */
    protected User(Parcel in) {
        this.token = in.readString();
        this.userNO = in.readString();
        this.photo = in.readString();
        this.companyNO = in.readString();
        this.companyName = in.readString();
        this.trueName = in.readString();
        this.firstLogin = in.readString();
        this.is_Point_Charge = in.readString();
        this.originPlace = in.readString();
        this.cardID = in.readString();
        this.is_Check_UserInfo = in.readString();
        this.is_Check_Wages = in.readString();
        this.groupsNO = in.readString();
        this.isinnerorganize = in.readString();
        this.signStatus = in.readString();
        this.checkTel = in.readString();
    }

    /**
     * Android looks up this static field by name when unparcelling. createFromParcel delegates to
     * the protected constructor, and newArray only allocates an array whose slots are null.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
