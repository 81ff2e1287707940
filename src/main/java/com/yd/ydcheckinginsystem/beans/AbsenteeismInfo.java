/*
 * Holds one absence row of seven text fields and carries it between components as a Parcelable.
 * writeToParcel writes the fields in declaration order, and the protected Parcel constructor reads
 * them back in that same order. CREATOR is what the Parcel framework calls to rebuild single
 * instances and arrays.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class AbsenteeismInfo implements Parcelable {
    private String PostName;
    private String PostClassName;
    private String WorkTime;
    private String TrueName;
    /**
     * Unlike the long times in CheckInfo, the check-in and check-out times here are kept as text.
     */
    private String CheckUpTime;
    private String CheckDownTime;
    private String OriginPlace;

    public String getPostName() {
        return PostName;
    }

    public void setPostName(String postName) {
        PostName = postName;
    }

    public String getPostClassName() {
        return PostClassName;
    }

    public void setPostClassName(String postClassName) {
        PostClassName = postClassName;
    }

    public String getWorkTime() {
        return WorkTime;
    }

    public void setWorkTime(String workTime) {
        WorkTime = workTime;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getCheckUpTime() {
        return CheckUpTime;
    }

    public void setCheckUpTime(String checkUpTime) {
        CheckUpTime = checkUpTime;
    }

    public String getCheckDownTime() {
        return CheckDownTime;
    }

    public void setCheckDownTime(String checkDownTime) {
        CheckDownTime = checkDownTime;
    }

    public String getOriginPlace() {
        return OriginPlace;
    }

    public void setOriginPlace(String originPlace) {
        OriginPlace = originPlace;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The seven strings are written in a fixed order that the Parcel constructor must mirror.
        // Swapping two writes would silently swap those values on the receiving side.
        dest.writeString(this.PostName);
        dest.writeString(this.PostClassName);
        dest.writeString(this.WorkTime);
        dest.writeString(this.TrueName);
        dest.writeString(this.CheckUpTime);
        dest.writeString(this.CheckDownTime);
        dest.writeString(this.OriginPlace);
    }

    /**
     * Leaves every field null until a setter or a deserializer fills it.
     */
    public AbsenteeismInfo() {
    }

    /**
     * Reads strings in the exact order writeToParcel wrote them; a string written as null comes
     * back as null.
     */
    protected AbsenteeismInfo(Parcel in) {
        this.PostName = in.readString();
        this.PostClassName = in.readString();
        this.WorkTime = in.readString();
        this.TrueName = in.readString();
        this.CheckUpTime = in.readString();
        this.CheckDownTime = in.readString();
        this.OriginPlace = in.readString();
    }

    /**
     * The framework looks up this public static field by the name CREATOR, so it must keep that
     * name and modifiers.
     */
    public static final Parcelable.Creator<AbsenteeismInfo> CREATOR = new Parcelable.Creator<AbsenteeismInfo>() {
        @Override
        public AbsenteeismInfo createFromParcel(Parcel source) {
            return new AbsenteeismInfo(source);
        }

        @Override
        public AbsenteeismInfo[] newArray(int size) {
            return new AbsenteeismInfo[size];
        }
    };
}
