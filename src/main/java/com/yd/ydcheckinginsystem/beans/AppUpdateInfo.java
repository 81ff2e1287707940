package com.yd.ydcheckinginsystem.beans;

/**
 * Newest app version from the update server, filled by Gson from "data", so the field names are
 * the JSON keys. num is the version code, intro the version name, url the APK address, content
 * the update log, and force_update "1" makes the update compulsory.
 */
public class AppUpdateInfo {
    private int num;
    private String intro;
    private String url;
    private String content;
    private String force_update;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getForce_update() {
        return force_update;
    }

    public void setForce_update(String force_update) {
        this.force_update = force_update;
    }
}
