/*
 * Holds one point with its number, name, rent, food rent, face-collection value and address parts,
 * all as strings, plus the list of users attached to it and an isOpen flag. Unlike the Parcelable
 * beans in this package, it does not implement Parcelable, so it cannot be written into a Parcel
 * as is. Each user is a UserListBean carrying identity, clothing sizes, post and point details,
 * status codes and two booleans. The user list is held by reference, and isOpen and each user's
 * isSelected are plain mutable flags that start false.
 */
package com.yd.ydcheckinginsystem.beans;

import java.util.List;

public class TeamSituationLeftBean {

    private String PointNO;
    private String PointName;
    private String PointRent;
    private String FoodRent;
    /**
     * Kept as a String like every field of this class. The bean does no parsing, so rents and this
     * value reach callers as exactly the text they were set to.
     */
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
     * Null until setUserList is called. The getter and setter pass the same list reference with no
     * copy, so a change made through one holder of the list is seen by every other.
     */
    private List<UserListBean> UserList;

    public List<UserListBean> getUserList() {
        return UserList;
    }

    public void setUserList(List<UserListBean> UserList) {
        this.UserList = UserList;
    }

    /**
     * One user under the point. Besides the user's own data, it repeats the point number, name and
     * status, so a user row can be read without its enclosing point. This variant carries
     * MobilizationID and RelationStatus, where TeamSituationRightBean's version carries
     * mobilization start and end times and a back time.
     */
    public static class UserListBean {

        private String UserNO;
        private String TrueName;
        private String OriginPlace;
        /**
         * The size fields from ClothingLength through Shoes are all held as text, with no unit or
         * range checks.
         */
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
        private String MobilizationID;
        private String RelationStatus;
        private String ScheduleID;
        /**
         * Both booleans default to false. RelationUser is read through isRelationUser and
         * isSelected through isSelected(), following the JavaBean form for boolean getters.
         */
        private boolean RelationUser;
        /**
         * isSelected is not tied to any other field here and changes only through setSelected.
         */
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
         * The getters and setters are not in field order; PostStatus's pair sits among the
         * identity fields, so search by name when adding or removing one.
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
         * The parameter is named type but it sets PostType; this class has no separate type field.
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
         * Sets RelationUser. The parameter name IsRelation differs from the field, but the value
         * goes straight into it.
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

        public String getRelationStatus() {
            return RelationStatus;
        }

        public void setRelationStatus(String relationStatus) {
            RelationStatus = relationStatus;
        }

        public String getMobilizationID() {
            return MobilizationID;
        }

        public void setMobilizationID(String mobilizationID) {
            MobilizationID = mobilizationID;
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
     * Declared after the nested class, but it is an ordinary instance field of the point. It
     * defaults to false and changes only through setOpen.
     */
    private boolean isOpen;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

}
