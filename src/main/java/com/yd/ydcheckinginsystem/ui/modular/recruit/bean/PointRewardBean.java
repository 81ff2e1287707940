/*
 * Plain holder for a point's reward settings, with getters and setters only. It is not Parcelable,
 * so it cannot be put into an Intent or Bundle as a Parcelable.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.bean;

public class PointRewardBean {
    private int RewardType;
    /**
     * Contribution and Score are ints here, while RecruitRewardItem keeps its Contribution and
     * Score as strings, so moving values between the two needs conversion.
     */
    private int Contribution;
    private int Score;
    /**
     * Price is kept as a string, exactly as given, with no numeric rounding.
     */
    private String Price;
    private String Memo;
    private String PointName;

    public int getRewardType() {
        return RewardType;
    }

    public void setRewardType(int rewardType) {
        RewardType = rewardType;
    }

    public int getContribution() {
        return Contribution;
    }

    public void setContribution(int contribution) {
        Contribution = contribution;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }
}
