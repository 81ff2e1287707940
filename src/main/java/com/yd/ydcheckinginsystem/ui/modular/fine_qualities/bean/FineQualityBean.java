/*
 * Plain data holder for one fine-quality list item with Id, Title, Pic, Memo and Status, each with
 * a getter and a setter and named after the JSON keys shown below.
 */
package com.yd.ydcheckinginsystem.ui.modular.fine_qualities.bean;

/**
 * 精品工程
 */
public class FineQualityBean {

    /**
     * Id : 1
     * Title : 题目
     * Pic : https://xxx.xxx.xxx/images/banner-1.jpg
     * Memo : 介绍文字内容。
     * Status : 0
     */

    private String Id;
    private String Title;
    private String Pic;
    private String Memo;
    /**
     * Status is a bare int code; this class maps none of its values, and the sample only shows 0.
     */
    private int Status;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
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
}
