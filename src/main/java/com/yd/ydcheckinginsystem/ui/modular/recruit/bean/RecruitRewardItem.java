/*
 * Represents one row of a sectioned reward list: a group header, a content row or a progress row,
 * together with the reward data the row shows, and makes it Parcelable. getItemType turns the
 * header flag and itemType into a view type: headers report -99, other rows report
 * ITEM_TYPE_CONTENT or ITEM_TYPE_PROGRESS. headerPos and itemPos are set by callers; this class
 * stores and parcels them but never computes them. Three constructors fill different subsets of
 * fields, and the Parcel constructor restores every field in writeToParcel's order.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class RecruitRewardItem extends JSectionEntity implements Parcelable {

    /**
     * The two view types a non-header row can report. They differ from the header value -99, so
     * one adapter can tell all three kinds apart.
     */
    public static final int ITEM_TYPE_CONTENT = 0x01;
    public static final int ITEM_TYPE_PROGRESS = 0x02;
    /**
     * Defaults to content, so a row built by any constructor other than the Parcel one reports
     * ITEM_TYPE_CONTENT until setItemType is called.
     */
    private int itemType = ITEM_TYPE_CONTENT;
    private boolean isHeader;
    /**
     * 所属分组标题在列表中的序列
     */
    private int headerPos;
    /**
     * Like headerPos, only stored and parceled; nothing here keeps it in step with the list.
     */
    private int itemPos;
    private String UserCardID;
    private String TrueName;
    /**
     * 奖励类型
     */
    private int RewardType;
    /**
     * Written with writeDouble; no range is enforced.
     */
    private double Progress;
    /**
     * NeedWorkTime, Contribution, Score and Price are strings, kept as received.
     */
    private String NeedWorkTime;
    private String Contribution;
    private String Score;
    private String Price;
    /**
     * 奖励备注
     */
    private String RewardMemo;
    /**
     * 奖励状态
     */
    private int Status;

    protected RecruitRewardItem(Parcel in) {
        // The field initializer for itemType runs first and is then overwritten by the value read
        // here, so a parceled progress row comes back as a progress row.
        this.isHeader = in.readByte() != 0;
        this.itemType = in.readInt();
        this.headerPos = in.readInt();
        this.itemPos = in.readInt();
        this.UserCardID = in.readString();
        this.TrueName = in.readString();
        this.RewardType = in.readInt();
        this.Progress = in.readDouble();
        this.NeedWorkTime = in.readString();
        this.Contribution = in.readString();
        this.Score = in.readString();
        this.Price = in.readString();
        this.RewardMemo = in.readString();
        this.Status = in.readInt();
    }

    public RecruitRewardItem(RecruitRewardItem item) {
        // Copies only the eight reward data fields; isHeader, itemType, headerPos, itemPos,
        // RewardMemo and Status are not copied. The copy is therefore a non-header content row
        // with zero positions and a null memo. For example, copying a header whose itemType is
        // ITEM_TYPE_PROGRESS gives isHeader false and getItemType 1.
        this.UserCardID = item.UserCardID;
        this.TrueName = item.TrueName;
        this.RewardType = item.RewardType;
        this.Progress = item.Progress;
        this.NeedWorkTime = item.NeedWorkTime;
        this.Contribution = item.Contribution;
        this.Price = item.Price;
        this.Score = item.Score;
    }

    public RecruitRewardItem(String UserCardID, String TrueName, int rewardType, double progress, String needWorkTime, String contribution, String score, String price) {
        // Fills the same eight data fields as the copy constructor; RewardMemo stays null and
        // Status stays 0.
        this.UserCardID = UserCardID;
        this.TrueName = TrueName;
        this.RewardType = rewardType;
        this.Progress = progress;
        this.NeedWorkTime = needWorkTime;
        this.Contribution = contribution;
        this.Price = price;
        this.Score = score;
    }

    public RecruitRewardItem(String RewardMemo, int status) {
        // Sets only the memo and status, leaving the user and reward fields null or zero. Such a
        // row still reports ITEM_TYPE_CONTENT unless setItemType changes it.
        this.RewardMemo = RewardMemo;
        this.Status = status;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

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

    public String getNeedWorkTime() {
        return NeedWorkTime;
    }

    public void setNeedWorkTime(String NeedWorkTime) {
        this.NeedWorkTime = NeedWorkTime;
    }

    public String getContribution() {
        return Contribution;
    }

    public void setContribution(String Contribution) {
        this.Contribution = Contribution;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String Score) {
        this.Score = Score;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getRewardMemo() {
        return RewardMemo;
    }

    public void setRewardMemo(String RewardMemo) {
        this.RewardMemo = RewardMemo;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public int getHeaderPos() {
        return headerPos;
    }

    public void setHeaderPos(int headerPos) {
        this.headerPos = headerPos;
    }

    public int getItemPos() {
        return itemPos;
    }

    public void setItemPos(int itemPos) {
        this.itemPos = itemPos;
    }

    /**
     * 分组标题返回标题类型（-99），其余返回条目类型
     */
    @Override
    public int getItemType() {
        // The header check comes first, so a header reports -99 even when its itemType was set.
        // With isHeader true and itemType 2 the result is -99; after setHeader(false) it becomes
        // 2.
        if (isHeader()){
            return -99;
        }
        return this.itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the header byte and the three ints for type and positions, then the reward data,
        // with memo and status last. The Parcel constructor reads the same sequence, so a field
        // added here must be read at the matching position there.
        dest.writeByte(this.isHeader ? (byte) 1 : (byte) 0);
        dest.writeInt(this.itemType);
        dest.writeInt(this.headerPos);
        dest.writeInt(this.itemPos);
        dest.writeString(this.UserCardID);
        dest.writeString(this.TrueName);
        dest.writeInt(this.RewardType);
        dest.writeDouble(this.Progress);
        dest.writeString(this.NeedWorkTime);
        dest.writeString(this.Contribution);
        dest.writeString(this.Score);
        dest.writeString(this.Price);
        dest.writeString(this.RewardMemo);
        dest.writeInt(this.Status);
    }

    public static final Creator<RecruitRewardItem> CREATOR = new Creator<RecruitRewardItem>() {
        @Override
        public RecruitRewardItem createFromParcel(Parcel source) {
            return new RecruitRewardItem(source);
        }

        @Override
        public RecruitRewardItem[] newArray(int size) {
            return new RecruitRewardItem[size];
        }
    };
}
