/*
 * Holds one check plan's status: its name, a completion percent, a start and an end time, and a
 * list of positions. Each position carries its name and a checked-state code. Every value is a
 * String and is returned as stored; the meaning of the state codes is in the field's own comment.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean;

import java.util.List;

/**
 * One check plan's positions, from /go-rel/api/workContent/pointCheck/checkPlanStatus.
 */
public class WorkContentPointCheckCheckPlanStatusBean {
    private String checkName;
    /**
     * Text, not a number; a numeric use has to parse it.
     */
    private String percent;
    /**
     * Start and end are kept as separate strings with no check that one precedes the other.
     */
    private String startTime;
    private String endTime;
    /**
     * Returned as stored, so edits through the getter reach this bean.
     */
    private List<PositionStatusBean> positionStatus;

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<PositionStatusBean> getPositionStatus() {
        return positionStatus;
    }

    public void setPositionStatus(List<PositionStatusBean> positionStatus) {
        this.positionStatus = positionStatus;
    }

    /**
     * One position of the plan, with its state code.
     */
    public static class PositionStatusBean {
        private String positionName;
        /** "1" checked, "2" not checked, "3" expired */
        private String isChecked;

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        /**
         * Compare against "1", "2" or "3" as strings; any other value has no meaning in these
         * beans.
         */
        public String getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(String isChecked) {
            this.isChecked = isChecked;
        }
    }
}
