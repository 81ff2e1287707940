/*
 * Holds one point (PointNo, PointName) with its Userlist, plus isShowing and selCount, which no
 * setter derives from the list. Nothing here keeps selCount in step with the entries' isSelected
 * flags; whoever toggles a selection must update selCount too, e.g. after selecting two users of
 * an entry, selCount should read 2.
 */
package com.yd.ydcheckinginsystem.ui.modular.training_management.bean;

import java.util.List;

public class TrainingLogUserBean {
    private String PointNo;
    private String PointName;
    private List<UserlistBean> Userlist;
    private boolean isShowing;
    private int selCount;
    public String getPointNo() {
        return PointNo;
    }

    public void setPointNo(String pointNo) {
        PointNo = pointNo;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }

    public List<UserlistBean> getUserlist() {
        return Userlist;
    }

    public void setUserlist(List<UserlistBean> userlist) {
        Userlist = userlist;
    }
    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    public int getSelCount() {
        return selCount;
    }

    public void setSelCount(int selCount) {
        this.selCount = selCount;
    }

    public static class UserlistBean {
        private String UserNo;
        private String TrueName;
        /**
         * isSelected starts false for each new entry and changes only through setSelected.
         */
        private boolean isSelected;

        public String getUserNo() {
            return UserNo;
        }

        public void setUserNo(String userNo) {
            UserNo = userNo;
        }

        public String getTrueName() {
            return TrueName;
        }

        public void setTrueName(String trueName) {
            TrueName = trueName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
