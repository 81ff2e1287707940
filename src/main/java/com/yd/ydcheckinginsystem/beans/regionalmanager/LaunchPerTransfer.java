/*
 * Carries the data for launching a personnel transfer: log and company identifiers, the point and
 * its person, user counts, start and end times, the permanence and cross-region flags, a type
 * code, a memo, who added it, and a nested list of per-point entries. Each
 * LaunchPerTransferPerInfo in that list holds its own list of PointPer. writeToParcel therefore
 * serializes a three-level tree through writeTypedList, and the Parcel constructor rebuilds each
 * level with that level's CREATOR. Every field has a non-null default, so a partly filled bean
 * built with the no-argument constructor still carries empty strings, zeros and an empty list.
 */
package com.yd.ydcheckinginsystem.beans.regionalmanager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 说明：发起人请求数据
 */
public class LaunchPerTransfer implements Parcelable {

    /**
     * MobilizationLogID : 0
     * CompanyNO :
     * MRNO :
     * MRName :
     * PointNO :
     * PointName :
     * PointType :
     * PointUser :
     * TrueName :
     * UserCount : 0
     * StartTime : 1574755200000
     * EndTime : 1574755200000
     * IsPermanent :
     * IsCrossRegion :
     * CrossRegionUserCount : 0
     * Type :   (3)
     * Memo :
     * AddUserNO :
     * AddUserType :
     * MobilizationLogItemID : 0
     * MobilizationLogParentID : 0
     * PointPersonMobilizationLogItemInfos : []
     */

    private String MobilizationLogID = "0";
    /**
     * Field names match the keys listed in the comment above, and each string defaults to ""
     * rather than null. MobilizationLogID, just above, is the only one that defaults to "0", and
     * it is a string even though the two item IDs below are ints.
     */
    private String CompanyNO = "";
    private String MRNO = "";
    private String MRName = "";
    private String PointNO = "";
    private String PointName = "";
    private String PointType = "";
    private String PointUser = "";
    private String TrueName = "";
    /**
     * UserCount and CrossRegionUserCount are stored as given, with no range check in this class.
     */
    private int UserCount = 0;
    /**
     * Both times are longs that default to 0 and go through writeLong and readLong. No ordering
     * between them is enforced here.
     */
    private long StartTime = 0;
    private long EndTime = 0;
    private String IsPermanent = "";  //Y为永久调动
    private String IsCrossRegion = ""; //Y为跨区域调动   (携带跨区域人数)
    private int CrossRegionUserCount = 0;
    /**
     * A new instance carries "3" unless setType replaces it, and the value passes through the
     * Parcel as a string.
     */
    private String Type = "3";  //0是调剂出去，1是申请调剂的人，3是正常调剂
    private String Memo = "";
    private String AddUserNO = "";
    private String AddUserType = "";
    private int MobilizationLogItemID = 0;
    private int MobilizationLogParentID = 0;
    /**
     * This starts as an empty list, but the Parcel constructor replaces it with whatever
     * createTypedArrayList returns, and the setter accepts null. The getter returns this same
     * list, so callers can add entries to it directly.
     */
    private ArrayList<LaunchPerTransferPerInfo> PointPersonMobilizationLogItemInfos = new ArrayList<>();

    public LaunchPerTransfer() {
    }

    /**
     * Reads the 22 values in exactly the order writeToParcel writes them: nine strings, an int,
     * two longs, two strings, an int, four strings, two ints, then the typed list. A mismatch in
     * order or type shifts every later read.
     */
    protected LaunchPerTransfer(Parcel in) {
        this.MobilizationLogID = in.readString();
        this.CompanyNO = in.readString();
        this.MRNO = in.readString();
        this.MRName = in.readString();
        this.PointNO = in.readString();
        this.PointName = in.readString();
        this.PointType = in.readString();
        this.PointUser = in.readString();
        this.TrueName = in.readString();
        this.UserCount = in.readInt();
        this.StartTime = in.readLong();
        this.EndTime = in.readLong();
        this.IsPermanent = in.readString();
        this.IsCrossRegion = in.readString();
        this.CrossRegionUserCount = in.readInt();
        this.Type = in.readString();
        this.Memo = in.readString();
        this.AddUserNO = in.readString();
        this.AddUserType = in.readString();
        this.MobilizationLogItemID = in.readInt();
        this.MobilizationLogParentID = in.readInt();
        // LaunchPerTransferPerInfo.CREATOR rebuilds each element, and that in turn rebuilds the
        // element's own PointPer list.
        this.PointPersonMobilizationLogItemInfos = in.createTypedArrayList(LaunchPerTransferPerInfo.CREATOR);
    }

    public String getMobilizationLogID() {
        return MobilizationLogID;
    }

    public void setMobilizationLogID(String mobilizationLogID) {
        MobilizationLogID = mobilizationLogID;
    }

    public String getCompanyNO() {
        return CompanyNO;
    }

    public void setCompanyNO(String companyNO) {
        CompanyNO = companyNO;
    }

    public String getMRNO() {
        return MRNO;
    }

    public void setMRNO(String MRNO) {
        this.MRNO = MRNO;
    }

    public String getMRName() {
        return MRName;
    }

    public void setMRName(String MRName) {
        this.MRName = MRName;
    }

    public String getPointNO() {
        return PointNO;
    }

    public void setPointNO(String pointNO) {
        PointNO = pointNO;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }

    public String getPointType() {
        return PointType;
    }

    public void setPointType(String pointType) {
        PointType = pointType;
    }

    public String getPointUser() {
        return PointUser;
    }

    public void setPointUser(String pointUser) {
        PointUser = pointUser;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public int getUserCount() {
        return UserCount;
    }

    public void setUserCount(int userCount) {
        UserCount = userCount;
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

    public String getIsPermanent() {
        return IsPermanent;
    }

    public void setIsPermanent(String isPermanent) {
        IsPermanent = isPermanent;
    }

    public String getIsCrossRegion() {
        return IsCrossRegion;
    }

    public void setIsCrossRegion(String isCrossRegion) {
        IsCrossRegion = isCrossRegion;
    }

    public int getCrossRegionUserCount() {
        return CrossRegionUserCount;
    }

    public void setCrossRegionUserCount(int crossRegionUserCount) {
        CrossRegionUserCount = crossRegionUserCount;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getAddUserNO() {
        return AddUserNO;
    }

    public void setAddUserNO(String addUserNO) {
        AddUserNO = addUserNO;
    }

    public String getAddUserType() {
        return AddUserType;
    }

    public void setAddUserType(String addUserType) {
        AddUserType = addUserType;
    }

    public int getMobilizationLogItemID() {
        return MobilizationLogItemID;
    }

    public void setMobilizationLogItemID(int mobilizationLogItemID) {
        MobilizationLogItemID = mobilizationLogItemID;
    }

    public int getMobilizationLogParentID() {
        return MobilizationLogParentID;
    }

    public void setMobilizationLogParentID(int mobilizationLogParentID) {
        MobilizationLogParentID = mobilizationLogParentID;
    }


    public ArrayList<LaunchPerTransferPerInfo> getPointPersonMobilizationLogItemInfos() {
        return PointPersonMobilizationLogItemInfos;
    }

    public void setPointPersonMobilizationLogItemInfos(ArrayList<LaunchPerTransferPerInfo> pointPersonMobilizationLogItemInfos) {
        PointPersonMobilizationLogItemInfos = pointPersonMobilizationLogItemInfos;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.MobilizationLogID);
        dest.writeString(this.CompanyNO);
        dest.writeString(this.MRNO);
        dest.writeString(this.MRName);
        dest.writeString(this.PointNO);
        dest.writeString(this.PointName);
        dest.writeString(this.PointType);
        dest.writeString(this.PointUser);
        dest.writeString(this.TrueName);
        dest.writeInt(this.UserCount);
        dest.writeLong(this.StartTime);
        dest.writeLong(this.EndTime);
        dest.writeString(this.IsPermanent);
        dest.writeString(this.IsCrossRegion);
        dest.writeInt(this.CrossRegionUserCount);
        dest.writeString(this.Type);
        dest.writeString(this.Memo);
        dest.writeString(this.AddUserNO);
        dest.writeString(this.AddUserType);
        dest.writeInt(this.MobilizationLogItemID);
        dest.writeInt(this.MobilizationLogParentID);
        // writeTypedList writes the list size and then each entry through its own writeToParcel. A
        // null list is written as -1 and comes back as null rather than empty.
        dest.writeTypedList(this.PointPersonMobilizationLogItemInfos);
    }

    /**
     * This is the static CREATOR that Parcelable requires. newArray only allocates the array and
     * leaves every slot null.
     */
    public static final Creator<LaunchPerTransfer> CREATOR = new Creator<LaunchPerTransfer>() {
        @Override
        public LaunchPerTransfer createFromParcel(Parcel source) {
            return new LaunchPerTransfer(source);
        }

        @Override
        public LaunchPerTransfer[] newArray(int size) {
            return new LaunchPerTransfer[size];
        }
    };
}
