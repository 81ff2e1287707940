/*
 * Holds one per-point entry inside LaunchPerTransfer's list: the point number and name, MRNO and
 * MRName, two counts, and a list of PointPer records. Defaults are empty strings, zeros and an
 * empty list, so a new entry is parceled without nulls. writeToParcel and the Parcel constructor
 * walk the same seven values in the same order, and PointPer's own writeToParcel and CREATOR
 * handle the nested list.
 */
package com.yd.ydcheckinginsystem.beans.regionalmanager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 说明：发起人请求数据
 */
public class LaunchPerTransferPerInfo implements Parcelable {

    /**
     * PointNO :
     * PointName :
     * MRNO :
     * MRName :
     * DeployCount : 0
     * InplaceCount : 0
     * PointPersonMobilizationLogUserInfos : []
     */

    private String PointNO = "";
    private String PointName = "";
    private String MRNO = "";
    private String MRName = "";
    /**
     * DeployCount and InplaceCount are independent ints. Nothing here derives either one from the
     * other or from the size of the list below.
     */
    private int DeployCount = 0;
    private int InplaceCount = 0;
    /**
     * The getter returns this list itself, not a copy. A null passed to the setter is parceled as
     * -1 and read back as null.
     */
    private ArrayList<PointPer> PointPersonMobilizationLogUserInfos = new ArrayList<>();

    public LaunchPerTransferPerInfo() {
    }

    protected LaunchPerTransferPerInfo(Parcel in) {
        this.PointNO = in.readString();
        this.PointName = in.readString();
        this.MRNO = in.readString();
        this.MRName = in.readString();
        // The two ints follow the four strings. Reading them in any other order would also shift
        // the list read that follows.
        this.DeployCount = in.readInt();
        this.InplaceCount = in.readInt();
        this.PointPersonMobilizationLogUserInfos = in.createTypedArrayList(PointPer.CREATOR);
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

    public String getMRNO() {
        return MRNO;
    }

    public void setMRNO(String MRNO) {
        this.MRNO = MRNO;
    }

    public String getMRName() {
        return MRName;
    }

    public void setMRName(String MRName) {
        this.MRName = MRName;
    }

    public int getDeployCount() {
        return DeployCount;
    }

    public void setDeployCount(int deployCount) {
        DeployCount = deployCount;
    }

    public int getInplaceCount() {
        return InplaceCount;
    }

    public void setInplaceCount(int inplaceCount) {
        InplaceCount = inplaceCount;
    }

    public ArrayList<PointPer> getPointPersonMobilizationLogUserInfos() {
        return PointPersonMobilizationLogUserInfos;
    }

    public void setPointPersonMobilizationLogUserInfos(ArrayList<PointPer> pointPersonMobilizationLogUserInfos) {
        PointPersonMobilizationLogUserInfos = pointPersonMobilizationLogUserInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.PointNO);
        dest.writeString(this.PointName);
        dest.writeString(this.MRNO);
        dest.writeString(this.MRName);
        dest.writeInt(this.DeployCount);
        dest.writeInt(this.InplaceCount);
        dest.writeTypedList(this.PointPersonMobilizationLogUserInfos);
    }

    /**
     * LaunchPerTransfer passes this to createTypedArrayList to rebuild its nested list.
     */
    public static final Creator<LaunchPerTransferPerInfo> CREATOR = new Creator<LaunchPerTransferPerInfo>() {
        @Override
        public LaunchPerTransferPerInfo createFromParcel(Parcel source) {
            return new LaunchPerTransferPerInfo(source);
        }

        @Override
        public LaunchPerTransferPerInfo[] newArray(int size) {
            return new LaunchPerTransferPerInfo[size];
        }
    };
}
