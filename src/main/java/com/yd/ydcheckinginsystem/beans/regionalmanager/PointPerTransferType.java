/*
 * Groups a type name (the 测点 type name, per the field comment) with a list of PointPerTransfer
 * entries, and parcels both. The list is written and read as a typed list, so each element goes
 * through PointPerTransfer's own writeToParcel and CREATOR.
 */
package com.yd.ydcheckinginsystem.beans.regionalmanager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PointPerTransferType implements Parcelable {

    private String name;//测点类型名称
    private ArrayList<PointPerTransfer> pointPerTransfers;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<PointPerTransfer> getPointPerTransfers() {
        return pointPerTransfers;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through this
     * object.
     */
    public void setPointPerTransfers(ArrayList<PointPerTransfer> pointPerTransfers) {
        this.pointPerTransfers = pointPerTransfers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // writeTypedList writes the element count and then each element; a null list is written as
        // a count of -1.
        dest.writeTypedList(this.pointPerTransfers);
    }

    public PointPerTransferType() {
    }

    protected PointPerTransferType(Parcel in) {
        this.name = in.readString();
        // createTypedArrayList returns null when it reads the -1 count, so a null list comes back
        // as null rather than empty.
        this.pointPerTransfers = in.createTypedArrayList(PointPerTransfer.CREATOR);
    }

    public static final Parcelable.Creator<PointPerTransferType> CREATOR = new Parcelable.Creator<PointPerTransferType>() {
        @Override
        public PointPerTransferType createFromParcel(Parcel source) {
            return new PointPerTransferType(source);
        }

        @Override
        public PointPerTransferType[] newArray(int size) {
            return new PointPerTransferType[size];
        }
    };
}
