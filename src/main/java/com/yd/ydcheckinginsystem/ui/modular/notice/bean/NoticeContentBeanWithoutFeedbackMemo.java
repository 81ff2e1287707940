/*
 * Holds one notice's full content together with its questionnaire, and carries it between Android
 * components through the Parcelable contract. writeToParcel and the Parcel constructor must visit
 * the scalar fields in the same fixed order, which is not the declaration order, and both finish
 * with the question list. Each question is a nested Serializable bean holding answer-option beans
 * and feedback values, so the list travels as serialized values inside the parcel rather than as
 * Parcelables. Every field stays null or zero until a setter or the parcel constructor fills it.
 */
package com.yd.ydcheckinginsystem.ui.modular.notice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeContentBeanWithoutFeedbackMemo implements Parcelable {
    private String MemoCount;
    private String QuestionOver;

    private String ID;
    private String CompanyNOs;
    private String PlatformTypes;
    private String Status;
    private String Titel;
    private String NoticeImg;//公告主图
    /**
     * The only numeric time field, so it goes through writeLong and readLong while EndTime and
     * AddTime travel as strings.
     */
    private long StartTime;
    private String EndTime;
    private String Type;
    private String Content;
    private String ContentImg;
    private String HasMemo;//反馈选项：0不允许，1允许
    private String ForceMemo;//反馈是否必填：0-不是，1-是
    private String AddTime;
    private String AddUserNO;
    private String IsOver;//是否过期：0-正常，1-过期
    /**
     * Elements must stay Serializable, because writeList stores each one as a generic parcel value
     * and readList rebuilds them with the nested class's loader.
     */
    private List<NoticeQuestionListBean> NoticeQuestionList;

    public String getMemoCount() {
        return MemoCount;
    }

    public void setMemoCount(String memoCount) {
        MemoCount = memoCount;
    }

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
    //序列化
    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: MemoCount, IsOver and QuestionOver come after
        // AddUserNO rather than in declaration order, and the Parcel constructor reads them back
        // in exactly this sequence. Adding, removing or reordering a write without the matching
        // read shifts every later value.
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
        dest.writeString(this.MemoCount);
        dest.writeString(this.IsOver);
        dest.writeString(this.QuestionOver);
        // Written last so the constructor reads it after all scalar fields; each question bean,
        // with its nested answer list, goes in as a serialized value.
        dest.writeList(this.NoticeQuestionList);
    }

    public NoticeContentBeanWithoutFeedbackMemo() {
    }

    /**
     * Rebuilds an instance by reading values in the order writeToParcel wrote them. For example,
     * the 16th read is MemoCount because MemoCount was the 16th write, after the fifteen values
     * from ID through AddUserNO.
     */
    protected NoticeContentBeanWithoutFeedbackMemo(Parcel in) {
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
        this.MemoCount = in.readString();
        this.IsOver = in.readString();
        this.QuestionOver = in.readString();
        // The list is created here and filled in place by readList, so the rebuilt object holds a
        // non-null list rather than null.
        this.NoticeQuestionList = new ArrayList<NoticeQuestionListBean>();
        // Passing the nested class's loader lets readList resolve the serialized question beans
        // when the parcel is read.
        in.readList(this.NoticeQuestionList, NoticeQuestionListBean.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by name to recreate instances from a parcel.
     */
    public static final Parcelable.Creator<NoticeContentBeanWithoutFeedbackMemo> CREATOR = new Parcelable.Creator<NoticeContentBeanWithoutFeedbackMemo>() {
        @Override
        public NoticeContentBeanWithoutFeedbackMemo createFromParcel(Parcel source) {
            return new NoticeContentBeanWithoutFeedbackMemo(source);
        }

        @Override
        public NoticeContentBeanWithoutFeedbackMemo[] newArray(int size) {
            // Returns an array whose slots all start as null, sized as the caller asks.
            return new NoticeContentBeanWithoutFeedbackMemo[size];
        }
    };

    /**
     * Holds a question's ID, type and title, a list of answer-option beans, and feedback values in
     * two forms: a single string and a string list. Nothing here keeps the two forms consistent.
     * Java serialization, not Parcel code, writes this bean, so every field type must be
     * serializable; ArrayList and String are.
     */
    public static class NoticeQuestionListBean implements Serializable {
        private ArrayList<String> FeedbackAnswerList;
        private String FeedbackAnswer;
        private String ID;
        private String Type;
        private String Titel;
        /**
         * Declared only as List, so the concrete list stored here must itself be serializable for
         * the enclosing question to serialize.
         */
        private List<NoticeAnswerListBean> NoticeAnswerList;

        public ArrayList<String> getFeedbackAnswerList() {
            return FeedbackAnswerList;
        }

        public void setFeedbackAnswerList(ArrayList<String> feedbackAnswerList) {
            FeedbackAnswerList = feedbackAnswerList;
        }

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
         * Plain serializable holder of three strings; it has no parcel code of its own and travels
         * only inside a serialized question.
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
}
