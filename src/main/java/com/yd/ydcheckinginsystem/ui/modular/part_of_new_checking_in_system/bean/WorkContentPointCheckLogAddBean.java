/*
 * Collects one check-log record for a position: an add time, a picture string, a point number, a
 * memo, a numeric position id and a list of work-item results. Each result pairs a check status
 * with a work item id and a check plan id, all ints. Ids that PointCheckWorkItemBean.RealListBean
 * keeps as strings under the same names are ints here. Moving values from one bean to the other
 * needs Integer parsing, which fails on text that is not a number. The accessors keep no other
 * state.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean;

import java.util.ArrayList;

public class WorkContentPointCheckLogAddBean {

    /**
     * The time is a 32-bit int, and the class applies no unit or range to it.
     */
    private int addTime;
    private String pic;
    private String pointNo;
    private String memo;
    /**
     * This is 0 until set, and 0 is still a valid int, so a missing position id is not detected
     * here.
     */
    private int positionId;
    /**
     * This is null until setWorkItems is called. The getter returns the same ArrayList, so items
     * added through it are part of this record.
     */
    private ArrayList<WorkItemsBean> workItems;

    public int getAddTime() {
        return addTime;
    }

    public void setAddTime(int addTime) {
        this.addTime = addTime;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPointNo() {
        return pointNo;
    }

    public void setPointNo(String pointNo) {
        this.pointNo = pointNo;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public ArrayList<WorkItemsBean> getWorkItems() {
        return workItems;
    }

    public void setWorkItems(ArrayList<WorkItemsBean> workItems) {
        this.workItems = workItems;
    }

    /**
     * These three ints are 0 until set, so an entry whose setters were skipped carries zeros for
     * its status and both ids.
     */
    public static class WorkItemsBean {

        private int checkStatus;
        private int workItemId;
        private int checkPlanId;

        public int getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(int checkStatus) {
            this.checkStatus = checkStatus;
        }

        public int getWorkItemId() {
            return workItemId;
        }

        public void setWorkItemId(int workItemId) {
            this.workItemId = workItemId;
        }

        public int getCheckPlanId() {
            return checkPlanId;
        }

        public void setCheckPlanId(int checkPlanId) {
            this.checkPlanId = checkPlanId;
        }
    }
}
