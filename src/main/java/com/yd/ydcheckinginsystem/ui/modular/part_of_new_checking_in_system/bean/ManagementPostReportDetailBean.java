/*
 * Holds one report of a post as a name plus a list of post classes, each with a post name, a class
 * name and a list of picture strings. The outer bean also carries a view flag that belongs to no
 * answer field. Each getter returns its field as stored.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One report of a post, from /go-rel/api/management/postReport/detail.
 */
public class ManagementPostReportDetailBean {
    private String reportName;
    /**
     * The list is returned as stored, not copied, so changes through the getter change this bean.
     */
    private List<PostClassListBean> postClassList;
    /** Local only: true expands the row. */
    private boolean showOrHide;

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public List<PostClassListBean> getPostClassList() {
        return postClassList;
    }

    public void setPostClassList(List<PostClassListBean> postClassList) {
        this.postClassList = postClassList;
    }

    /**
     * A boolean field starts false, so every row is collapsed until code sets it.
     */
    public boolean isShowOrHide() {
        return showOrHide;
    }

    public void setShowOrHide(boolean showOrHide) {
        this.showOrHide = showOrHide;
    }

    public static class PostClassListBean {
        private String postName;
        private String postClassName;
        /**
         * ArrayList rather than List, so the setter only takes that concrete class.
         */
        private ArrayList<String> picList;

        public String getPostName() {
            return postName;
        }

        public void setPostName(String postName) {
            this.postName = postName;
        }

        public String getPostClassName() {
            return postClassName;
        }

        public void setPostClassName(String postClassName) {
            this.postClassName = postClassName;
        }

        public ArrayList<String> getPicList() {
            return picList;
        }

        public void setPicList(ArrayList<String> picList) {
            this.picList = picList;
        }
    }
}
