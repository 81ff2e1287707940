/*
 * Holds a user's work for the day. The top level carries three summary values and the start and
 * end of the working time. Below them is a timeline list. Each timeline entry has a start and end
 * interval and a list of check plans. Each plan has an id, a name and a count of positions not yet
 * checked. All values are Strings, so any counting or time conversion happens wherever these
 * getters are read. The nested lists are returned as stored, not copied.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean;

import java.util.List;

/**
 * The user's work of the day, from /go-rel/api/workContent/myWork.
 * workingStartTime and workingEndTime are Unix time strings.
 */
public class WorkContentBean {
    /**
     * Completion of the user's post reports, kept as text in the form the answer gives it.
     */
    private String postReportCompletePercent;
    /**
     * Completion for the whole team, kept as text like the one above.
     */
    private String allTeamCompletePercent;
    /**
     * A count kept as a String; parse it before doing arithmetic.
     */
    private String checkReportSubmitNum;
    private String workingStartTime;
    private String workingEndTime;
    /**
     * Null when never set; each entry is one interval of the day's timeline.
     */
    private List<CheckPostTimeLineListBean> checkPostTimeLineList;

    public String getPostReportCompletePercent() {
        return postReportCompletePercent;
    }

    public void setPostReportCompletePercent(String postReportCompletePercent) {
        this.postReportCompletePercent = postReportCompletePercent;
    }

    public String getAllTeamCompletePercent() {
        return allTeamCompletePercent;
    }

    public void setAllTeamCompletePercent(String allTeamCompletePercent) {
        this.allTeamCompletePercent = allTeamCompletePercent;
    }

    public String getCheckReportSubmitNum() {
        return checkReportSubmitNum;
    }

    public void setCheckReportSubmitNum(String checkReportSubmitNum) {
        this.checkReportSubmitNum = checkReportSubmitNum;
    }

    public String getWorkingStartTime() {
        return workingStartTime;
    }

    public void setWorkingStartTime(String workingStartTime) {
        this.workingStartTime = workingStartTime;
    }

    public String getWorkingEndTime() {
        return workingEndTime;
    }

    public void setWorkingEndTime(String workingEndTime) {
        this.workingEndTime = workingEndTime;
    }

    public List<CheckPostTimeLineListBean> getCheckPostTimeLineList() {
        return checkPostTimeLineList;
    }

    public void setCheckPostTimeLineList(List<CheckPostTimeLineListBean> checkPostTimeLineList) {
        this.checkPostTimeLineList = checkPostTimeLineList;
    }

    /**
     * One interval on the timeline, with the check plans that fall in it.
     */
    public static class CheckPostTimeLineListBean {
        /**
         * Both bounds are strings; nothing here orders them or checks that start comes before end.
         */
        private String startInterval;
        private String endInterval;
        private List<CheckPlanListBean> checkPlanList;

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
         * A check plan inside an interval, named and identified by a string id.
         */
        public static class CheckPlanListBean {
            private String checkId;
            private String checkName;
            /**
             * A count as text, so "0" must be compared as a string or parsed first.
             */
            private String unCheckedPositionNum;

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

            public String getUnCheckedPositionNum() {
                return unCheckedPositionNum;
            }

            public void setUnCheckedPositionNum(String unCheckedPositionNum) {
                this.unCheckedPositionNum = unCheckedPositionNum;
            }
        }
    }
}
