/*
 * Describes one checked location as three levels of nesting. The outer object names the building,
 * floor and position and holds a list of work items. Each work item has a name, a type name, a
 * YesOrNo flag and a list of entries. Each entry links a check plan id, a position id and a work
 * item id, all as strings. The accessors only store and return references, so lists handed in or
 * out are shared with the bean and not copied.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean;

import java.util.ArrayList;
import java.util.List;

public class PointCheckWorkItemBean {
    private String buildName;
    private String floorName;
    private String positionName;

    /**
     * This is declared as the concrete ArrayList type, so the setter takes only an ArrayList,
     * while the nested realList accepts any List.
     */
    private ArrayList<WorkItemListBean> workItemList;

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

    public ArrayList<WorkItemListBean> getWorkItemList() {
        return workItemList;
    }

    public void setWorkItemList(ArrayList<WorkItemListBean> workItemList) {
        this.workItemList = workItemList;
    }

    public static class WorkItemListBean {

        /**
         * A Java boolean field, so it is false on every new work item until setYesOrNo is called.
         */
        private boolean YesOrNo;

        public boolean isYesOrNo() {
            return YesOrNo;
        }

        public void setYesOrNo(boolean yesOrNo) {
            YesOrNo = yesOrNo;
        }

        private String workItemName;
        private String workTypeName;

        public String getWorkItemName() {
            return workItemName;
        }

        public void setWorkItemName(String workItemName) {
            this.workItemName = workItemName;
        }

        public String getWorkTypeName() {
            return workTypeName;
        }

        public void setWorkTypeName(String workTypeName) {
            this.workTypeName = workTypeName;
        }

        /**
         * Null until set, like workItemList, so code that walks all three levels has to check each
         * list.
         */
        private List<RealListBean> realList;

        public List<RealListBean> getRealList() {
            return realList;
        }

        public void setRealList(List<RealListBean> realList) {
            this.realList = realList;
        }

        public static class RealListBean {
            /**
             * All three ids are held as strings here, so numeric use needs a conversion that can
             * fail on text that is not a number.
             */
            private String checkPlanId;
            private String positionId;
            private String workItemId;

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

            public String getWorkItemId() {
                return workItemId;
            }

            public void setWorkItemId(String workItemId) {
                this.workItemId = workItemId;
            }
        }

    }
}
