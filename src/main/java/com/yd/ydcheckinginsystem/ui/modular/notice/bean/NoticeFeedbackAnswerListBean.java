/*
 * Carries one questionnaire answer, a questionnaire ID paired with answer text, between Android
 * components as a Parcelable. writeToParcel writes QuestionnaireID and then Answer, and the Parcel
 * constructor reads them back in that same order.
 */
package com.yd.ydcheckinginsystem.ui.modular.notice.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeFeedbackAnswerListBean implements Parcelable {

    private String QuestionnaireID;
    private String Answer;

    public String getQuestionnaireID() {
        return QuestionnaireID;
    }

    public void setQuestionnaireID(String QuestionnaireID) {
        this.QuestionnaireID = QuestionnaireID;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String Answer) {
        this.Answer = Answer;
    }
    //bean 序列化接口实现
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the constructor; swapping only one side would put the
        // answer into QuestionnaireID and the ID into Answer.
        dest.writeString(this.QuestionnaireID);
        dest.writeString(this.Answer);
    }

    public NoticeFeedbackAnswerListBean() {
    }

    protected NoticeFeedbackAnswerListBean(Parcel in) {
        this.QuestionnaireID = in.readString();
        this.Answer = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances, including elements of typed
     * lists and arrays.
     */
    public static final Parcelable.Creator<NoticeFeedbackAnswerListBean> CREATOR = new Parcelable.Creator<NoticeFeedbackAnswerListBean>() {
        @Override
        public NoticeFeedbackAnswerListBean createFromParcel(Parcel source) {
            return new NoticeFeedbackAnswerListBean(source);
        }

        @Override
        public NoticeFeedbackAnswerListBean[] newArray(int size) {
            return new NoticeFeedbackAnswerListBean[size];
        }
    };
}
