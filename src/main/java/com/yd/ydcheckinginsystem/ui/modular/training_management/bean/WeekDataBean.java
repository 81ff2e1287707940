/*
 * Holds one point's PointNo and PointName, its CompleteRate as text and a TrainLogs list of
 * TrainLogsBean entries, each an Id, a Date and a TrainType, all strings. No field is derived or
 * validated; values pass through the setters unchanged.
 */
package com.yd.ydcheckinginsystem.ui.modular.training_management.bean;

import java.util.List;

public class WeekDataBean {

    private String PointNo;
    private String PointName;
    private String CompleteRate;
    /**
     * Null until setTrainLogs is called, and the getter returns the stored list itself, so changes
     * made through it show up in this object.
     */
    private List<TrainLogsBean> TrainLogs;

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

    public String getCompleteRate() {
        return CompleteRate;
    }

    public void setCompleteRate(String completeRate) {
        CompleteRate = completeRate;
    }

    public List<TrainLogsBean> getTrainLogs() {
        return TrainLogs;
    }

    public void setTrainLogs(List<TrainLogsBean> trainLogs) {
        TrainLogs = trainLogs;
    }

    public static class TrainLogsBean {
        private String Id;
        private String Date;
        private String TrainType;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getDate() {
            return Date;
        }

        public void setDate(String date) {
            Date = date;
        }

        public String getTrainType() {
            return TrainType;
        }

        public void setTrainType(String trainType) {
            TrainType = trainType;
        }
    }
}
