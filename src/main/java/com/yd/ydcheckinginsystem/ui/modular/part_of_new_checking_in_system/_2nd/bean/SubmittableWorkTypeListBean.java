/*
 * Holds four flags for which work types can be submitted: area, other-work reports, point checks
 * and post reports. Each flag is a String with plain accessors, so callers compare text values,
 * and a flag that is never set stays null.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean;

public class SubmittableWorkTypeListBean {

    /**
     * hasArea : 1
     * hasOtherWorkReport : 1
     * hasPointCheck : 1
     * hasPostReport : 1
     */

    private String hasArea;
    private String hasOtherWorkReport;
    private String hasPointCheck;
    private String hasPostReport;

    public String getHasArea() {
        return hasArea;
    }

    public void setHasArea(String hasArea) {
        this.hasArea = hasArea;
    }

    public String getHasOtherWorkReport() {
        return hasOtherWorkReport;
    }

    public void setHasOtherWorkReport(String hasOtherWorkReport) {
        this.hasOtherWorkReport = hasOtherWorkReport;
    }

    public String getHasPointCheck() {
        return hasPointCheck;
    }

    public void setHasPointCheck(String hasPointCheck) {
        this.hasPointCheck = hasPointCheck;
    }

    public String getHasPostReport() {
        return hasPostReport;
    }

    public void setHasPostReport(String hasPostReport) {
        this.hasPostReport = hasPostReport;
    }
}
