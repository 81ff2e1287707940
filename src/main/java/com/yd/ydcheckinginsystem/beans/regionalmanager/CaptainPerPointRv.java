/*
 * Flattens point and person data into rows for a sectioned RecyclerView list built on
 * JSectionEntity. A row carries a point number and name, and an item row also carries a person's
 * number, name, origin place and relation status. The isHeader flag, set through setHeader, is
 * what the library's isHeader() call returns, and headerType selects a layout variant. Both flags
 * and all six strings go through the Parcel, so a row keeps its header state when passed between
 * components.
 */
package com.yd.ydcheckinginsystem.beans.regionalmanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class CaptainPerPointRv extends JSectionEntity implements Parcelable {

    private boolean isHeader = false; //true表示为header，false 为 item
    private int headerType = 0; //表示header或item的样式，可根据此值加载不同样式的Layout
    /**
     * 此处开始，为数据类的字段
     */
    private String PointNO;
    private String PointName;
    private String UserNO;
    private String TrueName;
    private String OriginPlace;
    private String RelationStatus;

    public CaptainPerPointRv() {
    }

    protected CaptainPerPointRv(Parcel in) {
        this.isHeader = in.readByte() != 0;
        this.headerType = in.readInt();
        this.PointNO = in.readString();
        this.PointName = in.readString();
        this.UserNO = in.readString();
        this.TrueName = in.readString();
        this.OriginPlace = in.readString();
        this.RelationStatus = in.readString();
    }

    /**
     * This looks like a header constructor, but it leaves isHeader false, so a caller must call
     * setHeader(true) afterward for the row to be treated as a header.
     */
    public CaptainPerPointRv(String pointNo, String pointName) {
        this.PointNO = pointNo;
        this.PointName = pointName;
    }

    /**
     * This is the item-row constructor. isHeader stays false and headerType stays 0 unless the
     * setters change them.
     */
    public CaptainPerPointRv(String pointNo, String pointName, String userNo, String trueName, String originPoint, String relationStatus) {
        this.PointNO = pointNo;
        this.PointName = pointName;
        this.UserNO = userNo;
        this.TrueName = trueName;
        this.OriginPlace = originPoint;
        this.RelationStatus = relationStatus;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public int getHeaderType() {
        return headerType;
    }

    public void setHeaderType(int headerType) {
        this.headerType = headerType;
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

    public String getUserNO() {
        return UserNO;
    }

    public void setUserNO(String userNO) {
        UserNO = userNO;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getOriginPlace() {
        return OriginPlace;
    }

    public void setOriginPlace(String originPlace) {
        OriginPlace = originPlace;
    }

    public String getRelationStatus() {
        return RelationStatus;
    }

    public void setRelationStatus(String relationStatus) {
        RelationStatus = relationStatus;
    }

    /**
     * Overrides the JSectionEntity hook. It returns only the flag set by setHeader or restored
     * from a Parcel, and is never inferred from whether UserNO is filled.
     */
    @Override
    public boolean isHeader() {
        return isHeader;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as byte 1 or 0, and the Parcel constructor reads any non-zero byte
        // as true. The two flags come before the six strings, and both sides must keep that order.
        dest.writeByte(this.isHeader ? (byte) 1 : (byte) 0);
        dest.writeInt(this.headerType);
        dest.writeString(this.PointNO);
        dest.writeString(this.PointName);
        dest.writeString(this.UserNO);
        dest.writeString(this.TrueName);
        dest.writeString(this.OriginPlace);
        dest.writeString(this.RelationStatus);
    }

    public static final Creator<CaptainPerPointRv> CREATOR = new Creator<CaptainPerPointRv>() {
        @Override
        public CaptainPerPointRv createFromParcel(Parcel source) {
            return new CaptainPerPointRv(source);
        }

        @Override
        public CaptainPerPointRv[] newArray(int size) {
            return new CaptainPerPointRv[size];
        }
    };
}
