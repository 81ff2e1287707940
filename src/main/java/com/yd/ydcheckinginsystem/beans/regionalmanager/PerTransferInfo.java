/*
 * Holds one transfer log item: its item ID, point type, type, point name, permanence flag, deploy
 * count, start and end times, and a list of CaptainPer records. Unlike LaunchPerTransfer, the item
 * ID is a String and PointType, Type and IsPermanent are ints, so values cannot move between the
 * two classes without conversion. All fields start null or zero. writeToParcel and the Parcel
 * constructor must keep the same nine-value order.
 */
package com.yd.ydcheckinginsystem.beans.regionalmanager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PerTransferInfo implements Parcelable {

    private String MobilizationLogItemID;
    private int PointType;
    /**
     * Type is an int here, whereas LaunchPerTransfer keeps it as a String that defaults to "3".
     */
    private int Type;
    private String PointName;
    private int IsPermanent;
    private int DeployCount;
    private long StartTime;
    private long EndTime;
    /**
     * This is null until set. writeTypedList writes a null list as -1, which is read back as null,
     * and each present element is rebuilt through CaptainPer.CREATOR.
     */
    private ArrayList<CaptainPer> PersonMobilizationUserList;

    public String getMobilizationLogItemID() {
        return MobilizationLogItemID;
    }

    public void setMobilizationLogItemID(String mobilizationLogItemID) {
        MobilizationLogItemID = mobilizationLogItemID;
    }

    public int getPointType() {
        return PointType;
    }

    public void setPointType(int pointType) {
        PointType = pointType;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }

    public int getIsPermanent() {
        return IsPermanent;
    }

    public void setIsPermanent(int isPermanent) {
        IsPermanent = isPermanent;
    }

    public int getDeployCount() {
        return DeployCount;
    }

    public void setDeployCount(int deployCount) {
        DeployCount = deployCount;
    }

    public long getStartTime() {
        return StartTime;
    }

    public void setStartTime(long startTime) {
        StartTime = startTime;
    }

    public long getEndTime() {
        return EndTime;
    }

    public void setEndTime(long endTime) {
        EndTime = endTime;
    }

    public ArrayList<CaptainPer> getPersonMobilizationUserList() {
        return PersonMobilizationUserList;
    }

    public void setPersonMobilizationUserList(ArrayList<CaptainPer> personMobilizationUserList) {
        PersonMobilizationUserList = personMobilizationUserList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is the ID string, two ints, the name string, two ints, two longs, then the
        // list, and the Parcel constructor reads the same sequence. For example, swapping the
        // PointType and Type reads below would still compile and run, but would exchange the two
        // values.
        dest.writeString(this.MobilizationLogItemID);
        dest.writeInt(this.PointType);
        dest.writeInt(this.Type);
        dest.writeString(this.PointName);
        dest.writeInt(this.IsPermanent);
        dest.writeInt(this.DeployCount);
        dest.writeLong(this.StartTime);
        dest.writeLong(this.EndTime);
        dest.writeTypedList(this.PersonMobilizationUserList);
    }

    public PerTransferInfo() {
    }

    protected PerTransferInfo(Parcel in) {
        this.MobilizationLogItemID = in.readString();
        this.PointType = in.readInt();
        this.Type = in.readInt();
        this.PointName = in.readString();
        this.IsPermanent = in.readInt();
        this.DeployCount = in.readInt();
        this.StartTime = in.readLong();
        this.EndTime = in.readLong();
        this.PersonMobilizationUserList = in.createTypedArrayList(CaptainPer.CREATOR);
    }

    /**
     * This is the factory that Parcelable requires. newArray only allocates the array and leaves
     * its slots null.
     */
    public static final Creator<PerTransferInfo> CREATOR = new Creator<PerTransferInfo>() {
        @Override
        public PerTransferInfo createFromParcel(Parcel source) {
            return new PerTransferInfo(source);
        }

        @Override
        public PerTransferInfo[] newArray(int size) {
            return new PerTransferInfo[size];
        }
    };
}
