/*
 * Collects a written reason for one notification entry and posts it with the entry's number to the
 * edit-back endpoint. onCreate reads the entry passed by MessageListActivity, fills the info block
 * and watches layout changes to hide that block while the keyboard is up. The submit button
 * validates and posts, and only a reply with success "1" sets RESULT_OK and closes. The help
 * button shows a fixed template dialog.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.MessageInfo;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_message_remark)
public class MessageRemarkActivity extends BaseActivity {

    @ViewInject(R.id.root)
    private LinearLayout root;
    @ViewInject(R.id.infoContainer)
    private View infoContainer;
    @ViewInject(R.id.dateTv)
    private TextView dateTv;
    @ViewInject(R.id.postInfoTv)
    private TextView postInfoTv;
    @ViewInject(R.id.infoTv)
    private TextView infoTv;
    @ViewInject(R.id.perTv)
    private TextView perTv;
    @ViewInject(R.id.remarkEt)
    private EditText remarkEt;

    /**
     * Set once in onCreate and read again at submit time for its number.
     */
    private MessageInfo messageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("填写原因");

        // The extras must hold a Parcelable under "messageInfo"; the list screen puts it there
        // with its push type already set.
        messageInfo = getIntent().getExtras().getParcelable("messageInfo");

        dateTv.setText("时间：" + AppUtil.getUnixTimeToString(messageInfo.getTime(), "yyyy/MM/dd"));

        postInfoTv.setText("岗位：" + messageInfo.getPointName() + "-"
                + messageInfo.getPostName() + "-" + messageInfo.getPostClassName() + " " + messageInfo.getWorkTime());
        // The situation text comes from the push type the caller stored on the entry.
        infoTv.setText("情况：" + AppUtil.getMessageText(messageInfo.getPushType()));
        perTv.setText("队员：" + messageInfo.getTrueName());

        // Runs after every layout pass, so visibility follows the keyboard as it opens and closes.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // hide the info block while the soft keyboard covers the lower part of the window
                final Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // The hidden height is the full root view height minus the bottom of the visible
                // frame. Example: a 1920-pixel root with the keyboard leaving the frame bottom at
                // 1100 gives 820, above 200, so the block is hidden; with a gap of 200 or less it
                // is shown.
                final int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                if (rootInvisibleHeight > 200)
                    infoContainer.setVisibility(View.GONE);
                else
                    infoContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    @Event(R.id.helpTv)
    private void helpTvOnClick(View v){
        showCauseDefiniteDialog();
    }

    @Event(R.id.submitTv)
    private void submitTvOnClick(View v){
        submit();
    }

    private void submit() {
        // Whitespace-only input counts as empty, and the same trimmed text is what gets sent.
        if(TextUtils.isEmpty(remarkEt.getText().toString().trim())){
            toast("请填写原因！");
            return;
        }

        RequestParams params = new RequestParams("https://api.checkin.example/API/PushLogList_EditBack.aspx?");
        params.addBodyParameter("token", ((MyApplication)getApplication()).user.getToken());
        params.addBodyParameter("number", messageInfo.getNumber());
        params.addBodyParameter("feed_back", remarkEt.getText().toString().trim());

        // The request starts before the progress dialog appears; its Cancelable handle is given to
        // that dialog below.
        final Callback.Cancelable cancelable = x.http().post(params, new SimpleCommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.optString("success", "");
                    if ("1".equals(success)) {
                        toast("数据提交成功！");

                        // RESULT_OK is set only on success, before animFinish returns to the list
                        // screen.
                        setResult(Activity.RESULT_OK);
                        animFinish();
                    } else
                        toast(jsonObject.optString("msg", "数据提交失败，请刷新重试！"));
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据提交失败，请刷新重试！");
                }
                // Dismissed after every branch of the reply, including parse errors.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On a network failure the screen and the typed text stay in place so the user can
                // submit again.
                toast("数据提交失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", throwable);
            }
        });
        showProgressDialog("正在提交数据...", null, cancelable);
    }

    /**
     * Shows the fixed reason template layout with no entry data; the close icon, the submit
     * button, back and an outside touch all dismiss it.
     */
    private void showCauseDefiniteDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_remark_template);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };

        dialog.findViewById(R.id.closeIv).setOnClickListener(listener);
        dialog.findViewById(R.id.submitTv).setOnClickListener(listener);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
