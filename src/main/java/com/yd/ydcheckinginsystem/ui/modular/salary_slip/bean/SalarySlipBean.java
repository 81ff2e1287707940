/*
 * Plain data holder for one salary slip row: month, schedule count and the three wage amounts are
 * kept as strings exactly as supplied, with status and type as ints, and the getters and setters
 * do no conversion or checking.
 */
package com.yd.ydcheckinginsystem.ui.modular.salary_slip.bean;

public class SalarySlipBean {
    private String month;
    /**
     * Kept as a String, so callers must parse it themselves before any counting or arithmetic.
     */
    private String scheduleCount;
    private String baseWages;
    private String otherWages;
    /**
     * Stored on its own; nothing here checks that it equals baseWages plus otherWages.
     */
    private String totalWages;
    private int status;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getScheduleCount() {
        return scheduleCount;
    }

    public void setScheduleCount(String scheduleCount) {
        this.scheduleCount = scheduleCount;
    }

    public String getBaseWages() {
        return baseWages;
    }

    public void setBaseWages(String baseWages) {
        this.baseWages = baseWages;
    }

    public String getOtherWages() {
        return otherWages;
    }

    public void setOtherWages(String otherWages) {
        this.otherWages = otherWages;
    }

    public String getTotalWages() {
        return totalWages;
    }

    public void setTotalWages(String totalWages) {
        this.totalWages = totalWages;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
