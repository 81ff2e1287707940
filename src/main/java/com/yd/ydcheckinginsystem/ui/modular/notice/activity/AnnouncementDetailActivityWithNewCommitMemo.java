/*
 * Loads one notice by its id and the user's token, then fills the title, date, text, optional
 * picture and comment count, and builds a questionnaire at run time. setQuestions creates one view
 * block per question and, in the same order, one AnswerGetter that reads that block back.
 * commitComment pairs getter i with question i, so the two lists must stay in step. A successful
 * submit reloads the page through commonLoadData, which rebuilds the questionnaire from scratch.
 * noticeContentBean is null until the first load succeeds.
 */
package com.yd.ydcheckinginsystem.ui.modular.notice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.modular.notice.bean.NoticeContentBeanWithoutFeedbackMemo;
import com.yd.ydcheckinginsystem.ui.modular.notice.bean.NoticeFeedbackAnswerListBean;
import com.yd.ydcheckinginsystem.ui.modular.notice.bean.NoticeListBean;
import com.yd.ydcheckinginsystem.ui.modular.notice.dialog.WriteCommentDialog;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告详情: the notice's text and picture, its questionnaire, and the comments ("留言"). Comments
 * are written in WriteCommentDialog and sent together with the questionnaire answers; the comment
 * list opens in CommentNoticePageActivity. Opening the notice marks it read, so the result is
 * 1993, which the notice lists use to clear the unread dot.
 */
@ContentView(R.layout.activity_announcement_detail_with_new_commit_memo)
public class AnnouncementDetailActivityWithNewCommitMemo extends BaseActivity {

    @ViewInject(R.id.contentView)
    private View contentView;
    @ViewInject(R.id.noticeTitleTv)
    private TextView noticeTitleTv;
    @ViewInject(R.id.timeTv)
    private TextView timeTv;
    @ViewInject(R.id.contentTv)
    private TextView contentTv;
    @ViewInject(R.id.contentIv)
    private ImageView contentIv;
    @ViewInject(R.id.questionLl)
    private LinearLayout questionLl;
    @ViewInject(R.id.commentCountTv)
    private TextView commentCountTv;
    @ViewInject(R.id.writeCommentTv)
    private TextView writeCommentTv;

    /**
     * Comes from the intent. Its ID is the notice_id of both the load and the submit, and the id
     * handed to the comment list.
     */
    private NoticeListBean noticeListBean;
    /**
     * Set by each successful load and replaced on every reload. The questionnaire, the submit
     * checks and the picture preview all read it.
     */
    private NoticeContentBeanWithoutFeedbackMemo noticeContentBean;
    /**
     * A new dialog is made on each click of writeCommentTv. commitComment reads its text field,
     * and a successful submit closes it.
     */
    private WriteCommentDialog writeCommentDialog;
    /**
     * One answer getter per question, in the order of NoticeQuestionList.
     */
    private final List<AnswerGetter> answerGetters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("公告详情");
        // The key matches the one AnnouncementPictureFragment puts into the intent.
        noticeListBean = getIntent().getParcelableExtra("NoticeListBean");
        // The notice was opened, so it is read from now on.
        setResult(1993);
        // This is the first load, and it runs again after each successful submit.
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        RequestParams params = new RequestParams("https://api.example/API/NoticeContent.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("notice_id", noticeListBean.getID());
        LogUtil.d(params.toString());
        // The request handle goes to showProgressDialog along with the message. Each callback
        // below dismisses the dialog.
        showProgressDialog("正在加载数据...", null, x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                LogUtil.d(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // success must be the string "1". A missing key reads as "" and falls to the
                    // else branch, which shows msg or the default text.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        // getString throws when data is missing, so control lands in the catch and
                        // shows the failure toast instead of filling the page.
                        noticeContentBean = new Gson().fromJson(jsonObject.getString("data"), NoticeContentBeanWithoutFeedbackMemo.class);
                        setData();
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                // Runs after either branch and after a JSONException, so the progress dialog
                // closes whether or not the page was filled.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                dismissProgressDialog();
            }
        }));
    }

    private void setData() {
        noticeTitleTv.setText(noticeContentBean.getTitel());
        // StartTime is a Unix time string that AppUtil turns into year/month/day form.
        timeTv.setText(AppUtil.getUnixTimeToString(noticeContentBean.getStartTime(), "yyyy/MM/dd"));
        contentTv.setText(noticeContentBean.getContent());
        String contentImg = noticeContentBean.getContentImg();
        // A null or empty image address hides the view, so contentIvOnClick can only be reached
        // while a picture is set.
        if (!TextUtils.isEmpty(contentImg)) {
            contentIv.setVisibility(View.VISIBLE);
            x.image().bind(contentIv, contentImg);
        } else {
            contentIv.setVisibility(View.GONE);
        }
        // A null or empty MemoCount shows as 留言（0）, and a count of "5" shows as 留言（5）.
        commentCountTv.setText("留言（" + (TextUtils.isEmpty(noticeContentBean.getMemoCount()) ? "0" : noticeContentBean.getMemoCount()) + "）");
        setQuestions();
        // Comments are taken only when the notice allows them (HasMemo "1") and has not expired
        // (IsOver "1").
        if ("1".equals(noticeContentBean.getHasMemo()) && !"1".equals(noticeContentBean.getIsOver())) {
            writeCommentTv.setVisibility(View.VISIBLE);
        } else {
            writeCommentTv.setVisibility(View.GONE);
        }
        // The content block is made visible only after all the fields above are set.
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one block per question: type "1" single choice, "2" multiple choice, anything else a
     * text field. Once answered (QuestionOver "1") the given answers are shown and locked.
     */
    private void setQuestions() {
        // Both are cleared because a successful submit reloads the page. Without this, the blocks
        // and getters from the previous load would pile up, and getter i would no longer match
        // question i.
        questionLl.removeAllViews();
        answerGetters.clear();
        List<NoticeContentBeanWithoutFeedbackMemo.NoticeQuestionListBean> questionList = noticeContentBean.getNoticeQuestionList();
        // With no questions there are no getters, so a submit then needs a non-empty comment.
        if (questionList == null || questionList.size() == 0) {
            questionLl.setVisibility(View.GONE);
            return;
        }
        questionLl.setVisibility(View.VISIBLE);
        // QuestionOver "1" disables every input below, and commitComment then skips collecting
        // answers.
        boolean answered = "1".equals(noticeContentBean.getQuestionOver());
        for (int i = 0; i < questionList.size(); i++) {
            NoticeContentBeanWithoutFeedbackMemo.NoticeQuestionListBean question = questionList.get(i);
            TextView titleView = new TextView(this);
            titleView.setText((i + 1) + "、" + question.getTitel());
            titleView.setPadding(0, 20, 0, 10);
            questionLl.addView(titleView);
            // A missing answer list is treated as empty, so the contains checks below leave every
            // option unchecked.
            List<String> given = question.getFeedbackAnswerList() != null ? question.getFeedbackAnswerList() : new ArrayList<>();
            List<NoticeContentBeanWithoutFeedbackMemo.NoticeQuestionListBean.NoticeAnswerListBean> options = question.getNoticeAnswerList();
            // A choice question (type "1" or "2") whose option list is null falls through to the
            // text field.
            if ("1".equals(question.getType()) && options != null) {
                RadioGroup radioGroup = new RadioGroup(this);
                List<RadioButton> buttons = new ArrayList<>();
                for (NoticeContentBeanWithoutFeedbackMemo.NoticeQuestionListBean.NoticeAnswerListBean option : options) {
                    RadioButton radioButton = new RadioButton(this);
                    radioButton.setText(option.getContent());
                    // An option counts as already given when the stored answers hold either its ID
                    // or its text.
                    radioButton.setChecked(given.contains(option.getID()) || given.contains(option.getContent()));
                    radioButton.setEnabled(!answered);
                    radioGroup.addView(radioButton);
                    buttons.add(radioButton);
                }
                questionLl.addView(radioGroup);
                // Returns the ID of the first checked button, or "" when none is checked, which
                // commitComment treats as unanswered. buttons and options share indexes because
                // the same loop fills both.
                answerGetters.add(() -> {
                    for (int j = 0; j < buttons.size(); j++) {
                        if (buttons.get(j).isChecked()) {
                            return options.get(j).getID();
                        }
                    }
                    return "";
                });
            } else if ("2".equals(question.getType()) && options != null) {
                List<CheckBox> boxes = new ArrayList<>();
                for (NoticeContentBeanWithoutFeedbackMemo.NoticeQuestionListBean.NoticeAnswerListBean option : options) {
                    CheckBox checkBox = new CheckBox(this);
                    checkBox.setText(option.getContent());
                    checkBox.setChecked(given.contains(option.getID()) || given.contains(option.getContent()));
                    checkBox.setEnabled(!answered);
                    // Check boxes go straight into questionLl, one per option, with no group
                    // around them, so any number can be checked.
                    questionLl.addView(checkBox);
                    boxes.add(checkBox);
                }
                // Several choices travel as their ids joined by commas.
                answerGetters.add(() -> {
                    // With option IDs a, b and c, checking the first and third gives "a,c".
                    // Checking none gives "", and the question counts as unanswered.
                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < boxes.size(); j++) {
                        if (boxes.get(j).isChecked()) {
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            sb.append(options.get(j).getID());
                        }
                    }
                    return sb.toString();
                });
            } else {
                EditText editText = new EditText(this);
                editText.setHint("请输入");
                // The field is prefilled from FeedbackAnswer, a single string, not from the
                // FeedbackAnswerList that the choice types use.
                if (!TextUtils.isEmpty(question.getFeedbackAnswer())) {
                    editText.setText(question.getFeedbackAnswer());
                }
                editText.setEnabled(!answered);
                questionLl.addView(editText);
                // The text is trimmed, so an answer of only spaces counts as empty.
                answerGetters.add(() -> editText.getText().toString().trim());
            }
        }
    }

    @Event(R.id.commentCountTv)
    private void commentCountTvOnClick(View view) {
        Intent intent = new Intent(this, CommentNoticePageActivity.class);
        // The comment list receives the notice id under the key "id".
        intent.putExtra("id", noticeListBean.getID());
        animStartActivity(intent);
    }

    @Event(R.id.writeCommentTv)
    private void writeCommentTvOnClick(View view) {
        writeCommentDialog = new WriteCommentDialog();
        // The dialog's write click calls commitComment, which reads the comment from this same
        // instance.
        writeCommentDialog.setOnWriteCommentClickListener(this::commitComment);
        writeCommentDialog.show(getSupportFragmentManager(), "WriteCommentDialog");
    }

    /**
     * Sends the comment with the questionnaire answers. A notice with ForceMemo "1" needs a
     * comment; an unanswered questionnaire needs every answer.
     */
    private void commitComment() {
        String memo = writeCommentDialog.getEt().getText().toString().trim();
        // This check comes first: with ForceMemo "1", an empty comment stops the submit even when
        // every question is answered.
        if (TextUtils.isEmpty(memo) && "1".equals(noticeContentBean.getForceMemo())) {
            toast("请输入留言内容！");
            return;
        }
        ArrayList<NoticeFeedbackAnswerListBean> answerList = new ArrayList<>();
        // An already answered questionnaire sends no answers, so only the comment goes out.
        if (!"1".equals(noticeContentBean.getQuestionOver())) {
            List<NoticeContentBeanWithoutFeedbackMemo.NoticeQuestionListBean> questionList = noticeContentBean.getNoticeQuestionList();
            // Getter i belongs to question i. The first empty answer stops the submit and names
            // the question with the same 1-based number as its title, e.g. 请回答第2题！ for the second
            // question.
            for (int i = 0; i < answerGetters.size(); i++) {
                String answer = answerGetters.get(i).getAnswer();
                if (TextUtils.isEmpty(answer)) {
                    toast("请回答第" + (i + 1) + "题！");
                    return;
                }
                NoticeFeedbackAnswerListBean answerBean = new NoticeFeedbackAnswerListBean();
                answerBean.setQuestionnaireID(questionList.get(i).getID());
                answerBean.setAnswer(answer);
                answerList.add(answerBean);
            }
        }
        // Catches the case of nothing to send. For example, a notice without ForceMemo whose
        // questionnaire is empty or already answered, submitted with an empty comment.
        if (TextUtils.isEmpty(memo) && answerList.size() == 0) {
            toast("请输入留言内容！");
            return;
        }
        RequestParams params = new RequestParams("https://api.example/API/NoticeFeedbackAdd.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("notice_id", noticeListBean.getID());
        params.addBodyParameter("memo", memo);
        // The answers travel as a JSON array of NoticeFeedbackAnswerListBean, and an empty list is
        // sent as [].
        params.addBodyParameter("answer_list", new Gson().toJson(answerList));
        LogUtil.d(params.toString());
        showProgressDialog("正在提交...", null, x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                LogUtil.d(result);
                // Unlike in the load, the dialog is closed before parsing, so it also closes on a
                // parse error.
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        toast("提交成功！");
                        // The keyboard is hidden before the dialog goes away.
                        writeCommentDialog.hideSoft();
                        writeCommentDialog.dismiss();
                        // Reload, so the comment count and the locked answers show.
                        commonLoadData();
                    } else {
                        // On a failed submit the comment dialog stays open with its text, so the
                        // user can send again.
                        toast(jsonObject.optString("msg", "提交失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("提交失败，请稍后重试！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("提交失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                dismissProgressDialog();
            }
        }));
    }

    @Event(R.id.contentIv)
    private void contentIvOnClick(View view) {
        ArrayList<String> pics = new ArrayList<>();
        // The notice has only one picture, so the preview list holds one entry and opens at index
        // 0.
        pics.add(noticeContentBean.getContentImg());
        PicPreviewActivity.startPicPreview(this, pics, 0);
    }

    /**
     * Reads one question's current answer back from its views. An empty string means unanswered.
     */
    private interface AnswerGetter {
        String getAnswer();
    }
}
