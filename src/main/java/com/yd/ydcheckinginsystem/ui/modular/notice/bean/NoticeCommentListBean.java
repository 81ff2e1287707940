/*
 * Holds a notice's feedback entries as data, made up of a Count and a list of entries. Each entry
 * carries memo text, an add time kept as a long, and a real-name string.
 */
package com.yd.ydcheckinginsystem.ui.modular.notice.bean;

import java.util.List;

public class NoticeCommentListBean {
    private int Count;

    private List<NoticeFeedbackList> NoticeFeedbackList;

    public List<NoticeFeedbackList> getNoticeFeedbackList() {
        return NoticeFeedbackList;
    }

    public void setNoticeFeedbackList(List<NoticeFeedbackList> noticeFeedbackList) {
        NoticeFeedbackList = noticeFeedbackList;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        this.Count = count;
    }

    /**
     * One feedback entry; AddTime is numeric here, unlike the string times in NoticeContentBean.
     */
    public static class NoticeFeedbackList {
        private String Memo;
        private long AddTime;
        private String Realname;

        public String getMemo() {
            return Memo;
        }

        public void setMemo(String memo) {
            Memo = memo;
        }

        public long getAddTime() {
            return AddTime;
        }

        public void setAddTime(long addTime) {
            AddTime = addTime;
        }

        public String getRealname() {
            return Realname;
        }

        public void setRealname(String realname) {
            Realname = realname;
        }
    }
}
