/*
 * Carries a point's recruiting page as plain fields: the point's number and name, a referral code
 * URL, several free-text memo sections, and a list of items that each hold a single Url. Every
 * getter returns the stored object itself, so a caller that changes the list returned by
 * getItemList changes this bean.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.bean;

import java.util.List;

/**
 * A point's recruiting page, from Recruit_PointRecruitInfo.aspx.
 */
public class SharingPageBean {
    /**
     * Field names keep their capitals. A name-based deserialiser matches keys letter for letter,
     * so renaming any field would leave it unset.
     */
    private String PointNO;
    private String PointName;
    private String ReferralCodeUrl;
    private String CaptainMemo;
    private String Introduce;
    private String StayMemo;
    private String WagesMemo;
    private String OtherMemo;
    private String RecruitMemo;
    /**
     * Null when nothing was set. Callers must check before iterating.
     */
    private List<ItemListBean> ItemList;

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

    public String getReferralCodeUrl() {
        return ReferralCodeUrl;
    }

    public void setReferralCodeUrl(String ReferralCodeUrl) {
        this.ReferralCodeUrl = ReferralCodeUrl;
    }

    public String getCaptainMemo() {
        return CaptainMemo;
    }

    public void setCaptainMemo(String CaptainMemo) {
        this.CaptainMemo = CaptainMemo;
    }

    public String getIntroduce() {
        return Introduce;
    }

    public void setIntroduce(String Introduce) {
        this.Introduce = Introduce;
    }

    public String getStayMemo() {
        return StayMemo;
    }

    public void setStayMemo(String StayMemo) {
        this.StayMemo = StayMemo;
    }

    public String getWagesMemo() {
        return WagesMemo;
    }

    public void setWagesMemo(String WagesMemo) {
        this.WagesMemo = WagesMemo;
    }

    public String getOtherMemo() {
        return OtherMemo;
    }

    public void setOtherMemo(String OtherMemo) {
        this.OtherMemo = OtherMemo;
    }

    public String getRecruitMemo() {
        return RecruitMemo;
    }

    public void setRecruitMemo(String RecruitMemo) {
        this.RecruitMemo = RecruitMemo;
    }

    /**
     * Returns the same list instance, not a copy.
     */
    public List<ItemListBean> getItemList() {
        return ItemList;
    }

    public void setItemList(List<ItemListBean> ItemList) {
        this.ItemList = ItemList;
    }

    /**
     * A static nested class, so it can be built or parsed without an outer SharingPageBean.
     */
    public static class ItemListBean {
        private String Url;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }
}
