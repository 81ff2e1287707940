/*
 * Models one patrol report as a tree: a report holds two time bounds and a list of check plans,
 * and each plan holds the positions it covers. Every field has a plain getter and setter with no
 * checks, copies or defaults, so lists stay null until set and callers must guard them. The nested
 * plan and position classes are static, so they can be built without an outer report. In the plan
 * sample, each position's checkPlanId repeats its plan's checkId, 12 in both.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean;

import java.util.List;

public class DailyPatrolReport {

    /**
     * In JavaBeans terms this is a boolean property named expand: the getter is isExpand and the
     * setter is setExpand.
     */
    private boolean isExpand;

    /**
     * Both bounds are raw longs with no unit or order check, so nothing here keeps startInterval
     * at or below endInterval.
     */
    private long endInterval;
    private long startInterval;

    /**
     * The setter stores the caller's list reference as is, so later changes to that list show
     * through getCheckPlanList.
     */
    private List<CheckPlanListBean> checkPlanList;

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public long getEndInterval() {
        return endInterval;
    }

    public void setEndInterval(long endInterval) {
        this.endInterval = endInterval;
    }

    public long getStartInterval() {
        return startInterval;
    }

    public void setStartInterval(long startInterval) {
        this.startInterval = startInterval;
    }

    public List<CheckPlanListBean> getCheckPlanList() {
        return checkPlanList;
    }

    public void setCheckPlanList(List<CheckPlanListBean> checkPlanList) {
        this.checkPlanList = checkPlanList;
    }

    /**
     * One check plan: its id and name, a completion figure, a memo and the positions it visits.
     */
    public static class CheckPlanListBean {
        /**
         * checkPositionList : [{"buildName":"1栋","checkPlanId":12,"checkStatus":0,"floorName":"1层","isChecked":1,"positionId":1,"positionName":"制冷机房"},{"buildName":"1栋","checkPlanId":12,"checkStatus":0,"floorName":"1层","isChecked":1,"positionId":5,"positionName":"配电房"},{"buildName":"1栋","checkPlanId":12,"checkStatus":0,"floorName":"1层","isChecked":1,"positionId":6,"positionName":"消防室"},{"buildName":"1栋","checkPlanId":12,"checkStatus":0,"floorName":"2层","isChecked":1,"positionId":2,"positionName":"新区制冷机房"}]
         * checkId : 12
         * checkName : 巡检计划12
         */

        private int checkId;
        private String checkName;
        /**
         * Held as text, not a number, so any arithmetic or sorting on it needs parsing first.
         */
        private String completePercent;
        private String memo;
        /**
         * In the sample above, each entry's checkPlanId equals this plan's checkId (12), which
         * links a position back to its plan.
         */
        private List<CheckPositionListBean> checkPositionList;

        public int getCheckId() {
            return checkId;
        }

        public void setCheckId(int checkId) {
            this.checkId = checkId;
        }

        public String getCheckName() {
            return checkName;
        }

        public void setCheckName(String checkName) {
            this.checkName = checkName;
        }

        public String getCompletePercent() {
            return completePercent;
        }

        public void setCompletePercent(String completePercent) {
            this.completePercent = completePercent;
        }

        public List<CheckPositionListBean> getCheckPositionList() {
            return checkPositionList;
        }

        public void setCheckPositionList(List<CheckPositionListBean> checkPositionList) {
            this.checkPositionList = checkPositionList;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

    }

    /**
     * One position inside a plan, with building, floor and position names as text and its status
     * values as ints.
     */
    public static class CheckPositionListBean {
        /**
         * buildName : 1栋
         * checkPlanId : 12
         * checkStatus : 0
         * floorName : 1层
         * isChecked : 1
         * positionId : 1
         * positionName : 制冷机房
         */

        private String buildName;
        private int checkPlanId;
        private int checkStatus;
        private String floorName;
        /**
         * The getter is getIsChecked rather than isChecked because the field is an int, not a
         * boolean.
         */
        private int isChecked;
        private int positionId;
        private String positionName;

        public String getBuildName() {
            return buildName;
        }

        public void setBuildName(String buildName) {
            this.buildName = buildName;
        }

        public int getCheckPlanId() {
            return checkPlanId;
        }

        public void setCheckPlanId(int checkPlanId) {
            this.checkPlanId = checkPlanId;
        }

        public int getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(int checkStatus) {
            this.checkStatus = checkStatus;
        }

        public String getFloorName() {
            return floorName;
        }

        public void setFloorName(String floorName) {
            this.floorName = floorName;
        }

        public int getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(int isChecked) {
            this.isChecked = isChecked;
        }

        public int getPositionId() {
            return positionId;
        }

        public void setPositionId(int positionId) {
            this.positionId = positionId;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }
    }


}
