/*
 * Shows a non-cancelable dialog for removing one scheduled person from a shift. The caller passes
 * that person, the point, the post, a list position and a date in the arguments, and can register
 * a listener. The user picks one of three reasons, must enter a remark, and may enter a subsidy
 * amount before the deletion is posted. A "1" reply reports the position to the listener and
 * closes the dialog. A "2" reply opens a warning dialog whose confirm button sends the same
 * request again with confirm_delete set to "1".
 */
package com.yd.ydcheckinginsystem.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.PointInfo;
import com.yd.ydcheckinginsystem.beans.PostInfoNew;
import com.yd.ydcheckinginsystem.beans.ScheduleInfo;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.adapter.PopLvAdapter;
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

/**
 * 删除排班人员对话框
 */
@ContentView(R.layout.fragment_delete_pb_person_dialog)
public class DeletePbPersonDialogFragment extends BaseDialogFragment {
    /**
     * These fields are bound by x.view().inject in onCreateView, so they stay null until that call
     * returns.
     */
    @ViewInject(R.id.personNameTv)
    private TextView personNameTv;
    @ViewInject(R.id.reasonTv)
    private TextView reasonTv;
    @ViewInject(R.id.remarkEt)
    private EditText remarkEt;
    @ViewInject(R.id.subsidy_amountEt)
    private EditText subsidy_amountEt;

    //原因选项
    private String[] reasons = new String[]{"个人原因", "驻点原因", "公司安排"};
    //选择的原因索引
    private int reasonIndex = 0;

    /**
     * Supplies the schedule id sent to the server and the name shown in the header.
     */
    private ScheduleInfo scheduleInfo;
    /**
     * Only its check flag is used, sent as the "type" parameter.
     */
    private PointInfo pointInfo;
    /**
     * Only used to build the shift description in the confirmation text.
     */
    private PostInfoNew.PostClassListBean postInfo;
    //当前时间
    private long nowWeekTime;
    //当前是列表下标的第几项
    private int position;
    private int screenWidth;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "删除排班人员对话框";
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog takes four fifths of the screen width, dividing first: 1080 px gives
        // 1080/5=216, then 216*4=864 px.
        screenWidth = dm.widthPixels / 5 * 4;
        // The arguments must hold these keys; a missing int or long reads as 0.
        scheduleInfo = getArguments().getParcelable("scheduleInfo");
        pointInfo = getArguments().getParcelable("pointInfo");
        postInfo = getArguments().getParcelable("postInfo");
        position = getArguments().getInt("position");
        nowWeekTime = getArguments().getLong("nowWeekTime");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so it is done here before
        // inject inflates the layout.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        //不消失
        getDialog().setCanceledOnTouchOutside(false);
        //不可取消
        getDialog().setCancelable(false);
        // Inflates the @ContentView layout, fills the @ViewInject fields and wires the @Event
        // methods to their views.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //人员姓名
        personNameTv.setText(scheduleInfo.getTrueName() + AppUtil.textIsEmpty(scheduleInfo.getOriginPlace()));
        // reasonIndex starts at 0, so the first reason shows until the user picks another.
        reasonTv.setText(reasons[reasonIndex]);
    }

    @Override
    public void onStart() {
        super.onStart();
        //自定义宽度
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = screenWidth;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Event(R.id.reasonTv)
    private void reasonTvOnClick(View v) {
        // The picker is a list in a popup the same width as the reason view and anchored below it.
        ListView lv = new ListView(getActivity());
        lv.setBackgroundResource(R.color.bg_white);
        PopLvAdapter adapter=new PopLvAdapter(getActivity(),reasons);
        lv.setAdapter(adapter);
        // Making it focusable, touchable outside and giving it a background lets a tap outside
        // close the popup.
        final PopupWindow pop = new PopupWindow(lv, v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        pop.showAsDropDown(v);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the tapped row and hides the field of the same name; the text
                // only changes when the choice differs.
                if (reasonIndex != position) {
                    reasonIndex = position;
                    reasonTv.setText(reasons[position]);
                }
                pop.dismiss();
            }
        });
    }

    //关闭
    @Event(R.id.closeTv)
    private void closeTvOnClick(View v) {
        dismiss();
    }

    //删除
    @Event(R.id.delTv)
    private void delTvOnClick(View v) {
        // A remark that is blank or only spaces is rejected before any request; the value sent
        // later is untrimmed.
        if (TextUtils.isEmpty(remarkEt.getText().toString().trim())) {
            ((BaseActivity) getActivity()).toast("备注不能为空！");
            return;
        }
        // The first attempt omits confirm_delete, so a shift that already has check-ins comes back
        // as "2".
        delReq("");
    }

    private void delReq(String confirm_delete) {
        RequestParams params = new RequestParams("https://check.example/API/ScheduleDelete.aspx?");
        params.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        params.addBodyParameter("add_user_no", ((MyApplication) getActivity().getApplication()).user.getUserNO());
        params.addBodyParameter("schedule_id", scheduleInfo.getScheduleID());
        // The server takes a 1-based reason: index 0 sends "1" and index 2 sends "3".
        params.addBodyParameter("reason", String.valueOf(reasonIndex + 1));
        params.addBodyParameter("memo", remarkEt.getText().toString());
        params.addBodyParameter("type", pointInfo.getIsCheck());
        // The subsidy is optional and sent trimmed only when it is not blank.
        if (!TextUtils.isEmpty(subsidy_amountEt.getText().toString().trim())) {
            //补贴金额
            params.addBodyParameter("subsidy_amount", subsidy_amountEt.getText().toString().trim());
        }
        //确认删除
        if ("1".equals(confirm_delete))
            params.addBodyParameter("confirm_delete", confirm_delete);
        // The post runs asynchronously; its Cancelable goes to the progress dialog shown after
        // this call returns.
        Callback.Cancelable cancelable = x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.optString("success", "");

                    // "1" means deleted, "2" means the person already checked in and confirmation
                    // is needed, anything else shows the server msg.
                    if ("1".equals(success)) {
                        //删除成功
                        if (onDeleteListener != null)
                            onDeleteListener.onDeleteSuccess(position);
                        // The listener runs before dismissal, so the caller can update its list
                        // row while this dialog is still attached.
                        dismiss();
                    } else if ("2".equals(success)) {
                        //已考勤，需确认删除
                        showDelHintDialog("本次您要删除的人员所在班次信息如下：\n" + AppUtil.getTimeToString(nowWeekTime, "yyyy-MM-dd") +
                                "\n驻点：" + postInfo.getPostName() + "\n" + postInfo.getPostClassName() + "  " + postInfo.getStartTimeHour() + ":" + postInfo.getStartTimeMinute() + "-" + postInfo.getEndTimeHour() + ":" + postInfo.getEndTimeMinute() + "\n\n该人员本班已考勤，如要删除该人员，其考勤记录将一并删除，请确认!");
                    } else {
                        ((BaseActivity) getActivity()).toast(jsonObject.optString("msg", "删除失败，请重试！"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is logged and shown as a failed deletion; the
                    // progress dialog is still closed below.
                    LogUtil.e("onSuccess", e);
                    ((BaseActivity) getActivity()).toast("删除失败，请重试！");
                }
                ((BaseActivity) getActivity()).dismissProgressDialog();
            }

            // Transport failures keep this dialog open so the user can retry with the same input.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ((BaseActivity) getActivity()).toast("删除失败，请检查您的网络连接是否正常！");
                ((BaseActivity) getActivity()).dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        ((BaseActivity) getActivity()).showProgressDialog("正在执行删除操作...", null, cancelable);
    }

    /**
     * Optional; when null, a successful deletion just closes the dialog.
     */
    private OnDeleteListener onDeleteListener;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Receives the position passed in the arguments, not an index worked out from the reply.
     */
    public interface OnDeleteListener {
        public void onDeleteSuccess(int position);
    }

    /**
     * Builds the "2" warning from the shared app dialog layout, showing the content in red with
     * "不删除" and "确认删除" buttons.
     */
    private void showDelHintDialog(String content) {
        final Dialog mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(View.inflate(getActivity(), R.layout.dialog_app_layout, null));
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        TextView titleMsgTv = (TextView) mDialog.findViewById(R.id.titleMsgTv);
        TextView msgTv = (TextView) mDialog.findViewById(R.id.msgTv);
        TextView positiveTv = (TextView) mDialog.findViewById(R.id.positiveTv);
        TextView clearTv = (TextView) mDialog.findViewById(R.id.clearTv);
        titleMsgTv.setText("重要提醒");
        msgTv.setText(content);
        msgTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_red_1));
        positiveTv.setText("不删除");
        clearTv.setText("确认删除");
        clearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the request again with the confirm flag and closes only the warning; this
                // dialog stays open until the new reply arrives.
                delReq("1");
                mDialog.dismiss();
            }
        });
        positiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Declining closes both the warning and the deletion dialog without deleting
                // anything.
                dismiss();
            }
        });
        mDialog.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon dismisses only the warning and leaves the deletion form open for
                // changes.
                mDialog.dismiss();
            }
        });
    }

}
