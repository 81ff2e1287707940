/*
 * Public-field container for a report submission: the date, the post, point and class numbers, a
 * report id, a removed-item string, and report items with their photo and removed-image lists.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean;

import java.util.ArrayList;

public class WorkContentPointReportAddBean {

    public String date;
    public String postNo;
    public String pointNo;
    public String postClassNo;
    public int postReportId;
    public ArrayList<ReportListBean> reportList;
    public String removedItem;

    public static class ReportListBean {

        /**
         * These lists are null unless assigned directly, because there is no constructor or
         * setter.
         */
        public int postReportItemId;
        public int reportType;
        public String reportName;
        public ArrayList<String> photoList;
        public ArrayList<String> removedImg;
    }
}
