/*
 * Records a single move between points as the old point name, the target point name, a person's
 * name and an addTime long. It is Parcelable, so a record can be placed in an Intent or Bundle and
 * rebuilt on the other side through CREATOR.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PostMainChangeRecord implements Parcelable {

    private String oldPointName;
    private String targetPointName;
    private String trueName;
    /**
     * A long that defaults to 0 when never set. It is written with writeLong and read with
     * readLong, so its type must stay the same on both sides.
     */
    private long addTime;

    public String getOldPointName() {
        return oldPointName;
    }

    public void setOldPointName(String oldPointName) {
        this.oldPointName = oldPointName;
    }

    public String getTargetPointName() {
        return targetPointName;
    }

    public void setTargetPointName(String targetPointName) {
        this.targetPointName = targetPointName;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.oldPointName);
        dest.writeString(this.targetPointName);
        dest.writeString(this.trueName);
        dest.writeLong(this.addTime);
    }

    public PostMainChangeRecord() {
    }

    /**
     * Reads three strings and then one long, in the order writeToParcel wrote them. A new field
     * inserted anywhere but the same position in both methods corrupts every value after it.
     */
    protected PostMainChangeRecord(Parcel in) {
        this.oldPointName = in.readString();
        this.targetPointName = in.readString();
        this.trueName = in.readString();
        this.addTime = in.readLong();
    }

    public static final Creator<PostMainChangeRecord> CREATOR = new Creator<PostMainChangeRecord>() {
        @Override
        public PostMainChangeRecord createFromParcel(Parcel source) {
            return new PostMainChangeRecord(source);
        }

        @Override
        public PostMainChangeRecord[] newArray(int size) {
            return new PostMainChangeRecord[size];
        }
    };
}
