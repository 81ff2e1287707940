/*
 * Plain data holder for the detail of one fine-quality item, with a getter and setter for each of
 * its six fields. The field names match the JSON keys listed below, including their leading
 * capitals.
 */
package com.yd.ydcheckinginsystem.ui.modular.fine_qualities.bean;

/**
 * 精品工程
 */
public class AFineQualityDetailBean {

    /**
     * Id : 1
     * Title : 题目
     * Pic : https://xxx.xxx.xxx/images/banner-1.jpg
     * Memo : 介绍文字内容。
     * Status :1  // 0=存草稿  1=提交审核
     * MayUpload : 1 1=有上传资格  0=无上传资格
     */

    private String Id;
    /**
     * Id is a String here, unlike the int Id in AuditRecordBean.
     */
    private String Title;
    private String Pic;
    private String Memo;
    private int Status;
    /**
     * Held as an int rather than a boolean, so it keeps the 1 or 0 value exactly as listed in the
     * key notes.
     */
    private int MayUpload;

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

    public int getMayUpload() {
        return MayUpload;
    }

    public void setMayUpload(int mayUpload) {
        MayUpload = mayUpload;
    }
}
