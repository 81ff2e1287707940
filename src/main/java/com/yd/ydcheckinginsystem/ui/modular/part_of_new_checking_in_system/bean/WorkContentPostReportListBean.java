/*
 * Describes one entry of a post report list. It holds the post class and post numbers and names, a
 * date string, and a submitted marker kept as a String. The showOrHide flag is held only in the
 * bean. The accessors only store and return values, and nothing is derived or validated.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean;

public class WorkContentPostReportListBean {
    private String postClassNo;
    private String postNo;
    private String postClassName;
    private String postName;
    private String dateStr;
    /**
     * This marker is a String and not a boolean, so checks on it compare text, and a null value
     * means it was never set.
     */
    private String isSubmitted;

    /**
     * This starts false on every new entry and changes only through setShowOrHide. It is separate
     * from the data fields above.
     */
    private boolean showOrHide;


    public boolean isShowOrHide() {
        return showOrHide;
    }

    public void setShowOrHide(boolean showOrHide) {
        this.showOrHide = showOrHide;
    }

    public String getPostClassNo() {
        return postClassNo;
    }

    public void setPostClassNo(String postClassNo) {
        this.postClassNo = postClassNo;
    }

    public String getPostNo() {
        return postNo;
    }

    public void setPostNo(String postNo) {
        this.postNo = postNo;
    }

    public String getPostClassName() {
        return postClassName;
    }

    public void setPostClassName(String postClassName) {
        this.postClassName = postClassName;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getIsSubmitted() {
        return isSubmitted;
    }

    public void setIsSubmitted(String isSubmitted) {
        this.isSubmitted = isSubmitted;
    }


}
