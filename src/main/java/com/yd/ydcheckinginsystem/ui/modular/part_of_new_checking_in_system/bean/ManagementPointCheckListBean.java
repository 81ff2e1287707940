/*
 * Groups report entries under one post name. The outer object keeps the post name and a list of
 * nested report entries. Each entry keeps a report name, a submitted count, a report type id and
 * post and point numbers, all as strings. None of these values is parsed or checked. The list
 * getter returns the same list object that was set, so changes made through it are seen by every
 * holder of the bean.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean;

import java.util.List;

public class ManagementPointCheckListBean {
    private String postName;
    /**
     * Stays null until setReportList is called; callers must check for null before they iterate.
     */
    private List<ReportListBean> reportList;

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public List<ReportListBean> getReportList() {
        return reportList;
    }

    public void setReportList(List<ReportListBean> reportList) {
        this.reportList = reportList;
    }

    public static class ReportListBean {
        private String reportName;
        /**
         * This is kept as text and not as a number, so a caller must convert it before any
         * counting or comparing.
         */
        private String submittedNum;
        private String reportTypeId;

        private String postNo;

        private String pointNo;

        public String getReportName() {
            return reportName;
        }

        public void setReportName(String reportName) {
            this.reportName = reportName;
        }

        public String getSubmittedNum() {
            return submittedNum;
        }

        public void setSubmittedNum(String submittedNum) {
            this.submittedNum = submittedNum;
        }

        public String getReportTypeId() {
            return reportTypeId;
        }

        public void setReportTypeId(String reportTypeId) {
            this.reportTypeId = reportTypeId;
        }

        public String getPostNo() {
            return postNo;
        }

        public void setPostNo(String postNo) {
            this.postNo = postNo;
        }

        public String getPointNo() {
            return pointNo;
        }

        public void setPointNo(String pointNo) {
            this.pointNo = pointNo;
        }
    }
}
