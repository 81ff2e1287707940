/*
 * Models one row of a sectioned point list, which is either a group header or an ordinary point.
 * It extends the list library's JSectionEntity and adds Parcelable support. The three layout
 * fields (header flag, point type, last-child flag) are written first and the point data after
 * them. The Parcel constructor reads them back in that same order.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class RecruitPoint extends JSectionEntity implements Parcelable {

    /**
     * true:这是一个分组标题Item，例如列表中的A,B,C之类的标签;false，就是和平常一样普通的Item
     */
    private boolean isHeader=false;
    /**
     * 网点类型标记，默认为0
     */
    private int pointType=0;

    /**
     * 代表这是否是最后的一个子Item
     */
    private boolean isChildLast = false;


    /**
     * The four point fields are plain data with no checks; PointSource is an int and the other
     * three are strings.
     */
    private String PointNO;
    private String PointName;
    private int PointSource;
    private String CompanyNO;

    /**
     * Leaves the layout fields at their defaults: not a header, point type 0, not the last child.
     */
    public RecruitPoint() {
    }

    protected RecruitPoint(Parcel in) {
        // Each boolean travels as one byte, and any nonzero byte reads as true.
        this.isHeader = in.readByte() != 0;
        this.pointType = in.readInt();
        this.isChildLast = in.readByte() != 0;
        this.PointNO = in.readString();
        this.PointName = in.readString();
        this.PointSource = in.readInt();
        this.CompanyNO = in.readString();
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public boolean isChildLast() {
        return isChildLast;
    }

    public void setChildLast(boolean childLast) {
        isChildLast = childLast;
    }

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

    public int getPointSource() {
        return PointSource;
    }

    public void setPointSource(int PointSource) {
        this.PointSource = PointSource;
    }

    public String getCompanyNO() {
        return CompanyNO;
    }

    public void setCompanyNO(String CompanyNO) {
        this.CompanyNO = CompanyNO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout fields come first: a byte, an int, a byte. They are followed by string,
        // string, int, string for the point data. Changing this order means changing the Parcel
        // constructor the same way.
        dest.writeByte(this.isHeader ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pointType);
        dest.writeByte(this.isChildLast ? (byte) 1 : (byte) 0);
        dest.writeString(this.PointNO);
        dest.writeString(this.PointName);
        dest.writeInt(this.PointSource);
        dest.writeString(this.CompanyNO);
    }

    public static final Creator<RecruitPoint> CREATOR = new Creator<RecruitPoint>() {
        @Override
        public RecruitPoint createFromParcel(Parcel source) {
            return new RecruitPoint(source);
        }

        @Override
        public RecruitPoint[] newArray(int size) {
            return new RecruitPoint[size];
        }
    };
}
