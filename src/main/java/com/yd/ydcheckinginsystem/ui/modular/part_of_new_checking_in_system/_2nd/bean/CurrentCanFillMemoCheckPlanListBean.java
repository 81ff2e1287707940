/*
 * Holds one period with a start and an end time, plus the check plans that fall in it. Each plan
 * carries its id, name, own start time and current remark. The fields are filled from the response
 * by name through the setters or reflection.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean;

import java.util.List;

/**
 * One time period whose check plans can still take a remark, from
 * /go-rel/api/workContent/pointCheck/currentCanFillMemoCheckPlanList. Times are Unix time strings.
 */
public class CurrentCanFillMemoCheckPlanListBean {
    private String startTime;
    private String endTime;
    /**
     * Each entry is one plan of this period. The list may be null when the response has no such
     * field.
     */
    private List<CheckPlanListBean> checkPlanList;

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

    public List<CheckPlanListBean> getCheckPlanList() {
        return checkPlanList;
    }

    public void setCheckPlanList(List<CheckPlanListBean> checkPlanList) {
        this.checkPlanList = checkPlanList;
    }

    public static class CheckPlanListBean {
        private String checkId;
        private String checkName;
        /**
         * This is the plan's own start time, separate from the period's startTime above.
         */
        private String startTime;
        /**
         * The remark as the server has it, which may be empty when none was written yet.
         */
        private String memo;

        public String getCheckId() {
            return checkId;
        }

        public void setCheckId(String checkId) {
            this.checkId = checkId;
        }

        public String getCheckName() {
            return checkName;
        }

        public void setCheckName(String checkName) {
            this.checkName = checkName;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }
    }
}
