/*
 * Wraps a list of notice entries together with a separate total count and passes both between
 * components as a Parcelable. The count is written first and the list second, as a typed list of
 * NoticeListBean. The constructor reads them back in that order, using NoticeListBean.CREATOR for
 * the elements.
 */
package com.yd.ydcheckinginsystem.ui.modular.notice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NoticeListWithTotalCountBean implements Parcelable {

    /**
     * Stored independently of NoticeList's size; nothing here checks that the two agree.
     */
    private int TotalCount;
    private List<NoticeListBean> NoticeList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.TotalCount);
        // writeTypedList lets each NoticeListBean write its own fields, and a null list is written
        // as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.NoticeList);
    }

    public NoticeListWithTotalCountBean() {
    }

    protected NoticeListWithTotalCountBean(Parcel in) {
        this.TotalCount = in.readInt();
        // Must follow the int read so that the count and the list line up with the writes above.
        this.NoticeList = in.createTypedArrayList(NoticeListBean.CREATOR);
    }

    public static final Parcelable.Creator<NoticeListWithTotalCountBean> CREATOR = new Parcelable.Creator<NoticeListWithTotalCountBean>() {
        @Override
        public NoticeListWithTotalCountBean createFromParcel(Parcel source) {
            return new NoticeListWithTotalCountBean(source);
        }

        @Override
        public NoticeListWithTotalCountBean[] newArray(int size) {
            return new NoticeListWithTotalCountBean[size];
        }
    };

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public List<NoticeListBean> getNoticeList() {
        return NoticeList;
    }

    public void setNoticeList(List<NoticeListBean> NoticeList) {
        this.NoticeList = NoticeList;
    }

}
