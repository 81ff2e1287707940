/*
 * Groups a list of UserPersonalInfo items under a Name and parcels the whole group as one object.
 * The list is written with writeTypedList and rebuilt with createTypedArrayList using
 * UserPersonalInfo.CREATOR, so each item is parcelled by its own writeToParcel and restored by its
 * own constructor.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserPersonalInfoClassify implements Parcelable {
    private String Name;
    private ArrayList<UserPersonalInfo> ItemList;

    public UserPersonalInfoClassify() {
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public ArrayList<UserPersonalInfo> getItemList() {
        return ItemList;
    }

    public void setItemList(ArrayList<UserPersonalInfo> ItemList) {
        this.ItemList = ItemList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Name);
        // A null ItemList is written as a marker and comes back as null; an empty list comes back
        // empty, so readers must tell the two apart.
        dest.writeTypedList(this.ItemList);
    }

    protected UserPersonalInfoClassify(Parcel in) {
        this.Name = in.readString();
        // The element type's CREATOR must be passed here; items come back in the order they were
        // written.
        this.ItemList = in.createTypedArrayList(UserPersonalInfo.CREATOR);
    }

    public static final Creator<UserPersonalInfoClassify> CREATOR = new Creator<UserPersonalInfoClassify>() {
        @Override
        public UserPersonalInfoClassify createFromParcel(Parcel source) {
            return new UserPersonalInfoClassify(source);
        }

        @Override
        public UserPersonalInfoClassify[] newArray(int size) {
            return new UserPersonalInfoClassify[size];
        }
    };
}
