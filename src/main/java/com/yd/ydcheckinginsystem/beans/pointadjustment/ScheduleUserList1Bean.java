/*
 * Models a point's details, rent and address text together with the list of users at that point.
 * Only the nested UserListBean is Parcelable, so the outer object cannot itself go into a Parcel,
 * but each user entry can. UserListBean writes 27 values in one fixed order: 15 strings, a
 * relation byte, 5 point strings, three longs, a status string and two flag bytes. Its Parcel
 * constructor reads them back in that same order, so two flags that have no summary travel with
 * each user as well.
 */
package com.yd.ydcheckinginsystem.beans.pointadjustment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Every field is a String or a list, so flag-like values such as IsCollectionFace and amounts such
 * as PointRent are kept as text, and callers compare or parse them themselves.
 */
public class ScheduleUserList1Bean {
    private String PointNO;
    private String PointName;
    private String PointRent;
    private String FoodRent;
    private String IsCollectionFace;
    private String Province;
    private String City;
    private String Area;
    private String Street;
    /**
     * Has no initializer, so it stays null until setUserList is called; code that iterates it must
     * allow for null.
     */
    private ArrayList<UserListBean> UserList;

    public String getPointNO() {
        return PointNO;
    }

    public void setPointNO(String value) {
        this.PointNO = value;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String value) {
        this.PointName = value;
    }

    public String getPointRent() {
        return PointRent;
    }

    public void setPointRent(String value) {
        this.PointRent = value;
    }

    public String getFoodRent() {
        return FoodRent;
    }

    public void setFoodRent(String value) {
        this.FoodRent = value;
    }

    public String getIsCollectionFace() {
        return IsCollectionFace;
    }

    public void setIsCollectionFace(String value) {
        this.IsCollectionFace = value;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String value) {
        this.Province = value;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String value) {
        this.City = value;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String value) {
        this.Area = value;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String value) {
        this.Street = value;
    }

    /**
     * Returns the list held by this object without copying it.
     */
    public ArrayList<UserListBean> getUserList() {
        return UserList;
    }

    public void setUserList(ArrayList<UserListBean> value) {
        this.UserList = value;
    }

    /**
     * Being static, it can be created and unparcelled without an outer ScheduleUserList1Bean
     * instance; the CREATOR below is what lets single entries or typed lists of them pass through
     * a Parcel.
     */
    public static class UserListBean implements Parcelable {
        /// <summary>
        /// 用户编号
        /// </summary>
        private String UserNO;
        /// <summary>
        /// 公司编号
        /// </summary>
        private String CompanyNO;
        /// <summary>
        /// 姓名
        /// </summary>
        private String TrueName;
        /// <summary>
        /// 工号
        /// </summary>
        private String WorkNumber;
        /// <summary>
        /// 岗位状态
        /// </summary>
        private String PostStatus;
        /// <summary>
        /// 籍贯
        /// </summary>
        private String OriginPlace;
        /// <summary>
        /// 衣长
        /// </summary>
        private String ClothingLength;
        /// <summary>
        /// 肩宽
        /// </summary>
        private String ShoulderWidth;
        /// <summary>
        /// 胸围
        /// </summary>
        private String Bust;
        /// <summary>
        /// 下摆
        /// </summary>
        private String Hem;
        /// <summary>
        /// 袖长
        /// </summary>
        private String Sleeve;
        /// <summary>
        /// 裤长
        /// </summary>
        private String LongPants;
        /// <summary>
        /// 腰围
        /// </summary>
        private String Waist;
        /// <summary>
        /// 鞋长
        /// </summary>
        private String Shoes;
        /// <summary>
        /// 岗位类型
        /// </summary>
        private String PostType;
        /// <summary>
        /// 是否为关联人员
        /// </summary>
        private boolean RelationUser;
        /// <summary>
        /// 点位编号
        /// </summary>
        private String PointNO;
        /// <summary>
        /// 点位名称
        /// </summary>
        private String PointName;
        /// <summary>
        /// 点位补贴
        /// </summary>
        private String PointSubsidy;
        /// <summary>
        /// 点位状态
        /// </summary>
        private String PointStatus;
        /// <summary>
        /// 是否示范点位
        /// </summary>
        private String IsDemonstrationPoint;
        /// <summary>
        /// 动员期开始时间
        /// </summary>
        private long MobilizationStartTime;
        /// <summary>
        /// 动员期结束时间
        /// </summary>
        private long MobilizationEndTime;
        /// <summary>
        /// 返岗时间
        /// </summary>
        private long BackTime;
        /// <summary>
        /// 关联状态
        /// </summary>
        private String RelationStatus;

        /**
         * Defaults to false and, unlike the fields above, has no summary; it is still written to
         * the parcel, so its value survives a round trip.
         */
        private boolean showWhenSelected = false;
        /**
         * Also defaults to false and is parcelled as the very last byte.
         */
        private boolean clickToHideAndShow = false;

        public String getUserNO() {
            return UserNO;
        }

        public void setUserNO(String value) {
            this.UserNO = value;
        }

        public String getCompanyNO() {
            return CompanyNO;
        }

        public void setCompanyNO(String value) {
            this.CompanyNO = value;
        }

        public String getTrueName() {
            return TrueName;
        }

        public void setTrueName(String value) {
            this.TrueName = value;
        }

        public String getWorkNumber() {
            return WorkNumber;
        }

        public void setWorkNumber(String value) {
            this.WorkNumber = value;
        }

        public String getPostStatus() {
            return PostStatus;
        }

        public void setPostStatus(String value) {
            this.PostStatus = value;
        }

        public String getOriginPlace() {
            return OriginPlace;
        }

        public void setOriginPlace(String value) {
            this.OriginPlace = value;
        }

        public String getClothingLength() {
            return ClothingLength;
        }

        public void setClothingLength(String value) {
            this.ClothingLength = value;
        }

        public String getShoulderWidth() {
            return ShoulderWidth;
        }

        public void setShoulderWidth(String value) {
            this.ShoulderWidth = value;
        }

        public String getBust() {
            return Bust;
        }

        public void setBust(String value) {
            this.Bust = value;
        }

        public String getHem() {
            return Hem;
        }

        public void setHem(String value) {
            this.Hem = value;
        }

        public String getSleeve() {
            return Sleeve;
        }

        public void setSleeve(String value) {
            this.Sleeve = value;
        }

        public String getLongPants() {
            return LongPants;
        }

        public void setLongPants(String value) {
            this.LongPants = value;
        }

        public String getWaist() {
            return Waist;
        }

        public void setWaist(String value) {
            this.Waist = value;
        }

        public String getShoes() {
            return Shoes;
        }

        public void setShoes(String value) {
            this.Shoes = value;
        }

        public String getPostType() {
            return PostType;
        }

        public void setPostType(String value) {
            this.PostType = value;
        }

        /**
         * Unlike IsDemonstrationPoint, which is a String, this relation value is a real boolean
         * and is parcelled as a byte.
         */
        public boolean isRelationUser() {
            return RelationUser;
        }

        public void setRelationUser(boolean value) {
            this.RelationUser = value;
        }

        public String getPointNO() {
            return PointNO;
        }

        public void setPointNO(String value) {
            this.PointNO = value;
        }

        public String getPointName() {
            return PointName;
        }

        public void setPointName(String value) {
            this.PointName = value;
        }

        public String getPointSubsidy() {
            return PointSubsidy;
        }

        public void setPointSubsidy(String value) {
            this.PointSubsidy = value;
        }

        public String getPointStatus() {
            return PointStatus;
        }

        public void setPointStatus(String value) {
            this.PointStatus = value;
        }

        /**
         * Stored as text, so its meaning depends on what callers put there; this class never
         * interprets it.
         */
        public String getIsDemonstrationPoint() {
            return IsDemonstrationPoint;
        }

        public void setIsDemonstrationPoint(String value) {
            this.IsDemonstrationPoint = value;
        }

        /**
         * MobilizationStartTime, MobilizationEndTime and BackTime are longs with no checks; a
         * freshly constructed object holds 0 in each.
         */
        public long getMobilizationStartTime() {
            return MobilizationStartTime;
        }

        public void setMobilizationStartTime(long value) {
            this.MobilizationStartTime = value;
        }

        public long getMobilizationEndTime() {
            return MobilizationEndTime;
        }

        public void setMobilizationEndTime(long value) {
            this.MobilizationEndTime = value;
        }

        public long getBackTime() {
            return BackTime;
        }

        public void setBackTime(long value) {
            this.BackTime = value;
        }

        public String getRelationStatus() {
            return RelationStatus;
        }

        public void setRelationStatus(String value) {
            this.RelationStatus = value;
        }

        public boolean isShowWhenSelected() {
            return showWhenSelected;
        }

        public void setShowWhenSelected(boolean showWhenSelected) {
            this.showWhenSelected = showWhenSelected;
        }

        public boolean isClickToHideAndShow() {
            return clickToHideAndShow;
        }

        public void setClickToHideAndShow(boolean clickToHideAndShow) {
            this.clickToHideAndShow = clickToHideAndShow;
        }

        /**
         * Zero means the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The position of each write is the format itself. The Parcel constructor reads by
         * position, so any change here needs the same change there, at the same place in the
         * sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.UserNO);
            dest.writeString(this.CompanyNO);
            dest.writeString(this.TrueName);
            dest.writeString(this.WorkNumber);
            dest.writeString(this.PostStatus);
            dest.writeString(this.OriginPlace);
            dest.writeString(this.ClothingLength);
            dest.writeString(this.ShoulderWidth);
            dest.writeString(this.Bust);
            dest.writeString(this.Hem);
            dest.writeString(this.Sleeve);
            dest.writeString(this.LongPants);
            dest.writeString(this.Waist);
            dest.writeString(this.Shoes);
            dest.writeString(this.PostType);
            // The flag is written as one byte, true as 1 and false as 0, and the reader turns it
            // back with a nonzero test.
            dest.writeByte(this.RelationUser ? (byte) 1 : (byte) 0);
            dest.writeString(this.PointNO);
            dest.writeString(this.PointName);
            dest.writeString(this.PointSubsidy);
            dest.writeString(this.PointStatus);
            dest.writeString(this.IsDemonstrationPoint);
            // Three longs in a row; their order must match the three readLong calls below, because
            // swapping two would exchange same-typed values without any error.
            dest.writeLong(this.MobilizationStartTime);
            dest.writeLong(this.MobilizationEndTime);
            dest.writeLong(this.BackTime);
            dest.writeString(this.RelationStatus);
            // The two flag bytes come last and are mirrored by the final two reads in the
            // constructor.
            dest.writeByte(this.showWhenSelected ? (byte) 1 : (byte) 0);
            dest.writeByte(this.clickToHideAndShow ? (byte) 1 : (byte) 0);
        }

        /**
         * Leaves every String null, every long 0 and every boolean false until the setters run.
         */
        public UserListBean() {
        }

        /**
         * Reads the 27 values in the exact order writeToParcel wrote them; for example, the 16th
         * value is the RelationUser byte, read just before PointNO.
         */
        protected UserListBean(Parcel in) {
            this.UserNO = in.readString();
            this.CompanyNO = in.readString();
            this.TrueName = in.readString();
            this.WorkNumber = in.readString();
            this.PostStatus = in.readString();
            this.OriginPlace = in.readString();
            this.ClothingLength = in.readString();
            this.ShoulderWidth = in.readString();
            this.Bust = in.readString();
            this.Hem = in.readString();
            this.Sleeve = in.readString();
            this.LongPants = in.readString();
            this.Waist = in.readString();
            this.Shoes = in.readString();
            this.PostType = in.readString();
            // Any nonzero byte reads as true, so a written 1 comes back true and a 0 comes back
            // false.
            this.RelationUser = in.readByte() != 0;
            this.PointNO = in.readString();
            this.PointName = in.readString();
            this.PointSubsidy = in.readString();
            this.PointStatus = in.readString();
            this.IsDemonstrationPoint = in.readString();
            this.MobilizationStartTime = in.readLong();
            this.MobilizationEndTime = in.readLong();
            this.BackTime = in.readLong();
            this.RelationStatus = in.readString();
            // These last two reads restore the flags, so an entry keeps the values it had when
            // written instead of resetting to false.
            this.showWhenSelected = in.readByte() != 0;
            this.clickToHideAndShow = in.readByte() != 0;
        }

        /**
         * The platform finds this field by the name CREATOR when unparcelling a UserListBean,
         * whether it arrives alone or inside a typed list.
         */
        public static final Parcelable.Creator<UserListBean> CREATOR = new Parcelable.Creator<UserListBean>() {
            @Override
            public UserListBean createFromParcel(Parcel source) {
                return new UserListBean(source);
            }

            @Override
            public UserListBean[] newArray(int size) {
                // Gives back an array of the requested size with every slot null.
                return new UserListBean[size];
            }
        };
    }
}
