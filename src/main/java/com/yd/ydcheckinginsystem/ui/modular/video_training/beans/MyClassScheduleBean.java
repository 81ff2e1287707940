/*
 * Holds one day's live-course summary and its list of course intervals as plain properties. It has
 * only getters and setters, so each value means exactly what was stored in it and nothing is
 * checked or converted.
 */
package com.yd.ydcheckinginsystem.ui.modular.video_training.beans;

import java.util.List;

/**
 * One day's live courses, from CourseListDay_Live.aspx.
 * CheckTime: 0 no study record, -1 not started, else the Unix time study began.
 */
public class MyClassScheduleBean {
    /**
     * The sentinels 0 and -1 share this long with real timestamps, so callers must test for them
     * before treating the value as a time.
     */
    private long CheckTime;
    private int CourseHourStudyCount;
    /** seconds */
    private long CourseHourStudyTime;
    /**
     * Stays null until setCourseIntervalList is called, so code that loops over the getter's
     * result must allow for null.
     */
    private List<CourseIntervalListBean> CourseIntervalList;

    public long getCheckTime() {
        return CheckTime;
    }

    public void setCheckTime(long CheckTime) {
        this.CheckTime = CheckTime;
    }

    public int getCourseHourStudyCount() {
        return CourseHourStudyCount;
    }

    public void setCourseHourStudyCount(int CourseHourStudyCount) {
        this.CourseHourStudyCount = CourseHourStudyCount;
    }

    public long getCourseHourStudyTime() {
        return CourseHourStudyTime;
    }

    public void setCourseHourStudyTime(long CourseHourStudyTime) {
        this.CourseHourStudyTime = CourseHourStudyTime;
    }

    public List<CourseIntervalListBean> getCourseIntervalList() {
        return CourseIntervalList;
    }

    public void setCourseIntervalList(List<CourseIntervalListBean> CourseIntervalList) {
        this.CourseIntervalList = CourseIntervalList;
    }

    /**
     * One timed slot of the day. StartTime and EndTime default to 0 when never set, and no method
     * checks that EndTime comes after StartTime.
     */
    public static class CourseIntervalListBean {
        private String CourseHourName;
        private long StartTime;
        /**
         * This is a String while CheckTime above is a long, so the "0" case must be tested with
         * string equality, for example "0".equals(getCheckAddTime()), not with a numeric
         * comparison.
         */
        private long EndTime;
        /** "0" not attended */
        private String CheckAddTime;

        public String getCourseHourName() {
            return CourseHourName;
        }

        public void setCourseHourName(String CourseHourName) {
            this.CourseHourName = CourseHourName;
        }

        public long getStartTime() {
            return StartTime;
        }

        public void setStartTime(long StartTime) {
            this.StartTime = StartTime;
        }

        public long getEndTime() {
            return EndTime;
        }

        public void setEndTime(long EndTime) {
            this.EndTime = EndTime;
        }

        public String getCheckAddTime() {
            return CheckAddTime;
        }

        public void setCheckAddTime(String CheckAddTime) {
            this.CheckAddTime = CheckAddTime;
        }
    }
}
