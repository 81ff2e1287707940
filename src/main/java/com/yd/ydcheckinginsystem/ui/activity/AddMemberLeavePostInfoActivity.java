/*
 * Records a leave-from-post period for one shift of one member and posts it to the server. The
 * member and the shift index come from the intent extras, and the shift's times and post are shown
 * read-only. Leave start and end are picked in dialog time pickers, which only accept a start
 * strictly before the end. The radio group decides whether a replacement member must be picked in
 * SelectPostMemberActivity. The toolbar button asks for confirmation and then calls submitData,
 * which validates the input, posts the form and, on success, returns RESULT_OK with the shift
 * index to the caller.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.ScheduleInfo;
import com.yd.ydcheckinginsystem.beans.UnCheckUser;
import com.yd.ydcheckinginsystem.beans.UnCheckUserSchedule;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.util.Calendar;
import java.util.Date;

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
 * 登记离岗记录
 */
@ContentView(R.layout.activity_add_member_leave_post_info)
public class AddMemberLeavePostInfoActivity extends BaseActivity {

    @ViewInject(R.id.postStartTimeTv)
    private TextView postStartTimeTv;
    @ViewInject(R.id.postEndTimeTv)
    private TextView postEndTimeTv;
    @ViewInject(R.id.postClassTv)
    private TextView postClassTv;
    @ViewInject(R.id.startTimeTv)
    private TextView startTimeTv;
    @ViewInject(R.id.endTimeTv)
    private TextView endTimeTv;
    @ViewInject(R.id.timeTotalTv)
    private TextView timeTotalTv;
    @ViewInject(R.id.selMemberTv)
    private TextView selMemberTv;
    @ViewInject(R.id.rg)
    private RadioGroup rg;
    @ViewInject(R.id.lineView3)
    private View lineView3;
    @ViewInject(R.id.memberLl)
    private LinearLayout memberLl;
    @ViewInject(R.id.memoEt)
    private EditText memoEt;

    /**
     * Request code for the replacement-member picker; onActivityResult only reacts to results
     * carrying this code.
     */
    private final int REQUEST_CODE_SEL_MEMBER = 99;
    /**
     * Member whose leave is being recorded. Its schedule list, indexed by scheduleIndex, supplies
     * both the displayed shift and the schedule_id that is submitted.
     */
    private UnCheckUser unCheckUser;
    //班次
    private int scheduleIndex;

    /**
     * Replacement member returned by the picker. It stays null until a pick arrives, and it is
     * required at submit only when rb1 is checked.
     */
    private ScheduleInfo selScheduleInfo;
    /**
     * Chosen leave bounds, each null until picked. Both must be set before submit, and each picker
     * checks against the other so that start stays strictly before end.
     */
    private Date startDate;
    private Date endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must supply both extras. Without a Bundle, getExtras returns null and this
        // line throws.
        unCheckUser = getIntent().getExtras().getParcelable("unCheckUser");
        // Bundle.getInt falls back to 0 when the key is absent, so a missing index silently
        // selects the first shift.
        scheduleIndex = getIntent().getExtras().getInt("scheduleIndex");
        setTitle(unCheckUser.getTrueName() + "的离岗记录");
        setToolsTvText("提交");
        setToolsTvEnabled(true);
        // The button is always enabled; all validation happens inside submitData, after the user
        // confirms.
        setToolsTvOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.showUserDialog(AddMemberLeavePostInfoActivity.this, "提示", "确定提交离岗记录吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitData();
                    }
                });
            }
        });
        // scheduleIndex must lie within the member's schedule list, or get throws
        // IndexOutOfBoundsException.
        UnCheckUserSchedule unCheckUserSchedule = unCheckUser.getScheduleInfos().get(scheduleIndex);
        postStartTimeTv.setText("岗位开始时间：");
        postStartTimeTv.append(AppUtil.getUnixTimeToString(unCheckUserSchedule.getStartTime(), "yyyy/MM/dd HH:mm"));
        postEndTimeTv.setText("岗位结束时间：");
        postEndTimeTv.append(AppUtil.getUnixTimeToString(unCheckUserSchedule.getEndTime(), "yyyy/MM/dd HH:mm"));
        postClassTv.setText(unCheckUserSchedule.getPostName());
        postClassTv.append("-");
        postClassTv.append(unCheckUserSchedule.getPostClassName());

        // Checking rb1 selects the replacement path and shows the member row. Any other choice
        // hides it, but a replacement already picked is kept in selScheduleInfo.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rb1) {
                    lineView3.setVisibility(View.VISIBLE);
                    memberLl.setVisibility(View.VISIBLE);
                } else {
                    lineView3.setVisibility(View.GONE);
                    memberLl.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Writes the formatted date into the given view, then recomputes the total from the two fields
     * rather than from the view. The total shows "--" until both dates are set. Because the
     * pickers reject a start that is not before the end, d is positive here; for example, 08:00 to
     * 09:30 gives d = 5,400,000 ms, which goes to AppUtil.getTimeToSecond.
     */
    private void setDateText(TextView textView, Date date) {
        textView.setText(AppUtil.getTimeToString(date.getTime(), "yyyy/MM/dd HH:mm"));
        if (startDate != null && endDate != null) {
            long d = endDate.getTime() - startDate.getTime();
            timeTotalTv.setText(String.valueOf(AppUtil.getTimeToSecond(d)));
        } else {
            timeTotalTv.setText("--");
        }
    }

    @Event(value = R.id.startTimeTv)
    private void startTimeTvOnClick(View view) {
        // Seconds and milliseconds are zeroed so the default picker time falls on a whole minute,
        // matching the picker, which has no seconds column. An already chosen startDate replaces
        // this default.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(Calendar.SECOND, 00);
        selectedDate.set(Calendar.MILLISECOND, 00);
        if (startDate != null) {
            selectedDate.setTime(startDate);
        }
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The start is accepted when no end is set yet, or when it is strictly earlier.
                // With an end of 10:00, picking 10:00 is rejected and the toast is shown, leaving
                // startDate unchanged.
                if (comDateTime(date, endDate)) {
                    startDate = date;
                    setDateText(startTimeTv, startDate);
                } else {
                    toast("请输入正确的离岗时间！");
                }
            }
        })//年月日时分
                .setType(new boolean[]{true, true, true, true, true, false})
                .setTitleText("离岗开始时间")//标题文字
                .setTitleColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setTitleBgColor(ContextCompat.getColor(this, R.color.bg_blue_1))
                .setDate(selectedDate)
                .isDialog(true)
                .build();
        pvTime.show();
    }

    /**
     * Returns true when either date is null, so the first pick is never rejected. Otherwise it
     * uses a strict less-than on milliseconds, which makes equal times fail.
     */
    private boolean comDateTime(Date d1, Date d2) {
        if (d1 == null || d2 == null) {
            return true;
        }
        return d1.getTime() < d2.getTime();
    }


    @Event(value = R.id.endTimeTv)
    private void endTimeTvOnClick(View view) {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(Calendar.SECOND, 00);
        selectedDate.set(Calendar.MILLISECOND, 00);
        if (endDate != null) {
            selectedDate.setTime(endDate);
        }
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Mirrors the start picker with the arguments swapped: the end must be strictly
                // after any chosen start.
                if (comDateTime(startDate, date)) {
                    endDate = date;
                    setDateText(endTimeTv, endDate);
                } else {
                    toast("请输入正确的离岗时间！");
                }
            }
        })//年月日时分
                .setType(new boolean[]{true, true, true, true, true, false})
                .setTitleText("离岗结束时间")//标题文字
                .setTitleColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setTitleBgColor(ContextCompat.getColor(this, R.color.bg_blue_1))
                .setDate(selectedDate)
                .isDialog(true)
                .build();
        pvTime.show();
    }

    @Event(value = R.id.selMemberTv)
    private void selMemberTvOnClick(View view) {
        // Forwards the same member and shift index this screen received.
        Intent intent = new Intent(this, SelectPostMemberActivity.class);
        intent.putExtra("unCheckUser", unCheckUser);
        intent.putExtra("scheduleIndex", scheduleIndex);
        animStartActivityForResult(intent, REQUEST_CODE_SEL_MEMBER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or foreign result is ignored, and any earlier replacement stays selected.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SEL_MEMBER) {
            selScheduleInfo = data.getExtras().getParcelable("selMember");
            // The label is the true name followed by whatever AppUtil.textIsEmpty returns for the
            // origin place.
            selMemberTv.setText(selScheduleInfo.getTrueName() + AppUtil.textIsEmpty(selScheduleInfo.getOriginPlace()));
        }
    }

    /**
     * The checks run in order (times, then replacement, then memo), and the first one that fails
     * shows a toast and stops before any request is sent.
     */
    private void submitData() {
        if (startDate == null || endDate == null) {
            toast("请选择离岗时间！");
            return;
        }
        // A replacement is demanded only on the rb1 path. This also guarantees selScheduleInfo is
        // non-null when user_no is added below.
        if (rg.getCheckedRadioButtonId() == R.id.rb1 && selScheduleInfo == null) {
            toast("请选择替岗队员！");
            return;
        }
        String memo = memoEt.getText().toString();
        // TextUtils.isEmpty only rejects an empty memo, so a memo of spaces passes.
        if (TextUtils.isEmpty(memo)) {
            toast("请填写备注！");
            return;
        }
        RequestParams params = new RequestParams("https://api.example/API/ScheduleList_UnCheckAdd.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("schedule_id", unCheckUser.getScheduleInfos().get(scheduleIndex).getScheduleID());
        // Both bounds are converted from Java milliseconds through AppUtil.getUnixTime before
        // being sent as strings.
        params.addBodyParameter("start_time", String.valueOf(AppUtil.getUnixTime(startDate.getTime())));
        params.addBodyParameter("end_time", String.valueOf(AppUtil.getUnixTime(endDate.getTime())));
        params.addBodyParameter("memo", memo);
        if (rg.getCheckedRadioButtonId() == R.id.rb1) {
            params.addBodyParameter("user_no", selScheduleInfo.getUserNO());
        }
        Callback.Cancelable cancelable = x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's success field is compared as the string "1"; any other value
                    // shows the server's msg, or a default text when msg is absent.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        toast("提交请假申请成功！");
                        Intent data = new Intent();
                        // Returns the shift index so the caller can tell which shift was recorded.
                        data.putExtra("scheduleIndex", scheduleIndex);
                        setResult(RESULT_OK, data);
                        animFinish();
                    } else {
                        toast(jsonObject.optString("msg", "数据提交失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据提交失败，请重试！");
                }
                // The progress dialog is closed on both the success path and the parse-failure
                // path, because the catch block falls through to this line.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                toast("数据提交失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", throwable);
            }
        });
        // The progress dialog is opened after the request is queued and is given its Cancelable.
        showProgressDialog("正在提交数据...", null, cancelable);
    }

}
