/*
 * Holds only a point number and name as a Parcelable; unlike PostMainPoint it has no user list and
 * no expand flag.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PostMainSelPoint implements Parcelable {
    private String pointNO;
    private String pointName;

    public String getPointNO() {
        return pointNO;
    }

    public void setPointNO(String pointNO) {
        this.pointNO = pointNO;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pointNO);
        dest.writeString(this.pointName);
    }

    public PostMainSelPoint() {
    }

    /**
     * Reads pointNO and then pointName, the order writeToParcel writes them. Swapping either side
     * would silently swap the two values on the receiving end, with no error raised.
     */
    protected PostMainSelPoint(Parcel in) {
        this.pointNO = in.readString();
        this.pointName = in.readString();
    }

    public static final Parcelable.Creator<PostMainSelPoint> CREATOR = new Parcelable.Creator<PostMainSelPoint>() {
        @Override
        public PostMainSelPoint createFromParcel(Parcel source) {
            return new PostMainSelPoint(source);
        }

        @Override
        public PostMainSelPoint[] newArray(int size) {
            return new PostMainSelPoint[size];
        }
    };
}
