/*
 * Holds one entry of a notice list. It has mostly the same fields as the full notice content,
 * without the memo count, expiry and questionnaire data, and adds an integer read flag. It moves
 * between Android components as a Parcelable: writeToParcel writes fourteen strings, one long for
 * StartTime and finally the int IsRead, and the Parcel constructor reads them back in the same
 * order. NoticeListWithTotalCountBean parcels lists of it through its CREATOR.
 */
package com.yd.ydcheckinginsystem.ui.modular.notice.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeListBean implements Parcelable {
    private String ID;
    private String CompanyNOs;
    private String PlatformTypes;
    private String Status;
    private String Titel;
    private String NoticeImg;
    /**
     * Numeric, unlike the other time fields, so it is written with writeLong between NoticeImg and
     * EndTime and must be read with readLong at the same position.
     */
    private long StartTime;
    private String EndTime;
    private String Type;
    private String Content;
    private String ContentImg;
    private String HasMemo;
    private String ForceMemo;
    private String AddTime;
    private String AddUserNO;
    /**
     * The only int field. It is written last with writeInt and read last with readInt, so a new
     * field must be added at the same position in both writeToParcel and the Parcel constructor.
     */
    private int IsRead;

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCompanyNOs() {
        return CompanyNOs;
    }

    public void setCompanyNOs(String CompanyNOs) {
        this.CompanyNOs = CompanyNOs;
    }

    public String getPlatformTypes() {
        return PlatformTypes;
    }

    public void setPlatformTypes(String PlatformTypes) {
        this.PlatformTypes = PlatformTypes;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getTitel() {
        return Titel;
    }

    public void setTitel(String Titel) {
        this.Titel = Titel;
    }

    public String getNoticeImg() {
        return NoticeImg;
    }

    public void setNoticeImg(String noticeImg) {
        NoticeImg = noticeImg;
    }

    public long getStartTime() {
        return StartTime;
    }

    public void setStartTime(long startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getContentImg() {
        return ContentImg;
    }

    public void setContentImg(String contentImg) {
        ContentImg = contentImg;
    }

    public String getHasMemo() {
        return HasMemo;
    }

    public void setHasMemo(String HasMemo) {
        this.HasMemo = HasMemo;
    }

    public String getForceMemo() {
        return ForceMemo;
    }

    public void setForceMemo(String forceMemo) {
        ForceMemo = forceMemo;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getAddUserNO() {
        return AddUserNO;
    }

    public void setAddUserNO(String AddUserNO) {
        this.AddUserNO = AddUserNO;
    }

    //序列化
    @Override
    public int describeContents() {
        // Zero reports that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence defines the parcel layout, and the constructor below mirrors it read for
        // read. A field added to one side only would misalign every value after it; for example, a
        // string written before IsRead without a matching read would make readInt consume the
        // wrong bytes.
        dest.writeString(this.ID);
        dest.writeString(this.CompanyNOs);
        dest.writeString(this.PlatformTypes);
        dest.writeString(this.Status);
        dest.writeString(this.Titel);
        dest.writeString(this.NoticeImg);
        dest.writeLong(this.StartTime);
        dest.writeString(this.EndTime);
        dest.writeString(this.Type);
        dest.writeString(this.Content);
        dest.writeString(this.ContentImg);
        dest.writeString(this.HasMemo);
        dest.writeString(this.ForceMemo);
        dest.writeString(this.AddTime);
        dest.writeString(this.AddUserNO);
        dest.writeInt(this.IsRead);
    }

    public NoticeListBean() {
    }

    /**
     * Reading starts at ID and ends at IsRead, the 16th value, matching writeToParcel.
     */
    protected NoticeListBean(Parcel in) {
        this.ID = in.readString();
        this.CompanyNOs = in.readString();
        this.PlatformTypes = in.readString();
        this.Status = in.readString();
        this.Titel = in.readString();
        this.NoticeImg = in.readString();
        this.StartTime = in.readLong();
        this.EndTime = in.readString();
        this.Type = in.readString();
        this.Content = in.readString();
        this.ContentImg = in.readString();
        this.HasMemo = in.readString();
        this.ForceMemo = in.readString();
        this.AddTime = in.readString();
        this.AddUserNO = in.readString();
        this.IsRead = in.readInt();
    }

    /**
     * Android requires this exact name. NoticeListWithTotalCountBean passes it to
     * createTypedArrayList to rebuild each list element.
     */
    public static final Parcelable.Creator<NoticeListBean> CREATOR = new Parcelable.Creator<NoticeListBean>() {
        @Override
        public NoticeListBean createFromParcel(Parcel source) {
            return new NoticeListBean(source);
        }

        @Override
        public NoticeListBean[] newArray(int size) {
            return new NoticeListBean[size];
        }
    };
}
