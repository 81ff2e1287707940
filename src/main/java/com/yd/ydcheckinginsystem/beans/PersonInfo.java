/*
 * Holds one person's attendance summary as six text values, plus a map from string keys to
 * TimeItemList, and makes it Parcelable so it can be put into an Intent or Bundle. The Parcel
 * constructor reads the strings back in exactly the order writeToParcel writes them, so the two
 * must change together. Only the six strings go into a Parcel; the map is not written.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class PersonInfo implements Parcelable {
    private String UserNO;
    private String TrueName;
    private String Count;
    private String AnnualLeave;
    private String Overtime;
    private String BusinessTravel;
    //每个用户时间对应说明列表
    private HashMap<String,TimeItemList> itemListMap = new HashMap<>();

    public PersonInfo() {
    }

    /**
     * Reads UserNO, TrueName, Count, AnnualLeave, Overtime and BusinessTravel in that order. A new
     * field must go at the same position here and in writeToParcel, or every later field is read
     * from the wrong slot.
     */
    protected PersonInfo(Parcel in) {
        UserNO = in.readString();
        TrueName = in.readString();
        Count = in.readString();
        AnnualLeave = in.readString();
        Overtime = in.readString();
        BusinessTravel = in.readString();
    }

    public String getUserNO() {
        return UserNO;
    }

    public void setUserNO(String userNO) {
        UserNO = userNO;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getAnnualLeave() {
        return AnnualLeave;
    }

    public void setAnnualLeave(String annualLeave) {
        AnnualLeave = annualLeave;
    }

    public String getOvertime() {
        return Overtime;
    }

    public void setOvertime(String overtime) {
        Overtime = overtime;
    }

    public String getBusinessTravel() {
        return BusinessTravel;
    }

    public void setBusinessTravel(String businessTravel) {
        BusinessTravel = businessTravel;
    }

    /**
     * Returns the stored map itself, so entries a caller puts into it change this object without
     * calling setItemListMap.
     */
    public HashMap<String, TimeItemList> getItemListMap() {
        return itemListMap;
    }

    public void setItemListMap(HashMap<String, TimeItemList> itemListMap) {
        this.itemListMap = itemListMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UserNO);
        dest.writeString(TrueName);
        dest.writeString(Count);
        dest.writeString(AnnualLeave);
        dest.writeString(Overtime);
        dest.writeString(BusinessTravel);
    }

    public static final Creator<PersonInfo> CREATOR = new Creator<PersonInfo>() {
        @Override
        public PersonInfo createFromParcel(Parcel in) {
            return new PersonInfo(in);
        }

        @Override
        public PersonInfo[] newArray(int size) {
            return new PersonInfo[size];
        }
    };
}
