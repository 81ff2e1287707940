/*
 * Holds one message record about a schedule post and, besides parceling, defines an order and an
 * identity for it. compareTo puts entries without feedback before those with feedback and, within
 * each group, puts the larger Time first. equals and hashCode look only at Number, so two objects
 * with the same Number count as the same message whatever their other fields hold.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MessageInfo implements Parcelable, Comparable<MessageInfo> {
    private String Number;
    private String PushType;
    private String PointName;
    private String PostName;
    private String PostClassName;
    private String FeedBack;
    private String TrueName;
    private long Time;
    private String WorkTime;
    private long ScheduleStartTime;

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getPushType() {
        return PushType;
    }

    public void setPushType(String pushType) {
        PushType = pushType;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }

    public String getPostName() {
        return PostName;
    }

    public void setPostName(String postName) {
        PostName = postName;
    }

    public String getPostClassName() {
        return PostClassName;
    }

    public void setPostClassName(String postClassName) {
        PostClassName = postClassName;
    }

    public String getFeedBack() {
        return FeedBack;
    }

    public void setFeedBack(String feedBack) {
        FeedBack = feedBack;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public long getTime() {
        return Time;
    }

    public void setTime(long time) {
        Time = time;
    }

    public String getWorkTime() {
        return WorkTime;
    }

    public void setWorkTime(String workTime) {
        WorkTime = workTime;
    }

    public long getScheduleStartTime() {
        return ScheduleStartTime;
    }

    public void setScheduleStartTime(long scheduleStartTime) {
        ScheduleStartTime = scheduleStartTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Number);
        dest.writeString(this.PushType);
        dest.writeString(this.PointName);
        dest.writeString(this.PostName);
        dest.writeString(this.PostClassName);
        dest.writeString(this.FeedBack);
        dest.writeString(this.TrueName);
        dest.writeLong(this.Time);
        dest.writeString(this.WorkTime);
        dest.writeLong(this.ScheduleStartTime);
    }

    public MessageInfo() {
    }

    protected MessageInfo(Parcel in) {
        this.Number = in.readString();
        this.PushType = in.readString();
        this.PointName = in.readString();
        this.PostName = in.readString();
        this.PostClassName = in.readString();
        this.FeedBack = in.readString();
        this.TrueName = in.readString();
        this.Time = in.readLong();
        this.WorkTime = in.readString();
        this.ScheduleStartTime = in.readLong();
    }

    public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel source) {
            return new MessageInfo(source);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };

    /**
     * A null argument returns 1. When both or neither have feedback, the larger Time sorts first:
     * with this.Time 200 and o.Time 100 the result is -1, so this comes first. Otherwise the
     * object with feedback returns 1 and goes after, and a message with empty feedback compared
     * against one with feedback text returns -1. Null and "" both count as empty through
     * TextUtils.isEmpty.
     */
    @Override
    public int compareTo(MessageInfo o) {
        if (o == null) {
            return 1;
        }
        // Ordering ignores Number, so two different messages with the same feedback state and the
        // same Time compare as 0 even though equals returns false for them.
        if (TextUtils.isEmpty(this.FeedBack) == TextUtils.isEmpty(o.FeedBack)) {
            if (this.Time == o.Time)
                return 0;
            return this.Time < o.Time ? 1 : -1;
        } else if (!TextUtils.isEmpty(this.FeedBack)) {
            return 1;
        } else if (!TextUtils.isEmpty(o.FeedBack)) {
            return -1;
        }
        return 0;
    }

    /**
     * Identity uses Number alone, and a null Number equals another null Number. The getClass check
     * means a subclass instance never equals a plain MessageInfo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MessageInfo that = (MessageInfo) o;

        return Number != null ? Number.equals(that.Number) : that.Number == null;
    }

    /**
     * Matches equals: a null Number gives 0, otherwise the string's own hash, so equal objects
     * always hash alike.
     */
    @Override
    public int hashCode() {
        return Number != null ? Number.hashCode() : 0;
    }
}
