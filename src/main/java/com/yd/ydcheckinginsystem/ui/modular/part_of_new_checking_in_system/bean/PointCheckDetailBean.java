/*
 * Holds one patrol record: where it was done (building, floor, position), when, who did it, an
 * origin place and a memo. It also holds two nested lists, one of picture paths and one of checked
 * work items. Every value is kept as a String and returned unchanged. The two lists are returned
 * as stored, so a caller that edits them edits this bean.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean;

import java.util.List;

/**
 * One patrol record, from /go-rel/api/management/pointCheck/detail.
 */
public class PointCheckDetailBean {
    private String buildName;
    private String floorName;
    /**
     * Building, floor and position together locate the record; each is a separate string.
     */
    private String position;
    /** Unix time string */
    private String addTime;
    private String trueName;
    private String originPlace;
    private String memo;
    /**
     * Null if never set; a reader should check it before iterating.
     */
    private List<PicListBean> picList;
    /**
     * Each item pairs a work item with its parent type name and a check status.
     */
    private List<WorkItemsBean> workItems;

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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getOriginPlace() {
        return originPlace;
    }

    public void setOriginPlace(String originPlace) {
        this.originPlace = originPlace;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public List<PicListBean> getPicList() {
        return picList;
    }

    public void setPicList(List<PicListBean> picList) {
        this.picList = picList;
    }

    public List<WorkItemsBean> getWorkItems() {
        return workItems;
    }

    public void setWorkItems(List<WorkItemsBean> workItems) {
        this.workItems = workItems;
    }

    /**
     * Wraps a single path string, so each picture is one bean in the list.
     */
    public static class PicListBean {
        private String urlPath;

        public String getUrlPath() {
            return urlPath;
        }

        public void setUrlPath(String urlPath) {
            this.urlPath = urlPath;
        }
    }

    /**
     * One line of the patrol's work list, grouped under a parent type by name.
     */
    public static class WorkItemsBean {
        private String parentTypeName;
        private String workItemName;
        /**
         * Kept as text; its values are not given here, so compare it as a string.
         */
        private String checkStatus;

        public String getParentTypeName() {
            return parentTypeName;
        }

        public void setParentTypeName(String parentTypeName) {
            this.parentTypeName = parentTypeName;
        }

        public String getWorkItemName() {
            return workItemName;
        }

        public void setWorkItemName(String workItemName) {
            this.workItemName = workItemName;
        }

        public String getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(String checkStatus) {
            this.checkStatus = checkStatus;
        }
    }
}
