/*
 * Data holder for one upload's review record: the item's title, picture, memo and status, plus
 * UserProfileLogList, whose entries are UserProfileLogListBean objects. Each field in both classes
 * has a getter and a setter and is named exactly after its JSON key shown below, including the
 * leading capital.
 */
package com.yd.ydcheckinginsystem.ui.modular.fine_qualities.bean;

import java.util.List;

/**
 * 审核记录
 */
public class AuditRecordBean {


    /**
     * Id : 1
     * Title : 题目
     * Pic : http://xxx.xxx.xxx/images/banner-1.jpg
     * Memo : 项目概述内容。
     * Status : 1  // 0=草稿 1=审核中 10=审核通过 20=未通过
     * UserProfileLogList : [{"Id":1,"UpuiId":1,"Status":1,"Memo":"申请审核","SysRoleId":"ae53c49d-2d63-4dde-8899-3402695d55e3","AddTime":1584685147000}]
     */

    private int Id;
    private String Title;
    private String Pic;
    private String Memo;
    /**
     * Uses the same status codes as UploadRecordBean, so the two can be compared directly.
     */
    private int Status;
    /**
     * Stays null until it is set; nothing here gives it a default list.
     */
    private List<UserProfileLogListBean> UserProfileLogList;

    /**
     * Id is an int here, while UploadRecordBean and UploadRecordsActivity carry the record Id as a
     * String.
     */
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public List<UserProfileLogListBean> getUserProfileLogList() {
        return UserProfileLogList;
    }

    public void setUserProfileLogList(List<UserProfileLogListBean> UserProfileLogList) {
        this.UserProfileLogList = UserProfileLogList;
    }

    /**
     * One entry in the review log. It is static, so it can be created without an AuditRecordBean
     * instance.
     */
    public static class UserProfileLogListBean {
        /**
         * Id : 1
         * UpuiId : 1
         * Status : 1
         * Memo : 申请审核
         * SysRoleId : ae53c49d-2d63-4dde-8899-3402695d55e3
         * AddTime : 1584685147000
         */

        private int Id;
        /**
         * UpuiId is kept under the same name as its JSON key.
         */
        private int UpuiId;
        private int Status;
        private String Memo;
        private String SysRoleId;
        /**
         * AddTime is a long because the sample value 1584685147000 is larger than the int maximum
         * of 2147483647.
         */
        private long AddTime;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getUpuiId() {
            return UpuiId;
        }

        public void setUpuiId(int UpuiId) {
            this.UpuiId = UpuiId;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getMemo() {
            return Memo;
        }

        public void setMemo(String Memo) {
            this.Memo = Memo;
        }

        public String getSysRoleId() {
            return SysRoleId;
        }

        public void setSysRoleId(String SysRoleId) {
            this.SysRoleId = SysRoleId;
        }

        public long getAddTime() {
            return AddTime;
        }

        public void setAddTime(long AddTime) {
            this.AddTime = AddTime;
        }
    }
}
