/*
 * Carries a notice's detail, including text, image fields, times, flags and a list of questions
 * with their answer options, between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor read and write the same fields in the same order: eighteen scalar fields,
 * then the question list. CREATOR builds instances from a Parcel through that constructor. The
 * nested question and answer beans are Serializable rather than Parcelable, so they pass through
 * the parcel as list elements.
 */
package com.yd.ydcheckinginsystem.ui.modular.notice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 公告详情
 */
public class NoticeContentBean implements Parcelable {

    private String ID;
    private String CompanyNOs;
    private String PlatformTypes;
    private String Status;
    private String Titel;
    private String NoticeImg;
    /**
     * The only long field; it is written and read with writeLong and readLong. EndTime and AddTime
     * are strings, and changing any field's type means changing both parcel methods together.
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
    private String FeedbackMemo;
    private String IsOver;
    private String QuestionOver;


    /**
     * Written with writeList and rebuilt with readList, so every element must be a type a Parcel
     * can write as a value.
     */
    private List<NoticeQuestionListBean> NoticeQuestionList;

    public String getQuestionOver() {
        return QuestionOver;
    }

    public void setQuestionOver(String questionOver) {
        QuestionOver = questionOver;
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

    public void setNoticeImg(String NoticeImg) {
        this.NoticeImg = NoticeImg;
    }

    public long getStartTime() {
        return StartTime;
    }

    public void setStartTime(long StartTime) {
        this.StartTime = StartTime;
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

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getContentImg() {
        return ContentImg;
    }

    public void setContentImg(String ContentImg) {
        this.ContentImg = ContentImg;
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

    public void setForceMemo(String ForceMemo) {
        this.ForceMemo = ForceMemo;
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

    public String getFeedbackMemo() {
        return FeedbackMemo;
    }

    public void setFeedbackMemo(String FeedbackMemo) {
        this.FeedbackMemo = FeedbackMemo;
    }

    public String getIsOver() {
        return IsOver;
    }

    public void setIsOver(String IsOver) {
        this.IsOver = IsOver;
    }

    public List<NoticeQuestionListBean> getNoticeQuestionList() {
        return NoticeQuestionList;
    }

    public void setNoticeQuestionList(List<NoticeQuestionListBean> NoticeQuestionList) {
        this.NoticeQuestionList = NoticeQuestionList;
    }

    /**
     * Serializable so it can pass through NoticeContentBean's parcel list. Its NoticeAnswerList
     * elements must also be Serializable for the whole question to serialize.
     */
    public static class NoticeQuestionListBean implements Serializable {
        private String FeedbackAnswer;
        private String ID;
        private String Titel;
        private String Type;
        /**
         * Kept separately from the single FeedbackAnswer string, with its own getter and setter.
         */
        private ArrayList<String> FeedbackAnswerList;

        public ArrayList<String> getFeedbackAnswerList() {
            return FeedbackAnswerList;
        }

        public void setFeedbackAnswerList(ArrayList<String> feedbackAnswerList) {
            FeedbackAnswerList = feedbackAnswerList;
        }

        private List<NoticeAnswerListBean> NoticeAnswerList;

        public String getFeedbackAnswer() {
            return FeedbackAnswer;
        }

        public void setFeedbackAnswer(String feedbackAnswer) {
            FeedbackAnswer = feedbackAnswer;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getTitel() {
            return Titel;
        }

        public void setTitel(String Titel) {
            this.Titel = Titel;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public List<NoticeAnswerListBean> getNoticeAnswerList() {
            return NoticeAnswerList;
        }

        public void setNoticeAnswerList(List<NoticeAnswerListBean> NoticeAnswerList) {
            this.NoticeAnswerList = NoticeAnswerList;
        }

        /**
         * One answer option, tied to its question by NoticeQuestionnaireID.
         */
        public static class NoticeAnswerListBean implements Serializable {
            private String ID;
            private String NoticeQuestionnaireID;
            private String Content;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getNoticeQuestionnaireID() {
                return NoticeQuestionnaireID;
            }

            public void setNoticeQuestionnaireID(String NoticeQuestionnaireID) {
                this.NoticeQuestionnaireID = NoticeQuestionnaireID;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is a contract with the Parcel constructor: inserting, removing or reordering
        // a write without the matching read shifts every later field.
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
        dest.writeString(this.FeedbackMemo);
        dest.writeString(this.IsOver);
        dest.writeString(this.QuestionOver);
        // The list goes last, matching the final readList in the constructor.
        dest.writeList(this.NoticeQuestionList);
    }

    /**
     * No-argument constructor that leaves every field at its default, alongside the Parcel
     * constructor used by CREATOR.
     */
    public NoticeContentBean() {
    }

    protected NoticeContentBean(Parcel in) {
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
        this.FeedbackMemo = in.readString();
        this.IsOver = in.readString();
        this.QuestionOver = in.readString();
        // A fresh list is always created before reading, so a restored bean holds a list object
        // instead of relying on readList to create one.
        this.NoticeQuestionList = new ArrayList<NoticeQuestionListBean>();
        // The nested class's loader is passed so the list's element classes can be resolved when
        // reading.
        in.readList(this.NoticeQuestionList, NoticeQuestionListBean.class.getClassLoader());
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the protected constructor, and
     * newArray only allocates an array of the given size.
     */
    public static final Parcelable.Creator<NoticeContentBean> CREATOR = new Parcelable.Creator<NoticeContentBean>() {
        @Override
        public NoticeContentBean createFromParcel(Parcel source) {
            return new NoticeContentBean(source);
        }

        @Override
        public NoticeContentBean[] newArray(int size) {
            return new NoticeContentBean[size];
        }
    };
}
