/*
 * Holds a card ID, a name, a reward type, a double progress value and an int read flag, and makes
 * them Parcelable. The write and read sequences are two strings, one int, one double and one int,
 * in the order the fields are declared.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PendingReward implements Parcelable {

    private String UserCardID;
    private String TrueName;
    private int RewardType;
    /**
     * Written with writeDouble, so the value crosses the Parcel without losing precision; its
     * range is not checked here.
     */
    private double Progress;
    /**
     * Copied unchanged as an int; no value check happens in this class.
     */
    private int RecommendIsRead;

    public String getUserCardID() {
        return UserCardID;
    }

    public void setUserCardID(String UserCardID) {
        this.UserCardID = UserCardID;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String TrueName) {
        this.TrueName = TrueName;
    }

    public int getRewardType() {
        return RewardType;
    }

    public void setRewardType(int RewardType) {
        this.RewardType = RewardType;
    }

    public double getProgress() {
        return Progress;
    }

    public void setProgress(double Progress) {
        this.Progress = Progress;
    }

    public int getRecommendIsRead() {
        return RecommendIsRead;
    }

    public void setRecommendIsRead(int RecommendIsRead) {
        this.RecommendIsRead = RecommendIsRead;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is UserCardID, TrueName, RewardType, Progress, RecommendIsRead. Reading
        // Progress with anything but readDouble in the Parcel constructor would misalign
        // RecommendIsRead.
        dest.writeString(this.UserCardID);
        dest.writeString(this.TrueName);
        dest.writeInt(this.RewardType);
        dest.writeDouble(this.Progress);
        dest.writeInt(this.RecommendIsRead);
    }

    public PendingReward() {
    }

    protected PendingReward(Parcel in) {
        // Mirrors writeToParcel value for value and type for type.
        this.UserCardID = in.readString();
        this.TrueName = in.readString();
        this.RewardType = in.readInt();
        this.Progress = in.readDouble();
        this.RecommendIsRead = in.readInt();
    }

    public static final Creator<PendingReward> CREATOR = new Creator<PendingReward>() {
        @Override
        public PendingReward createFromParcel(Parcel source) {
            return new PendingReward(source);
        }

        @Override
        public PendingReward[] newArray(int size) {
            return new PendingReward[size];
        }
    };
}
