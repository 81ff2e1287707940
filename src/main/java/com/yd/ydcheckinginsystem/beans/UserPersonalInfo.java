/*
 * Holds one item of personal information as four strings (Name, Itemfield, ItemContent and Status)
 * and makes it Parcelable. writeToParcel and the protected Parcel constructor move the four
 * strings in the same order, and CREATOR connects that constructor to Android's unparcelling.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPersonalInfo implements Parcelable {
    private String Name;
    private String Itemfield;
    private String ItemContent;
    /**
     * This defaults to "0" only for objects built with the no-arg constructor. The Parcel
     * constructor replaces it with whatever was written, which is null if setStatus(null) was
     * called before parcelling.
     */
    private String Status = "0";

    public UserPersonalInfo() {
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getItemfield() {
        return Itemfield;
    }

    public void setItemfield(String itemfield) {
        Itemfield = itemfield;
    }

    public String getItemContent() {
        return ItemContent;
    }

    public void setItemContent(String itemContent) {
        ItemContent = itemContent;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Name);
        dest.writeString(this.Itemfield);
        dest.writeString(this.ItemContent);
        dest.writeString(this.Status);
    }

    /**
     * Read order mirrors writeToParcel: Name, Itemfield, ItemContent, Status.
     */
    protected UserPersonalInfo(Parcel in) {
        this.Name = in.readString();
        this.Itemfield = in.readString();
        this.ItemContent = in.readString();
        this.Status = in.readString();
    }

    public static final Parcelable.Creator<UserPersonalInfo> CREATOR = new Parcelable.Creator<UserPersonalInfo>() {
        @Override
        public UserPersonalInfo createFromParcel(Parcel source) {
            return new UserPersonalInfo(source);
        }

        @Override
        public UserPersonalInfo[] newArray(int size) {
            return new UserPersonalInfo[size];
        }
    };
}
