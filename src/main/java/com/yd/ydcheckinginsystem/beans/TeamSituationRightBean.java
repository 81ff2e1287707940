/*
 * Holds one point with the same point fields as TeamSituationLeftBean, plus a list of users and an
 * isOpen flag. The two classes share no base type, so a value of one cannot be passed where the
 * other is expected. Its UserListBean differs from the Left one by holding mobilization start,
 * mobilization end and back times as longs instead of a mobilization ID and a relation status. It
 * does not implement Parcelable, and all string fields hold text exactly as set.
 */
package com.yd.ydcheckinginsystem.beans;

import java.util.List;

public class TeamSituationRightBean {


    /**
     * These nine point fields have the same names and types as in TeamSituationLeftBean, but no
     * code here converts one class into the other.
     */
    private String PointNO;
    private String PointName;
    private String PointRent;
    private String FoodRent;
    private String IsCollectionFace;
    private String Province;
    private String City;
    private String Area;
    private String Street;

    public String getPointNO() {
        return PointNO;
    }

    public void setPointNO(String PointNO) {
        this.PointNO = PointNO;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String PointName) {
        this.PointName = PointName;
    }

    public String getPointRent() {
        return PointRent;
    }

    public void setPointRent(String PointRent) {
        this.PointRent = PointRent;
    }

    public String getFoodRent() {
        return FoodRent;
    }

    public void setFoodRent(String FoodRent) {
        this.FoodRent = FoodRent;
    }

    public String getIsCollectionFace() {
        return IsCollectionFace;
    }

    public void setIsCollectionFace(String IsCollectionFace) {
        this.IsCollectionFace = IsCollectionFace;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String Street) {
        this.Street = Street;
    }

    /**
     * Null until setUserList is called. The stored list is the caller's own reference and the
     * getter returns it unchanged, with no defensive copy.
     */
    private List<UserListBean> UserList;

    public List<UserListBean> getUserList() {
        return UserList;
    }

    public void setUserList(List<UserListBean> UserList) {
        this.UserList = UserList;
    }

    /**
     * One user row. It has the same simple name as TeamSituationLeftBean.UserListBean, so code
     * that uses both must qualify each with its outer class.
     */
    public static class UserListBean {
        /**
         * UserNO : 测试数据
         * TrueName : 测试数据
         * OriginPlace : 测试数据
         * ClothingLength : 测试数据 衣长
         * ShoulderWidth : 测试数据 肩宽
         * Bust : 测试数据 胸围
         * Hem : 测试数据 摆围
         * Sleeve : 测试数据 袖长
         * LongPants : 测试数据 裤长
         * Waist : 测试数据 腰围
         * Shoes : 测试数据 鞋码
         * PostType : 测试数据 岗位类型 0是助理 1主管
         * WorkStatus : 测试数据 工作状态 0在职 1离职
         * RelationUser : 测试数据 如果是当前岗位第一人，该标志为true
         */

        private String UserNO;
        /**
         * The comment above covers the fields through WorkStatus plus RelationUser. It does not
         * cover the point, status, schedule, time and selection fields declared after WorkStatus.
         */
        private String TrueName;
        private String OriginPlace;
        private String ClothingLength;
        private String ShoulderWidth;
        private String Bust;
        private String Hem;
        private String Sleeve;
        private String LongPants;
        private String Waist;
        private String Shoes;
        private String PostType;
        private String WorkStatus;
        private String PointNO;
        private String PostStatus;
        private String PointName;
        private String PointStatus;
        /**
         * The three times are longs that stay 0 when never set. The bean does not check that the
         * start comes before the end or that the back time follows either.
         */
        private long MobilizationStartTime;
        private long MobilizationEndTime;
        private long BackTime;
        private String ScheduleID;
        /**
         * RelationUser and isSelected default to false. isSelected changes only through
         * setSelected and is read with isSelected().
         */
        private boolean RelationUser;
        private boolean isSelected;
        public String getUserNO() {
            return UserNO;
        }

        public void setUserNO(String UserNO) {
            this.UserNO = UserNO;
        }

        public String getTrueName() {
            return TrueName;
        }

        public void setTrueName(String TrueName) {
            this.TrueName = TrueName;
        }

        /**
         * PostStatus's accessors sit among the identity accessors rather than in declaration
         * order.
         */
        public String getPostStatus() {
            return PostStatus;
        }

        public void setPostStatus(String postStatus) {
            PostStatus = postStatus;
        }

        public String getOriginPlace() {
            return OriginPlace;
        }

        public void setOriginPlace(String OriginPlace) {
            this.OriginPlace = OriginPlace;
        }

        public String getClothingLength() {
            return ClothingLength;
        }

        public void setClothingLength(String ClothingLength) {
            this.ClothingLength = ClothingLength;
        }

        public String getShoulderWidth() {
            return ShoulderWidth;
        }

        public void setShoulderWidth(String ShoulderWidth) {
            this.ShoulderWidth = ShoulderWidth;
        }

        public String getBust() {
            return Bust;
        }

        public void setBust(String Bust) {
            this.Bust = Bust;
        }

        public String getHem() {
            return Hem;
        }

        public void setHem(String Hem) {
            this.Hem = Hem;
        }

        public String getSleeve() {
            return Sleeve;
        }

        public void setSleeve(String Sleeve) {
            this.Sleeve = Sleeve;
        }

        public String getLongPants() {
            return LongPants;
        }

        public void setLongPants(String LongPants) {
            this.LongPants = LongPants;
        }

        public String getWaist() {
            return Waist;
        }

        public void setWaist(String Waist) {
            this.Waist = Waist;
        }

        public String getShoes() {
            return Shoes;
        }

        public void setShoes(String Shoes) {
            this.Shoes = Shoes;
        }

        public String getPostType() {
            return PostType;
        }

        /**
         * Sets PostType from a parameter named type; this class has no separate type field.
         */
        public void setPostType(String type) {
            PostType = type;
        }

        public String getWorkStatus() {
            return WorkStatus;
        }

        public void setWorkStatus(String workStatus) {
            WorkStatus = workStatus;
        }

        public boolean isRelationUser() {
            return RelationUser;
        }

        /**
         * Writes the IsRelation argument into RelationUser, which isRelationUser reads back.
         */
        public void setRelationUser(boolean IsRelation) {
            this.RelationUser = IsRelation;
        }

        public String getPointNO() {
            return PointNO;
        }

        public void setPointNO(String pointNO) {
            PointNO = pointNO;
        }

        public String getPointName() {
            return PointName;
        }

        public void setPointName(String pointName) {
            PointName = pointName;
        }

        public String getPointStatus() {
            return PointStatus;
        }

        public void setPointStatus(String pointStatus) {
            PointStatus = pointStatus;
        }

        /**
         * The getter and setter pass the long through as is; nothing converts it to a date or
         * checks its range.
         */
        public long getMobilizationStartTime() {
            return MobilizationStartTime;
        }

        public void setMobilizationStartTime(long mobilizationStartTime) {
            MobilizationStartTime = mobilizationStartTime;
        }

        public long getMobilizationEndTime() {
            return MobilizationEndTime;
        }

        public void setMobilizationEndTime(long mobilizationEndTime) {
            MobilizationEndTime = mobilizationEndTime;
        }

        /**
         * BackTime is set independently of the mobilization times. A value of 0 means setBackTime
         * was never called or was called with 0.
         */
        public long getBackTime() {
            return BackTime;
        }

        public void setBackTime(long backTime) {
            BackTime = backTime;
        }

        public String getScheduleID() {
            return ScheduleID;
        }

        public void setScheduleID(String scheduleID) {
            ScheduleID = scheduleID;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * An instance field of the point, not of the nested user class, even though it is declared
     * after it. It stays false until setOpen is called.
     */
    private boolean isOpen;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

}
