/*
 * Describes one post and the reports due for it: codes and names for the post and its class, a
 * date label, a point code, and a list of report entries. Every value, flags included, is a
 * String, so codes such as 0001 keep their leading zeros. Accessors only store and return fields
 * with no checks, so reportList is null until set.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean;

import java.util.List;

public class PostReportListBean {

    /**
     * postClassNo : 0001
     * postNo : 0001
     * postClassName : 保安部
     * postName : 岗位总控室
     * dateStr : 3月中旬
     * pointNo : 0001
     * reportList : [{"isSubmitted":"0","reportName":"日报1","startTime":"2019-10-15","endTime":"2019-10-30","reportTypeId":"0001"}]
     */

    private String postClassNo;
    private String postNo;
    private String postClassName;
    private String postName;
    /**
     * Free text with no parsing here, so this class never compares or sorts it as a date.
     */
    private String dateStr;
    private String pointNo;
    /**
     * The setter keeps the given reference; null and empty lists are both stored as given.
     */
    private List<ReportListBean> reportList;

    public String getPostClassNo() {
        return postClassNo;
    }

    public void setPostClassNo(String postClassNo) {
        this.postClassNo = postClassNo;
    }

    public String getPostNo() {
        return postNo;
    }

    public void setPostNo(String postNo) {
        this.postNo = postNo;
    }

    public String getPostClassName() {
        return postClassName;
    }

    public void setPostClassName(String postClassName) {
        this.postClassName = postClassName;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getPointNo() {
        return pointNo;
    }

    public void setPointNo(String pointNo) {
        this.pointNo = pointNo;
    }

    public List<ReportListBean> getReportList() {
        return reportList;
    }

    public void setReportList(List<ReportListBean> reportList) {
        this.reportList = reportList;
    }

    /**
     * One report entry for the post, with name, date range, type code and submitted flag.
     */
    public static class ReportListBean {
        /**
         * isSubmitted : 0
         * reportName : 日报1
         * startTime : 2019-10-15
         * endTime : 2019-10-30
         * reportTypeId : 0001
         */

        private String isSubmitted;
        private String reportName;
        /**
         * startTime and endTime stay as text; any range check or ordering must parse them first.
         */
        private String startTime;
        private String endTime;
        private String reportTypeId;

        public String getReportName() {
            return reportName;
        }

        public void setReportName(String reportName) {
            this.reportName = reportName;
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

        /**
         * Returns the flag as a String, so callers compare against string values, not ints or
         * booleans.
         */
        public String getIsSubmitted() {
            return isSubmitted;
        }

        public void setIsSubmitted(String isSubmitted) {
            this.isSubmitted = isSubmitted;
        }

        public String getReportTypeId() {
            return reportTypeId;
        }

        public void setReportTypeId(String reportTypeId) {
            this.reportTypeId = reportTypeId;
        }
    }
}
