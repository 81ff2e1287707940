/*
 * Shows one pending leave request passed in as a Parcelable and lets the reviewer approve or
 * reject it. Approval asks for confirmation and then calls `submitData` with status "2" and an
 * empty memo. Rejection opens a dialog that requires a non-empty reason and sends status "3" with
 * it. `submitData` posts the decision under a cancellable progress dialog; on success it sets
 * RESULT_OK, closes any open reject dialog and finishes.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.LeaveInfo;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_member_leave_info)
public class MemberLeaveInfoActivity extends BaseActivity {
    @ViewInject(R.id.nameTv)
    private TextView nameTv;
    @ViewInject(R.id.daysTv)
    private TextView daysTv;
    @ViewInject(R.id.startTimeTv)
    private TextView startTimeTv;
    @ViewInject(R.id.endTimeTv)
    private TextView endTimeTv;
    @ViewInject(R.id.daysTv1)
    private TextView daysTv1;
    @ViewInject(R.id.memoTv)
    private TextView memoTv;

    /**
     * Set in onCreate from the "LeaveInfo" extra and read by every handler, including the ID sent
     * in `submitData`.
     */
    private LeaveInfo leaveInfo;
    /**
     * Holds the most recent reject dialog so the success callback in `submitData` can close it; it
     * stays null if only approval was used.
     */
    private Dialog rejectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put a `LeaveInfo` under "LeaveInfo"; without extras or that key, the
        // next line has nothing to read.
        leaveInfo = getIntent().getExtras().getParcelable("LeaveInfo");
        setTitle(leaveInfo.getTrueName() + "的请假明细");

        nameTv.setText("队员：");
        nameTv.append(leaveInfo.getTrueName());

        daysTv.setText("请假");
        daysTv.append(leaveInfo.getDays());
        daysTv.append("天");

        // Both times use the same pattern, which adds the weekday in parentheses after the date
        // and time.
        startTimeTv.setText(AppUtil.getUnixTimeToString(leaveInfo.getStartTime(), "yyyy/MM/dd HH:mm(E)"));
        endTimeTv.setText(AppUtil.getUnixTimeToString(leaveInfo.getEndTime(), "yyyy/MM/dd HH:mm(E)"));

        daysTv1.setText("近3个月累计请假：");
        daysTv1.append(leaveInfo.getTotalDays());
        daysTv1.append("天");

        memoTv.setText(leaveInfo.getMemo());
    }

    @Event(R.id.okTv)
    private void okTvOnClick(View view) {
        AppUtil.showUserDialog(this, "提示", "确认同意" + leaveInfo.getTrueName() + "的请假申请吗？", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Approval sends status "2" with an empty reason, because only rejection collects
                // a memo.
                submitData("2", "");
            }
        });
    }

    @Event(R.id.noTv)
    private void noTvOnClick(View view) {
        showRejectDialog();
    }

    /*
     * 驳回理由对话框
     * */
    private void showRejectDialog() {
        // A new dialog is built on every tap and replaces the stored reference, so `rejectDialog`
        // always points at the latest one.
        final Dialog dialog = new Dialog(this, R.style.UserDialog);
        rejectDialog = dialog;
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_member_leave_reject);
        final EditText contentEt = (EditText) dialog.findViewById(R.id.contentEt);
        dialog.findViewById(R.id.clearTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.okTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means a reason made only of spaces counts as empty and is refused with
                // a toast.
                String reason = contentEt.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    toast("请输入驳回理由！");
                    return;
                }
                // Rejecting sends status "3". The dialog is not dismissed here. On success it is
                // dismissed and the activity finishes; on failure the dialog stays open for another try.
                submitData("3", reason);
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /*
     * 驳回/审批请假申请单
     * */
    private void submitData(String type, String reason) {
        // One endpoint handles both decisions; `type` becomes the "status" field and `reason`
        // becomes "auditor_memo".
        RequestParams params = new RequestParams("https://attendance.example/API/LeaveAuditor_AuditorStatus.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("id", leaveInfo.getID());
        params.addBodyParameter("status", type);
        params.addBodyParameter("auditor_memo", reason);
        // The returned handle lets the progress dialog shown below cancel this request.
        Callback.Cancelable cancelable = x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        toast("提交成功！");
                        // The result is set before `animFinish` so the list screen receives
                        // RESULT_OK for its request code.
                        setResult(RESULT_OK);
                        if (rejectDialog != null && rejectDialog.isShowing()) {
                            rejectDialog.dismiss();
                        }
                        animFinish();
                    } else {
                        toast(jsonObject.optString("msg", "数据提交失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据提交失败，请重试！");
                }
                // The progress dialog is dismissed after success, a server refusal and a JSON
                // parse failure alike.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据提交失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });

        // Shown after the post call starts, because it needs the request handle that call returns.
        showProgressDialog("正在提交数据...", null, cancelable);
    }
}
