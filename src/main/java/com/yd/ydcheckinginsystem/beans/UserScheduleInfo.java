/*
 * Carries one schedule entry as a Parcelable. It holds post, class and point numbers and names, a
 * WorkTime string, StartTime and EndTime as longs, up and down check statuses, two X/Y address
 * pairs stored as strings, several text and int options, and a list of CheckingPointArea entries.
 * Getters and setters only store and return values, with no validation. writeToParcel writes eight
 * strings, two longs, eleven strings, three ints and the area list. The protected Parcel
 * constructor, reached through CREATOR, reads the same types in the same order, so a misordered
 * read misreads the bytes instead of merely swapping values.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserScheduleInfo implements Parcelable {

    private String ScheduleID;
    private String PostNO;
    private String PostName;
    private String PostClassNO;
    private String PostClassName;
    private String PointNO;
    private String PointName;
    private String WorkTime;
    /**
     * StartTime and EndTime are longs, unlike WorkTime, which is text; both are 0 until set.
     */
    private long StartTime;
    private long EndTime;
    private String CheckWorkStatusUp;
    private String CheckWorkStatusDown;
    /**
     * The X and Y values are kept as strings, so any numeric use needs the caller to parse them;
     * HasXYAddress is also text rather than a boolean.
     */
    private String X_Address1;
    private String Y_Address1;
    private String X_Address2;
    private String Y_Address2;
    private String subsidy;
    private String HasXYAddress;
    private String PostType;
    private String Is_Continue;
    private String memo;
    /**
     * The three int fields are 0 until set, so an unset value cannot be told apart from a stored
     * 0, either before or after parcelling.
     */
    private int ScheduleType;
    private int ShowWorkContent;
    private int FilterContinue;
    /**
     * Elements are parcelled through CheckingPointArea's own writeToParcel and CREATOR; a null
     * list stays null across a parcel.
     */
    private ArrayList<CheckingPointArea> PointAreaList;

    public String getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(String ScheduleID) {
        this.ScheduleID = ScheduleID;
    }

    public String getPostNO() {
        return PostNO;
    }

    public void setPostNO(String PostNO) {
        this.PostNO = PostNO;
    }

    public String getPostName() {
        return PostName;
    }

    public void setPostName(String PostName) {
        this.PostName = PostName;
    }

    public String getPostClassNO() {
        return PostClassNO;
    }

    public void setPostClassNO(String PostClassNO) {
        this.PostClassNO = PostClassNO;
    }

    public String getPostClassName() {
        return PostClassName;
    }

    public void setPostClassName(String PostClassName) {
        this.PostClassName = PostClassName;
    }

    public String getPointNO() {
        return PointNO;
    }

    public void setPointNO(String PointNO) {
        this.PointNO = PointNO;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String PointName) {
        this.PointName = PointName;
    }

    public String getWorkTime() {
        return WorkTime;
    }

    public void setWorkTime(String WorkTime) {
        this.WorkTime = WorkTime;
    }

    public long getStartTime() {
        return StartTime;
    }

    public void setStartTime(long StartTime) {
        this.StartTime = StartTime;
    }

    public long getEndTime() {
        return EndTime;
    }

    public void setEndTime(long EndTime) {
        this.EndTime = EndTime;
    }

    public String getCheckWorkStatusUp() {
        return CheckWorkStatusUp;
    }

    public void setCheckWorkStatusUp(String CheckWorkStatusUp) {
        this.CheckWorkStatusUp = CheckWorkStatusUp;
    }

    public String getCheckWorkStatusDown() {
        return CheckWorkStatusDown;
    }

    public void setCheckWorkStatusDown(String CheckWorkStatusDown) {
        this.CheckWorkStatusDown = CheckWorkStatusDown;
    }

    public String getX_Address1() {
        return X_Address1;
    }

    public void setX_Address1(String X_Address1) {
        this.X_Address1 = X_Address1;
    }

    public String getY_Address1() {
        return Y_Address1;
    }

    public void setY_Address1(String Y_Address1) {
        this.Y_Address1 = Y_Address1;
    }

    public String getX_Address2() {
        return X_Address2;
    }

    public void setX_Address2(String X_Address2) {
        this.X_Address2 = X_Address2;
    }

    public String getY_Address2() {
        return Y_Address2;
    }

    public void setY_Address2(String Y_Address2) {
        this.Y_Address2 = Y_Address2;
    }

    public String getSubsidy() {
        return subsidy;
    }

    public void setSubsidy(String subsidy) {
        this.subsidy = subsidy;
    }

    public String getHasXYAddress() {
        return HasXYAddress;
    }

    public void setHasXYAddress(String HasXYAddress) {
        this.HasXYAddress = HasXYAddress;
    }

    public String getPostType() {
        return PostType;
    }

    public void setPostType(String PostType) {
        this.PostType = PostType;
    }

    public String getIs_Continue() {
        return Is_Continue;
    }

    public void setIs_Continue(String is_Continue) {
        Is_Continue = is_Continue;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getScheduleType() {
        return ScheduleType;
    }

    public void setScheduleType(int ScheduleType) {
        this.ScheduleType = ScheduleType;
    }

    public int getShowWorkContent() {
        return ShowWorkContent;
    }

    public void setShowWorkContent(int ShowWorkContent) {
        this.ShowWorkContent = ShowWorkContent;
    }

    public int getFilterContinue() {
        return FilterContinue;
    }

    public void setFilterContinue(int FilterContinue) {
        this.FilterContinue = FilterContinue;
    }

    public ArrayList<CheckingPointArea> getPointAreaList() {
        return PointAreaList;
    }

    public void setPointAreaList(ArrayList<CheckingPointArea> PointAreaList) {
        // Stores the caller's list reference rather than a copy, so later changes the caller makes
        // to that list show up here.
        this.PointAreaList = PointAreaList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ScheduleID);
        dest.writeString(this.PostNO);
        dest.writeString(this.PostName);
        dest.writeString(this.PostClassNO);
        dest.writeString(this.PostClassName);
        dest.writeString(this.PointNO);
        dest.writeString(this.PointName);
        dest.writeString(this.WorkTime);
        // These two go out as longs between the eighth and ninth strings, so the reader must call
        // readLong at exactly this point or every later field is misread.
        dest.writeLong(this.StartTime);
        dest.writeLong(this.EndTime);
        dest.writeString(this.CheckWorkStatusUp);
        dest.writeString(this.CheckWorkStatusDown);
        dest.writeString(this.X_Address1);
        dest.writeString(this.Y_Address1);
        dest.writeString(this.X_Address2);
        dest.writeString(this.Y_Address2);
        dest.writeString(this.subsidy);
        dest.writeString(this.HasXYAddress);
        dest.writeString(this.PostType);
        dest.writeString(this.Is_Continue);
        dest.writeString(this.memo);
        // ScheduleType, ShowWorkContent and FilterContinue go out as ints and must be read back
        // with readInt in this same order.
        dest.writeInt(this.ScheduleType);
        dest.writeInt(this.ShowWorkContent);
        dest.writeInt(this.FilterContinue);
        // The typed list goes last so that it matches createTypedArrayList at the end of the
        // constructor.
        dest.writeTypedList(this.PointAreaList);
    }

    public UserScheduleInfo() {
    }

    /**
     * Mirrors writeToParcel type for type. Changing one method's sequence without the other
     * corrupts every field after the change.
     */
    protected UserScheduleInfo(Parcel in) {
        this.ScheduleID = in.readString();
        this.PostNO = in.readString();
        this.PostName = in.readString();
        this.PostClassNO = in.readString();
        this.PostClassName = in.readString();
        this.PointNO = in.readString();
        this.PointName = in.readString();
        this.WorkTime = in.readString();
        this.StartTime = in.readLong();
        this.EndTime = in.readLong();
        this.CheckWorkStatusUp = in.readString();
        this.CheckWorkStatusDown = in.readString();
        this.X_Address1 = in.readString();
        this.Y_Address1 = in.readString();
        this.X_Address2 = in.readString();
        this.Y_Address2 = in.readString();
        this.subsidy = in.readString();
        this.HasXYAddress = in.readString();
        this.PostType = in.readString();
        this.Is_Continue = in.readString();
        this.memo = in.readString();
        this.ScheduleType = in.readInt();
        this.ShowWorkContent = in.readInt();
        this.FilterContinue = in.readInt();
        this.PointAreaList = in.createTypedArrayList(CheckingPointArea.CREATOR);
    }

    /**
     * Android finds this field by name to rebuild instances; newArray only allocates an array of
     * null slots.
     */
    public static final Parcelable.Creator<UserScheduleInfo> CREATOR = new Parcelable.Creator<UserScheduleInfo>() {
        @Override
        public UserScheduleInfo createFromParcel(Parcel source) {
            return new UserScheduleInfo(source);
        }

        @Override
        public UserScheduleInfo[] newArray(int size) {
            return new UserScheduleInfo[size];
        }
    };
}
