/*
 * Carries one work report, with its time, memo, source, name, point and pictures, and lets Android
 * pass it between components as a Parcel. writeToParcel and the protected Parcel constructor must
 * handle the fields in the same order: addTime, memo, originPlace, trueName, pointName, then the
 * picture list. The nested PicBean follows the same pattern for its single url field.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OtherWorkReports implements Parcelable {
    /**
     * Required by Parcelable; createFromParcel hands the parcel to the protected constructor,
     * which reads it in write order.
     */
    public static final Creator<OtherWorkReports> CREATOR = new Creator<OtherWorkReports>() {
        @Override
        public OtherWorkReports createFromParcel(Parcel in) {
            return new OtherWorkReports(in);
        }

        @Override
        public OtherWorkReports[] newArray(int size) {
            return new OtherWorkReports[size];
        }
    };
    /**
     * addTime : 1558341003
     * memo : 内容
     * originPlace : 来自
     * trueName : 采购部
     * pic : [{"urlPath":"http://203.0.113.10:11116/pic/urg/cooperation/2019/03/14/1fe0c79e-df14-47e0-82ba-5f95e1b1e5901.jpg"}]
     */

    private long addTime;
    private String memo;
    private String originPlace;
    private String trueName;
    private List<PicBean> pic;
    /**
     * Not among the sample keys above, yet it travels in the parcel between trueName and pic.
     */
    private String pointName;

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getOriginPlace() {
        return originPlace;
    }

    public void setOriginPlace(String originPlace) {
        this.originPlace = originPlace;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public List<PicBean> getPic() {
        return pic;
    }

    public void setPic(List<PicBean> pic) {
        this.pic = pic;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public OtherWorkReports() {
    }
    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.addTime);
        dest.writeString(this.memo);
        dest.writeString(this.originPlace);
        dest.writeString(this.trueName);
        dest.writeString(this.pointName);
        // writeList writes each entry through Parcel's generic value writing, so PicBean must stay
        // Parcelable.
        dest.writeList(this.pic);
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side alone shifts every later
     * value.
     */
    protected OtherWorkReports(Parcel in) {
        this.addTime = in.readLong();
        this.memo = in.readString();
        this.originPlace = in.readString();
        this.trueName = in.readString();
        this.pointName = in.readString();
        // The list is created first because readList fills an existing list rather than returning
        // one, so after unparcelling pic is never null.
        this.pic = new ArrayList<PicBean>();
        // The PicBean class loader lets readList resolve the nested class for each entry.
        in.readList(this.pic, PicBean.class.getClassLoader());
    }

    public static class PicBean implements Parcelable {
        public static final Creator<PicBean> CREATOR = new Creator<PicBean>() {
            @Override
            public PicBean createFromParcel(Parcel in) {
                return new PicBean(in);
            }

            @Override
            public PicBean[] newArray(int size) {
                return new PicBean[size];
            }
        };
        /**
         * urlPath : http://203.0.113.10:11116/pic/urg/cooperation/2019/03/14/1fe0c79e-df14-47e0-82ba-5f95e1b1e5901.jpg
         */

        private String urlPath;

        public String getUrlPath() {
            return urlPath;
        }

        public void setUrlPath(String urlPath) {
            this.urlPath = urlPath;
        }

        public PicBean() {
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Single-field parcel; this and the constructor below must stay in step if fields are
            // added.
            dest.writeString(this.urlPath);
        }

        protected PicBean(Parcel in) {
            this.urlPath = in.readString();
        }
    }
}
