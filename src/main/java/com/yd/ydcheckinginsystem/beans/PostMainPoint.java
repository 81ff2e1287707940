/*
 * Describes a point by its number and name, the list of PostMainUser entries on duty there, and an
 * isExpand flag, and makes the whole tree Parcelable. The users are written with writeTypedList
 * and come back through PostMainUser.CREATOR. The flag is parcelled too, so a rebuilt copy keeps
 * whether it was expanded.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PostMainPoint implements Parcelable {

    private String pointNO;
    private String pointName; // 班点名称
    private List<PostMainUser> users;//班点值班人员
    /**
     * Plain state with no link to users; only setExpand changes it, and the Parcel carries it.
     */
    private boolean isExpand;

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

    /**
     * Returns the stored list itself, which may be null if setUsers was never called.
     */
    public List<PostMainUser> getUsers() {
        return users;
    }

    public void setUsers(List<PostMainUser> users) {
        this.users = users;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pointNO);
        dest.writeString(this.pointName);
        dest.writeTypedList(this.users);
        // The flag is stored as byte 1 or 0, and the constructor treats any non-zero byte as true,
        // so a written 1 reads back as true.
        dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
    }

    public PostMainPoint() {
    }

    protected PostMainPoint(Parcel in) {
        this.pointNO = in.readString();
        this.pointName = in.readString();
        // createTypedArrayList uses PostMainUser.CREATOR to build a new ArrayList, so the rebuilt
        // object never shares its list instance with the original.
        this.users = in.createTypedArrayList(PostMainUser.CREATOR);
        // Must stay last, after the user list, to match the position where writeToParcel writes
        // the byte.
        this.isExpand = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PostMainPoint> CREATOR = new Parcelable.Creator<PostMainPoint>() {
        @Override
        public PostMainPoint createFromParcel(Parcel source) {
            return new PostMainPoint(source);
        }

        @Override
        public PostMainPoint[] newArray(int size) {
            return new PostMainPoint[size];
        }
    };
}
