/*
 * Holds one post's job reports for the day as three nested levels. The top level carries a report
 * id and a list of report types. Each type has a code, a name, a time window and a list of report
 * rows. Each row has an int item id, a name, a photo list and a local list of removed server
 * photos. Each photo holds a path and a local flag that marks it as coming from the server. The
 * lists are ArrayLists returned as stored, so edits through the getters change the bean itself.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's job reports of the day, from /go-rel/api/workContent/postReport/detail.
 */
public class WorkContentPointReportDetailBean {
    /**
     * The id of the whole day's report, kept as a String, unlike the int ids of its rows.
     */
    private String postReportId;
    /**
     * Null if never set; the types it holds are duty, 5S or other, by their codes.
     */
    private List<PostReportTypeListBean> postReportTypeList;

    public String getPostReportId() {
        return postReportId;
    }

    public void setPostReportId(String postReportId) {
        this.postReportId = postReportId;
    }

    public List<PostReportTypeListBean> getPostReportTypeList() {
        return postReportTypeList;
    }

    public void setPostReportTypeList(List<PostReportTypeListBean> postReportTypeList) {
        this.postReportTypeList = postReportTypeList;
    }

    /**
     * One type of report, with its time window and its rows.
     */
    public static class PostReportTypeListBean {
        /** "1" duty, "2" 5S, "3" other */
        private String reportType;
        private String reportTypeName;
        /** Unix time string */
        private String reportStartTime;
        /** Unix time string */
        private String reportEndTime;
        /**
         * The rows of this report type; each row is one named item with photos.
         */
        private List<ReportListBean> reportList;

        public String getReportType() {
            return reportType;
        }

        public void setReportType(String reportType) {
            this.reportType = reportType;
        }

        public String getReportTypeName() {
            return reportTypeName;
        }

        public void setReportTypeName(String reportTypeName) {
            this.reportTypeName = reportTypeName;
        }

        public String getReportStartTime() {
            return reportStartTime;
        }

        public void setReportStartTime(String reportStartTime) {
            this.reportStartTime = reportStartTime;
        }

        public String getReportEndTime() {
            return reportEndTime;
        }

        public void setReportEndTime(String reportEndTime) {
            this.reportEndTime = reportEndTime;
        }

        public List<ReportListBean> getReportList() {
            return reportList;
        }

        public void setReportList(List<ReportListBean> reportList) {
            this.reportList = reportList;
        }

        /**
         * One named report row; its photos and removed photos are kept in separate lists.
         */
        public static class ReportListBean {
            /** 0 for a row not saved yet */
            private int postReportItemId;
            private String reportName;
            /**
             * Holds both server photos and photos added on the device; each photo's own flag tells
             * them apart.
             */
            private ArrayList<PhotoListBean> photoList;
            /** Local only: server photos the user removed. */
            private ArrayList<String> removedPhotoList;

            public int getPostReportItemId() {
                return postReportItemId;
            }

            public void setPostReportItemId(int postReportItemId) {
                this.postReportItemId = postReportItemId;
            }

            public String getReportName() {
                return reportName;
            }

            public void setReportName(String reportName) {
                this.reportName = reportName;
            }

            public ArrayList<PhotoListBean> getPhotoList() {
                return photoList;
            }

            public void setPhotoList(ArrayList<PhotoListBean> photoList) {
                this.photoList = photoList;
            }

            /**
             * Null until code sets it, so a caller must create the list before adding to it.
             */
            public ArrayList<String> getRemovedPhotoList() {
                return removedPhotoList;
            }

            public void setRemovedPhotoList(ArrayList<String> removedPhotoList) {
                this.removedPhotoList = removedPhotoList;
            }

            /**
             * One photo as a path string plus the local flag.
             */
            public static class PhotoListBean {
                private String urlPath;
                /** Local only. */
                private boolean fromTheServer;

                public String getUrlPath() {
                    return urlPath;
                }

                public void setUrlPath(String urlPath) {
                    this.urlPath = urlPath;
                }

                /**
                 * A boolean starts false, so a photo counts as from the server only where code
                 * sets the flag.
                 */
                public boolean isFromTheServer() {
                    return fromTheServer;
                }

                public void setFromTheServer(boolean fromTheServer) {
                    this.fromTheServer = fromTheServer;
                }
            }
        }
    }
}
