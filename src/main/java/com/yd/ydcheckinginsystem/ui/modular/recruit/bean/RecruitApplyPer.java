/*
 * Holds one application entry and makes it Parcelable: an ID, a name, a point name, an interview
 * time and two int flags. The write and read sequences are three strings, one long and two ints,
 * in the order the fields are declared.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecruitApplyPer implements Parcelable {

    private String ID;
    private String Realname;
    private String PointName;
    /**
     * Written with writeLong. This class does not fix its unit, and it stays 0 when never set.
     */
    private long InterviewTime;
    /**
     * IsRead and IsOverdue are ints copied unchanged; no value check happens here.
     */
    private int IsRead;
    private int IsOverdue;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getRealname() {
        return Realname;
    }

    public void setRealname(String Realname) {
        this.Realname = Realname;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String PointName) {
        this.PointName = PointName;
    }

    public long getInterviewTime() {
        return InterviewTime;
    }

    public void setInterviewTime(long interviewTime) {
        InterviewTime = interviewTime;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public int getIsOverdue() {
        return IsOverdue;
    }

    public void setIsOverdue(int isOverdue) {
        IsOverdue = isOverdue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes three strings, then the long, then two ints. The Parcel constructor must read
        // these types at the same positions, because reading InterviewTime with a narrower read
        // would misalign IsRead and IsOverdue.
        dest.writeString(this.ID);
        dest.writeString(this.Realname);
        dest.writeString(this.PointName);
        dest.writeLong(this.InterviewTime);
        dest.writeInt(this.IsRead);
        dest.writeInt(this.IsOverdue);
    }

    public RecruitApplyPer() {
    }

    protected RecruitApplyPer(Parcel in) {
        // Mirrors writeToParcel value for value and type for type.
        this.ID = in.readString();
        this.Realname = in.readString();
        this.PointName = in.readString();
        this.InterviewTime = in.readLong();
        this.IsRead = in.readInt();
        this.IsOverdue = in.readInt();
    }

    public static final Creator<RecruitApplyPer> CREATOR = new Creator<RecruitApplyPer>() {
        @Override
        public RecruitApplyPer createFromParcel(Parcel source) {
            return new RecruitApplyPer(source);
        }

        @Override
        public RecruitApplyPer[] newArray(int size) {
            return new RecruitApplyPer[size];
        }
    };
}
