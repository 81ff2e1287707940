/*
 * Holds one personal task as plain fields with a getter and setter each. Nothing here checks or
 * converts anything, so isExpired, completeStatus and status keep whatever numbers they were
 * given, including numbers outside the listed meanings.
 */
package com.yd.ydcheckinginsystem.ui.modular.personal_task.beans;

/**
 * One personal task, from /go-rel/api/personalTask/list and /go-rel/api/personalTask/detail.
 * Times are Unix times in seconds.
 */
public class TaskInfo {
    /**
     * A long, so ids beyond the int range fit without overflow.
     */
    private long taskId;
    /** the receiver */
    private String trueName;
    private String companyName;
    private String content;
    /**
     * These are seconds, so multiply by 1000 before building a java.util.Date or comparing with
     * System.currentTimeMillis().
     */
    private long addTime;
    /**
     * Kept apart from isExpired. No code here derives one from the other, so setting only one of
     * them lets the two disagree.
     */
    private long expireTime;
    /** 1 expired */
    private int isExpired;
    /** 0 not answered, 1 done, 2 not done */
    private int completeStatus;
    /** the receiver's reply */
    private String memo;
    /** 1 open, 2 closed with a smile, 3 closed helplessly */
    private int status;
    /**
     * Stored as given. Nothing in this class counts or updates it.
     */
    private int taskLogCount;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTaskLogCount() {
        return taskLogCount;
    }

    public void setTaskLogCount(int taskLogCount) {
        this.taskLogCount = taskLogCount;
    }
}
