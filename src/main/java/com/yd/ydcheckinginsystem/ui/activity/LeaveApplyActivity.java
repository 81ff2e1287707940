/*
 * Screen for filing a leave request: the user picks a start and an end date-time in wheel pickers,
 * types a reason and submits it to the server. The picker callbacks validate each choice before
 * storing it in startDate or endDate, then setDateText refreshes the label and the day count. The
 * end picker only opens once a start exists. The toolbar button re-checks every input, asks for
 * confirmation and then calls submitData, which posts the form and closes the screen with
 * RESULT_OK when the server reports success.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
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
 * Descriptions: 请假申请
 */
@ContentView(R.layout.activity_leave_apply)
public class LeaveApplyActivity extends BaseActivity {

    @ViewInject(R.id.topTitleTv)
    private TextView topTitleTv;

    @ViewInject(R.id.startTimeTv)
    private TextView startTimeTv;

    @ViewInject(R.id.endTimeTv)
    private TextView endTimeTv;

    @ViewInject(R.id.daysTv)
    private TextView daysTv;

    @ViewInject(R.id.memoEt)
    private EditText memoEt;

    @ViewInject(R.id.hintTv)
    private TextView hintTv;

    /**
     * Both stay null until a picker callback accepts a value, so null means "not chosen yet"
     * throughout the screen.
     */
    private Date startDate, endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("请假申请");
        setToolsTvText("提交");
        setToolsTvEnabled(true);
        setToolsTvOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All rules are checked again here because the start may be edited after the end
                // was chosen, and a start that was valid when picked can fall into the past while
                // the screen stays open.
                if (startDate == null) {
                    toast("请选择开始时间！");
                    return;
                }

                if (endDate == null) {
                    toast("请选择结束时间！");
                    return;
                }

                if (TextUtils.isEmpty(memoEt.getText().toString())) {
                    toast("请输入请假事由！");
                    return;
                }

                // Both times are formatted as fixed-width yyyyMMddHHmm digits, so numeric order
                // equals time order; for example a start at 10:00 and a current time of 09:59 on
                // the same day end in ...1000 and ...0959, and the start passes. Seconds are
                // dropped, so a start in the current minute is still accepted.
                String nowTime = AppUtil.getNowTimeToString("yyyyMMddHHmm");
                String startTime = AppUtil.getTimeToString(startDate.getTime(), "yyyyMMddHHmm");
                if (Long.valueOf(nowTime) > Long.valueOf(startTime)) {
                    toast("开始时间不能在当前时间之前！");
                    return;
                }
                String endTime = AppUtil.getTimeToString(endDate.getTime(), "yyyyMMddHHmm");
                // Equal minutes also count as invalid, so the leave must span at least one minute.
                if (Long.valueOf(startTime) >= Long.valueOf(endTime)) {
                    toast("结束时间不能早于开始时间！");
                    return;
                }

                AppUtil.showUserDialog(LeaveApplyActivity.this, "提示",
                        "确定提交请假申请吗？", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                submitData();
                            }
                        });
            }
        });

        // When the user's flag equals "1", the hint says to remind the area manager to close the
        // leave; otherwise it says to remind the team leader.
        if ("1".equals(((MyApplication) getApplication()).user.getIs_Point_Charge())) {
            hintTv.setText("销假当天算一天\n归队请及时提醒区域经理销假");
        } else {
            hintTv.setText("销假当天算一天\n归队请及时提醒队长销假");
        }

        // The launching screen must put a non-null String extra "day1", since setTopTitleText
        // reads its length.
        setTopTitleText(getIntent().getExtras().getString("day1"));
    }

    /**
     * Builds the header "last 3 months total leave: N days" and enlarges only N by 1.2x.
     */
    private void setTopTitleText(String dayString) {
        SpannableStringBuilder style = new SpannableStringBuilder("近3个月累计请假：" + dayString + "天");
        // 9 is the character length of the prefix "近3个月累计请假：", so the span starts at the first
        // digit; with dayString "12" it covers indices 9 to 11.
        int startIndex = 9;
        int endIndex = startIndex + dayString.length();
        style.setSpan(new RelativeSizeSpan(1.2f), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        topTitleTv.setText(style);
    }

    /**
     * Shows the picked time in the given label and, once both ends are set, recomputes the day
     * count from weeHours(start, 0) and weeHours(end, 1) through getTimeToDay; with either end
     * missing it shows "--天".
     */
    private void setDateText(TextView tv, Date date) {
        tv.setText(AppUtil.getTimeToString(date.getTime(), "yyyy年MM月dd日 HH:mm"));
        if (startDate != null && endDate != null) {
            long startTime = AppUtil.weeHours(startDate, 0).getTime();
            long endTime = AppUtil.weeHours(endDate, 1).getTime();
            long days = AppUtil.getTimeToDay(endTime - startTime);
            daysTv.setText("请假");
            daysTv.append(String.valueOf(days));
            daysTv.append("天");
        } else {
            daysTv.setText("--天");
        }
    }

    private boolean comDateTime(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return true;
        }

        long time1 = AppUtil.weeHours(date1, 0).getTime();
        long time2 = AppUtil.weeHours(date2, 1).getTime();
        if (time1 < time2) {
            return true;
        }
        return false;
    }

    @Event(R.id.startTimeTv)
    private void startTimeTvOnClick(View v) {
        // The keyboard is hidden first so it does not cover the picker.
        AppUtil.hideSoftInput(this, memoEt);

        // The wheel opens on the current start if one exists, otherwise on the present moment.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        if (startDate != null) {
            selectedDate.setTime(startDate);
        }

        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                String nowTime = AppUtil.getNowTimeToString("yyyyMMddHHmm");
                String startTime = AppUtil.getTimeToString(date.getTime(), "yyyyMMddHHmm");
                // A rejected choice leaves startDate and its label unchanged.
                if (Long.valueOf(nowTime) > Long.valueOf(startTime)) {
                    toast("开始时间不能在当前时间之前！");
                    return;
                }

                startDate = date;
                setDateText(startTimeTv, startDate);
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setTitleBgColor(ContextCompat.getColor(this, R.color.bg_white))
                .setSubmitColor(ContextCompat.getColor(this, R.color.text_black_1))
                .setCancelColor(ContextCompat.getColor(this, R.color.text_black_1))
                .setDate(selectedDate)
                .isDialog(false)
                .build();
        pvTime.show();
    }

    @Event(R.id.endTimeTv)
    private void endTimeTvOnClick(View v) {

        // The callback below reads startDate, so the end picker is refused until a start exists.
        if (startDate == null) {
            toast("请先选择开始时间！");
            return;
        }

        AppUtil.hideSoftInput(this, memoEt);

        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        if (endDate != null) {
            selectedDate.setTime(endDate);
        }

        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                String startTime = AppUtil.getTimeToString(startDate.getTime(), "yyyyMMddHHmm");
                String endTime = AppUtil.getTimeToString(date.getTime(), "yyyyMMddHHmm");
                // The end is checked only against the stored start; the current-time rule is
                // enforced through the start.
                if (Long.valueOf(startTime) >= Long.valueOf(endTime)) {
                    toast("结束时间不能早于开始时间！");
                    return;
                }

                endDate = date;
                setDateText(endTimeTv, endDate);
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setTitleBgColor(ContextCompat.getColor(this, R.color.bg_white))
                .setSubmitColor(ContextCompat.getColor(this, R.color.text_black_1))
                .setCancelColor(ContextCompat.getColor(this, R.color.text_black_1))
                .setDate(selectedDate)
                .isDialog(false)
                .build();
        pvTime.show();
    }

    // 提交数据
    private void submitData() {

        // submitData only runs after the toolbar checks passed, so both dates are non-null here.
        String memo = memoEt.getText().toString();

        RequestParams params = new RequestParams("https://check.example/API/LeaveAdd.aspx?");
        //请求添加参数
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        // Start and end go to the server as values from AppUtil.getUnixTime.
        params.addBodyParameter("start_time", String.valueOf(AppUtil.getUnixTime(startDate.getTime())));
        params.addBodyParameter("end_time", String.valueOf(AppUtil.getUnixTime(endDate.getTime())));
        // The day count uses the same calculation as setDateText, so the server receives the
        // number the user saw.
        long startTime = AppUtil.weeHours(startDate, 0).getTime();
        long endTime = AppUtil.weeHours(endDate, 1).getTime();
        long days = AppUtil.getTimeToDay(endTime - startTime);
        params.addBodyParameter("days", String.valueOf(days));
        params.addBodyParameter("memo", memo);

        // post returns a handle that is passed to the progress dialog shown below.
        Callback.Cancelable cancelable = x.http().post(params, new StringCallback(LeaveApplyActivity.this) {

            @Override
            public void onResultSuccess(String result) {

                try {
                    JSONObject jso = new JSONObject(result);
                    String success = jso.optString("success", "");
                    // Only a "success" field equal to "1" counts as success; any other value shows
                    // the server's "msg", or a default retry message when "msg" is absent.
                    if ("1".equals(success)) {
                        toast("提交请假申请成功！");
                        // RESULT_OK lets the launching screen know a request was added.
                        setResult(RESULT_OK);
                        animFinish();
                    } else {
                        toast(jso.optString("msg", "数据提交失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据提交失败，请重试！");
                }
                // The progress dialog is dismissed on both the success and the failure path of a
                // parsed reply.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or HTTP errors land here and also close the progress dialog.
                toast("数据提交失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        showProgressDialog("正在提交数据...", null, cancelable);
    }
}
