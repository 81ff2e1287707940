package com.yd.ydcheckinginsystem.ui.modular.recruit.bean;

/**
 * One recruiting reward the user got since last time, from NoticeList_Newest.aspx (RecruitRewardLogList).
 */
public class RecruitRewardLogListBean {
    /** the recruit the reward is for */
    private String TrueName;
    /** 2 special reward, else normal */
    private int RewardType;
    private String Price;
    private String RewardMemo;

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
}
