/*
 * Holds one selectable point as three strings: its number, its name and the area flag. Each getter
 * returns, and each setter stores, its field unchanged. Because hasArea is a String, it is
 * compared as text, not as a number.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean;

/**
 * One point the manager can pick, from /go-rel/api/management/pointList.
 */
public class PostListBean {
    private String pointNo;
    private String pointName;
    /** "1" the point is divided into areas */
    private String hasArea;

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
     * Null when the value was never set; the flag's meaning is in the field's own comment.
     */
    public String getHasArea() {
        return hasArea;
    }

    public void setHasArea(String hasArea) {
        this.hasArea = hasArea;
    }
}
