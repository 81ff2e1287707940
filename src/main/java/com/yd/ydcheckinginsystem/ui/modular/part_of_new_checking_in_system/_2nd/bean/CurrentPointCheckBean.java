/*
 * Carries two timelines for a point. The first is the patrol intervals, each nesting plans, and
 * each plan nesting the positions to report. The second is the other intervals, which carry only
 * their bounds. Only the show flag of a patrol row is set locally; every other field comes from
 * the response.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean;

import java.util.List;

/**
 * The point's patrol timeline, from /go-rel/api/workContent/pointCheck/currentPointCheck.
 * Interval ends are Unix time strings.
 */
public class CurrentPointCheckBean {
    /**
     * Each entry is one patrol interval with its plans. The list may be null when the response
     * omits it.
     */
    private List<CheckPostTimeLineListBean> checkPostTimeLineList;
    /**
     * These intervals have no plans or positions, only start and end.
     */
    private List<OtherTimeCheckPositionTimeLineListBean> otherTimeCheckPositionTimeLineList;

    public List<CheckPostTimeLineListBean> getCheckPostTimeLineList() {
        return checkPostTimeLineList;
    }

    public void setCheckPostTimeLineList(List<CheckPostTimeLineListBean> checkPostTimeLineList) {
        this.checkPostTimeLineList = checkPostTimeLineList;
    }

    public List<OtherTimeCheckPositionTimeLineListBean> getOtherTimeCheckPositionTimeLineList() {
        return otherTimeCheckPositionTimeLineList;
    }

    public void setOtherTimeCheckPositionTimeLineList(List<OtherTimeCheckPositionTimeLineListBean> otherTimeCheckPositionTimeLineList) {
        this.otherTimeCheckPositionTimeLineList = otherTimeCheckPositionTimeLineList;
    }

    public static class CheckPostTimeLineListBean {
        private String startInterval;
        private String endInterval;
        /**
         * Each entry is one plan inside this interval.
         */
        private List<CheckPlanListBean> checkPlanList;
        /** Local only: true collapses the row's plan list. */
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

        public List<CheckPlanListBean> getCheckPlanList() {
            return checkPlanList;
        }

        public void setCheckPlanList(List<CheckPlanListBean> checkPlanList) {
            this.checkPlanList = checkPlanList;
        }

        /**
         * show is a plain boolean and starts as false, so a row's plan list is not collapsed until
         * setShow(true).
         */
        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public static class CheckPlanListBean {
            private String checkName;
            /**
             * Kept as the string the server sends; no number is parsed here.
             */
            private String completePercent;
            /**
             * Each entry is one position this plan covers, with its building, floor and position
             * names.
             */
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

            public List<CheckPositionListBean> getCheckPositionList() {
                return checkPositionList;
            }

            public void setCheckPositionList(List<CheckPositionListBean> checkPositionList) {
                this.checkPositionList = checkPositionList;
            }

            /**
             * A single position of a plan, named by building, floor and position.
             */
            public static class CheckPositionListBean {
                private String buildName;
                private String floorName;
                private String positionName;
                /** "1" reported */
                private String isChecked;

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

                /**
                 * Compare with "1" to tell whether the position has been reported.
                 */
                public String getIsChecked() {
                    return isChecked;
                }

                public void setIsChecked(String isChecked) {
                    this.isChecked = isChecked;
                }
            }
        }
    }

    /**
     * Only the interval bounds come in here; this type has no plan list.
     */
    public static class OtherTimeCheckPositionTimeLineListBean {
        private String startInterval;
        private String endInterval;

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
    }
}
