/*
 * Parcelable data holder for one post: ten string fields (identifiers, names, a title, start and
 * end times kept as separate hour and minute strings, and a user count) plus a list of
 * ScheduleInfo entries. Callers fill it through the setters, and Android rebuilds it on the other
 * side of a Parcel through CREATOR, which calls the Parcel constructor. That constructor and
 * writeToParcel must handle the fields in exactly the same order, so adding or moving a field
 * means editing both in step.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PostInfo implements Parcelable {

    private String PostNO;
    private String PostName;
    private String PostClassNO;
    private String PostClassName;
    private String PostTitel;
    private String StartTimeHour;
    private String StartTimeMinute;
    private String EndTimeHour;
    private String EndTimeMinute;
    private String UserCount;
    /**
     * Starts as an empty list so a new instance can be parcelled at once; setScheduleInfos can
     * replace it with any list, including null.
     */
    private ArrayList<ScheduleInfo> ScheduleInfos = new ArrayList<>();

    public PostInfo() {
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

    public String getPostTitel() {
        return PostTitel;
    }

    public void setPostTitel(String PostTitel) {
        this.PostTitel = PostTitel;
    }

    public String getStartTimeHour() {
        return StartTimeHour;
    }

    public void setStartTimeHour(String StartTimeHour) {
        this.StartTimeHour = StartTimeHour;
    }

    public String getStartTimeMinute() {
        return StartTimeMinute;
    }

    public void setStartTimeMinute(String StartTimeMinute) {
        this.StartTimeMinute = StartTimeMinute;
    }

    public String getEndTimeHour() {
        return EndTimeHour;
    }

    public void setEndTimeHour(String EndTimeHour) {
        this.EndTimeHour = EndTimeHour;
    }

    public String getEndTimeMinute() {
        return EndTimeMinute;
    }

    public void setEndTimeMinute(String EndTimeMinute) {
        this.EndTimeMinute = EndTimeMinute;
    }

    public String getUserCount() {
        return UserCount;
    }

    public void setUserCount(String UserCount) {
        this.UserCount = UserCount;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public ArrayList<ScheduleInfo> getScheduleInfos() {
        return ScheduleInfos;
    }

    public void setScheduleInfos(ArrayList<ScheduleInfo> ScheduleInfos) {
        this.ScheduleInfos = ScheduleInfos;
    }

    /**
     * Reads the ten strings and then the schedule list in the order writeToParcel wrote them; a
     * mismatch would put values in the wrong fields or read past the data.
     */
    protected PostInfo(Parcel in) {
        PostNO = in.readString();
        PostName = in.readString();
        PostClassNO = in.readString();
        PostClassName = in.readString();
        PostTitel = in.readString();
        StartTimeHour = in.readString();
        StartTimeMinute = in.readString();
        EndTimeHour = in.readString();
        EndTimeMinute = in.readString();
        UserCount = in.readString();
        // Rebuilds each ScheduleInfo through its own CREATOR; a list written as null comes back as
        // null rather than empty.
        ScheduleInfos = in.createTypedArrayList(ScheduleInfo.CREATOR);
    }

    public static final Creator<PostInfo> CREATOR = new Creator<PostInfo>() {
        @Override
        public PostInfo createFromParcel(Parcel in) {
            return new PostInfo(in);
        }

        @Override
        public PostInfo[] newArray(int size) {
            return new PostInfo[size];
        }
    };

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PostNO);
        dest.writeString(PostName);
        dest.writeString(PostClassNO);
        dest.writeString(PostClassName);
        dest.writeString(PostTitel);
        dest.writeString(StartTimeHour);
        dest.writeString(StartTimeMinute);
        dest.writeString(EndTimeHour);
        dest.writeString(EndTimeMinute);
        dest.writeString(UserCount);
        // Written last to match the constructor, which reads the list after the ten strings.
        dest.writeTypedList(ScheduleInfos);
    }
}
