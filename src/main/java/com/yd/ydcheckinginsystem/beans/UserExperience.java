package com.yd.ydcheckinginsystem.beans;

/**
 * One earlier job of a user, filled by Gson from "userExperienceList", so the field names are the
 * JSON keys. startTime and endTime are unix times in seconds.
 */
public class UserExperience {
    private long startTime;
    private long endTime;
    private String companyName;
    private String post;
    private String linkman;
    private String tel;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
