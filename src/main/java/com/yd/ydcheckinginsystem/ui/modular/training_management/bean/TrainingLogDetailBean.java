/*
 * Plain mutable holder for one record keyed by Id: point, train type, date and memo as strings,
 * plus two nested lists, Users of UsersBean and Pices of PicesBean. Nothing is computed or
 * validated; each setter stores the value as given and each getter returns it back. If filled by
 * Gson with default settings, JSON keys must match the capitalized field names exactly, e.g.
 * PointNo, not pointNo.
 */
package com.yd.ydcheckinginsystem.ui.modular.training_management.bean;

import java.util.List;

public class TrainingLogDetailBean {
    private String Id;
    private String PointNo;
    private String PointName;
    private String TrainTypeId;
    private String TrainTypeName;
    /**
     * Date is kept as raw text; no format is parsed or enforced here.
     */
    private String Date;
    private String Memo;
    /**
     * Both lists stay null until set, so callers iterating Users or Pices must check for null
     * first; the getters hand back the stored list itself, not a copy.
     */
    private List<UsersBean> Users;
    private List<PicesBean> Pices;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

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

    public String getTrainTypeId() {
        return TrainTypeId;
    }

    public void setTrainTypeId(String trainTypeId) {
        TrainTypeId = trainTypeId;
    }

    public String getTrainTypeName() {
        return TrainTypeName;
    }

    public void setTrainTypeName(String trainTypeName) {
        TrainTypeName = trainTypeName;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public List<UsersBean> getUsers() {
        return Users;
    }

    public void setUsers(List<UsersBean> users) {
        Users = users;
    }

    public List<PicesBean> getPices() {
        return Pices;
    }

    public void setPices(List<PicesBean> pices) {
        Pices = pices;
    }

    public static class UsersBean {

        private String UserNo;
        private String TrueName;

        public String getUserNo() {
            return UserNo;
        }

        public void setUserNo(String userNo) {
            UserNo = userNo;
        }

        public String getTrueName() {
            return TrueName;
        }

        public void setTrueName(String trueName) {
            TrueName = trueName;
        }
    }

    public static class PicesBean {

        private String Url;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }
    }
}
