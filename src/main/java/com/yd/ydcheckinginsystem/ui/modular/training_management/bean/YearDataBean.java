/*
 * Holds a Month label and a CompleteRate, both as text, plus a selected flag.
 */
package com.yd.ydcheckinginsystem.ui.modular.training_management.bean;

public class YearDataBean {

    private String Month;
    private String CompleteRate;
    /**
     * selected starts false and changes only through setSelected; no other field depends on it.
     */
    private boolean selected;

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getCompleteRate() {
        return CompleteRate;
    }

    public void setCompleteRate(String completeRate) {
        CompleteRate = completeRate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
