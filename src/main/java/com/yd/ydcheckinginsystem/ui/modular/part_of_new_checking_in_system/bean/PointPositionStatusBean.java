/*
 * Carries a check-status summary in two parts. The first part is a checked-position total and a
 * must-check percentage, both as strings. The second part is two lists: extra checked positions,
 * and must-check plans that each hold their own list of position statuses. Each extra position and
 * each plan has an expand flag that lives only in the bean. Position entries look similar in the
 * two lists, but their checkStatus and isChecked fields differ in type. Code that reads both lists
 * must convert between String and int. No field is validated, and every list getter returns the
 * stored reference.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean;

import java.util.List;

public class PointPositionStatusBean {

    /**
     * The total and the percentage are plain strings, so no number format is enforced and a caller
     * must parse them.
     */
    private String checkedPositionTotalNum;
    private String mustCheckPlanPercent;
    /**
     * Both lists start as null and stay null until their setters run, so an absent list must be
     * told apart from an empty one.
     */
    private List<OtherCheckPositionBean> otherCheckPosition;
    private List<MustCheckPlanBean> mustCheckPlan;

    public String getCheckedPositionTotalNum() {
        return checkedPositionTotalNum;
    }

    public void setCheckedPositionTotalNum(String checkedPositionTotalNum) {
        this.checkedPositionTotalNum = checkedPositionTotalNum;
    }

    public String getMustCheckPlanPercent() {
        return mustCheckPlanPercent;
    }

    public void setMustCheckPlanPercent(String mustCheckPlanPercent) {
        this.mustCheckPlanPercent = mustCheckPlanPercent;
    }

    public List<MustCheckPlanBean> getMustCheckPlan() {
        return mustCheckPlan;
    }

    public void setMustCheckPlan(List<MustCheckPlanBean> mustCheckPlan) {
        this.mustCheckPlan = mustCheckPlan;
    }

    public List<OtherCheckPositionBean> getOtherCheckPosition() {
        return otherCheckPosition;
    }

    public void setOtherCheckPosition(List<OtherCheckPositionBean> otherCheckPosition) {
        this.otherCheckPosition = otherCheckPosition;
    }

    public static class OtherCheckPositionBean {
        /**
         * This flag starts false on each new instance and changes only through its setter.
         */
        private boolean expandOrNotExpand;

        public boolean isExpandOrNotExpand() {
            return expandOrNotExpand;
        }

        public void setExpandOrNotExpand(boolean expandOrNotExpand) {
            this.expandOrNotExpand = expandOrNotExpand;
        }

        private String buildName;
        private String checkPlanId;
        /**
         * In this class checkStatus and isChecked are Strings. The matching fields in
         * PositionStatusBean are ints, so the same status has to be handled as text here and as a
         * number there.
         */
        private String checkStatus;
        private String floorName;
        private String isChecked;
        private String positionId;
        private String positionName;

        public String getBuildName() {
            return buildName;
        }

        public void setBuildName(String buildName) {
            this.buildName = buildName;
        }

        public String getCheckPlanId() {
            return checkPlanId;
        }

        public void setCheckPlanId(String checkPlanId) {
            this.checkPlanId = checkPlanId;
        }

        public String getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(String checkStatus) {
            this.checkStatus = checkStatus;
        }

        public String getFloorName() {
            return floorName;
        }

        public void setFloorName(String floorName) {
            this.floorName = floorName;
        }

        public String getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(String isChecked) {
            this.isChecked = isChecked;
        }

        public String getPositionId() {
            return positionId;
        }

        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }
    }

    public static class MustCheckPlanBean {

        private String checkName;
        /**
         * The start and end times are stored as given; nothing checks their format or that the
         * start comes before the end.
         */
        private String endTime;
        /**
         * This is a per-plan percentage, separate from mustCheckPlanPercent on the outer object.
         * Nothing links the two values.
         */
        private String percent;
        private String startTime;
        /**
         * This holds the statuses of the positions under this plan. It is null until set.
         */
        private List<PositionStatusBean> positionStatus;
        /**
         * 点位上是否记录展开不展开
         */
        private boolean expandOrNotExpand;

        public boolean isExpandOrNotExpand() {
            return expandOrNotExpand;
        }

        public void setExpandOrNotExpand(boolean expandOrNotExpand) {
            this.expandOrNotExpand = expandOrNotExpand;
        }

        public String getCheckName() {
            return checkName;
        }

        public void setCheckName(String checkName) {
            this.checkName = checkName;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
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

        public List<PositionStatusBean> getPositionStatus() {
            return positionStatus;
        }

        public void setPositionStatus(List<PositionStatusBean> positionStatus) {
            this.positionStatus = positionStatus;
        }

        /**
         * This has the same location and id fields as OtherCheckPositionBean, but it has no expand
         * flag and keeps its two status fields as ints.
         */
        public static class PositionStatusBean {

            private String buildName;
            private String checkPlanId;
            /**
             * As an int primitive this is 0 until set, so an unset status cannot be told apart
             * from a status whose value is 0.
             */
            private int checkStatus;
            private String floorName;
            /**
             * Like checkStatus, this is 0 by default, and no range is enforced on it.
             */
            private int isChecked;
            private String positionId;
            private String positionName;

            public String getBuildName() {
                return buildName;
            }

            public void setBuildName(String buildName) {
                this.buildName = buildName;
            }

            public String getCheckPlanId() {
                return checkPlanId;
            }

            public void setCheckPlanId(String checkPlanId) {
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

            public String getPositionId() {
                return positionId;
            }

            public void setPositionId(String positionId) {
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
}
