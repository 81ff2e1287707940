/*
 * Holds a day's overall completion and a timeline of periods. Each period holds its active flag
 * and plans, and each plan holds its positions with their check state and result. Apart from the
 * show flag and the plan's copy of isActive, every field comes from the response.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean;

import java.util.List;

/**
 * One day's patrol report of a point, from /go-rel/api/management/pointCheck/viewCheckReport.
 */
public class PointPositionStatusBean2 {
    /**
     * This is the whole day's figure; each plan below has its own completePercent.
     */
    private String completePercent;
    /**
     * Each entry is one period of the day with its plans. The list may be null when the response
     * omits it.
     */
    private List<TimeLineListBean> timeLineList;

    public String getCompletePercent() {
        return completePercent;
    }

    public void setCompletePercent(String completePercent) {
        this.completePercent = completePercent;
    }

    public List<TimeLineListBean> getTimeLineList() {
        return timeLineList;
    }

    public void setTimeLineList(List<TimeLineListBean> timeLineList) {
        this.timeLineList = timeLineList;
    }

    /**
     * A single period of the day, with its bounds, active flag and plans.
     */
    public static class TimeLineListBean {
        private String startInterval;
        private String endInterval;
        /** "1" the period is active */
        private String isActive;
        private List<CheckPlanListBean> checkPlanList;
        /** Local only: true expands the row. */
        private boolean show;

        public String getStartInterval() {
            return startInterval;
        }

        public void setStartInterval(String startInterval) {
            this.startInterval = startInterval;
        }

        public String getEndInterval() {
            return endInterval;
        }

        public void setEndInterval(String endInterval) {
            this.endInterval = endInterval;
        }

        public String getIsActive() {
            return isActive;
        }

        public void setIsActive(String isActive) {
            this.isActive = isActive;
        }

        public List<CheckPlanListBean> getCheckPlanList() {
            return checkPlanList;
        }

        public void setCheckPlanList(List<CheckPlanListBean> checkPlanList) {
            this.checkPlanList = checkPlanList;
        }

        /**
         * show starts as false, so a row stays collapsed until setShow(true). This is the opposite
         * sense to the show flag of CurrentPointCheckBean's rows.
         */
        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        /**
         * A single plan of a period, with its completion, remark and positions.
         */
        public static class CheckPlanListBean {
            private String checkName;
            private String completePercent;
            /**
             * The plan's remark as delivered, which may be empty.
             */
            private String memo;
            /** Copied from the period by the screen. */
            private String isActive;
            private List<CheckPositionListBean> checkPositionList;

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

            public String getMemo() {
                return memo;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public String getIsActive() {
                return isActive;
            }

            /**
             * The screen copies the period's isActive here, so a plan row can be judged without
             * its period.
             */
            public void setIsActive(String isActive) {
                this.isActive = isActive;
            }

            public List<CheckPositionListBean> getCheckPositionList() {
                return checkPositionList;
            }

            public void setCheckPositionList(List<CheckPositionListBean> checkPositionList) {
                this.checkPositionList = checkPositionList;
            }

            /**
             * A single position of a plan. checkPlanId and positionId together name which plan's
             * position this record is.
             */
            public static class CheckPositionListBean {
                private String checkPlanId;
                private String positionId;
                private String buildName;
                private String floorName;
                private String positionName;
                /** "1" checked, "2" not checked, "3" expired, "4" not started */
                private String isChecked;
                /** "1" normal, "2" abnormal */
                private String checkStatus;

                public String getCheckPlanId() {
                    return checkPlanId;
                }

                public void setCheckPlanId(String checkPlanId) {
                    this.checkPlanId = checkPlanId;
                }

                public String getPositionId() {
                    return positionId;
                }

                public void setPositionId(String positionId) {
                    this.positionId = positionId;
                }

                public String getBuildName() {
                    return buildName;
                }

                public void setBuildName(String buildName) {
                    this.buildName = buildName;
                }

                public String getFloorName() {
                    return floorName;
                }

                public void setFloorName(String floorName) {
                    this.floorName = floorName;
                }

                public String getPositionName() {
                    return positionName;
                }

                public void setPositionName(String positionName) {
                    this.positionName = positionName;
                }

                public String getIsChecked() {
                    return isChecked;
                }

                public void setIsChecked(String isChecked) {
                    this.isChecked = isChecked;
                }

                /**
                 * The result of a check; it is meaningful alongside isChecked "1".
                 */
                public String getCheckStatus() {
                    return checkStatus;
                }

                public void setCheckStatus(String checkStatus) {
                    this.checkStatus = checkStatus;
                }
            }
        }
    }
}
