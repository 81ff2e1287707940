/*
 * Plain mutable holder for one entry with a week number, a StartTime/EndTime pair stored as longs,
 * a CompleteRate kept as text, an UnPointCount and a Status code; the setters store each value as
 * given, with no checks.
 */
package com.yd.ydcheckinginsystem.ui.modular.training_management.bean;

public class MonthDataBean {

    private int Week;
    private long StartTime;
    private long EndTime;
    /**
     * Kept as a String, not a number, so callers must parse it before any arithmetic or
     * comparison.
     */
    private String CompleteRate;
    private int UnPointCount;
    private int Status;

    public int getWeek() {
        return Week;
    }

    public void setWeek(int week) {
        Week = week;
    }

    public long getStartTime() {
        return StartTime;
    }

    public void setStartTime(long startTime) {
        StartTime = startTime;
    }

    public long getEndTime() {
        return EndTime;
    }

    public void setEndTime(long endTime) {
        EndTime = endTime;
    }

    public String getCompleteRate() {
        return CompleteRate;
    }

    public void setCompleteRate(String completeRate) {
        CompleteRate = completeRate;
    }

    public int getUnPointCount() {
        return UnPointCount;
    }

    public void setUnPointCount(int unPointCount) {
        UnPointCount = unPointCount;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
