/*
 * Holds one point's patrol completion as three strings: its number, its name and a completion
 * value. Nothing is computed here; each getter returns the value as stored.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean;

/**
 * One point's patrol completion, from /go-rel/api/management/pointCheck/list.
 */
public class PointCheckListBean {
    private String pointNo;
    private String pointName;
    /** for example "100%" */
    private String mustCheckPositionCompletePercent;

    public String getPointNo() {
        return pointNo;
    }

    public void setPointNo(String pointNo) {
        this.pointNo = pointNo;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    /**
     * Returned as text, percent sign included, so a numeric use must strip the "%" before parsing;
     * "100%" would become 100.
     */
    public String getMustCheckPositionCompletePercent() {
        return mustCheckPositionCompletePercent;
    }

    public void setMustCheckPositionCompletePercent(String mustCheckPositionCompletePercent) {
        this.mustCheckPositionCompletePercent = mustCheckPositionCompletePercent;
    }
}
