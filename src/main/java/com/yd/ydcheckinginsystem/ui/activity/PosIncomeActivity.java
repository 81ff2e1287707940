/*
 * Shows one user's wages month by month. loadDate first fetches the range of months that may be
 * viewed, stores it in startDate and endDate, and points nowCal at the last month in that range.
 * Every later month change goes through setDateTvText, which keeps nowCal inside the range and
 * calls loadData for the chosen month. For wage type "2", loadData fills an hours breakdown and a
 * 42-cell calendar grid; other types show only the amount. The wagesComplaint status drives a
 * label and a dialog that can post a complaint, and nowCal is set only once loadDate succeeds.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.MyDate;
import com.yd.ydcheckinginsystem.beans.WorkingHoursSchedule;
import com.yd.ydcheckinginsystem.ui.fragment.SelWorkingHoursDateDialogFragment;
import com.yd.ydcheckinginsystem.ui.view.MyGridView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_pos_income)
public class PosIncomeActivity extends BaseActivity implements SelWorkingHoursDateDialogFragment.OnSelDateListener {
    //未找到数据
    @ViewInject(R.id.netErrorTv)
    private TextView netErrorTv;

    //日期
    @ViewInject(R.id.selDateLl)
    private LinearLayout selDateLl;

    @ViewInject(R.id.dateTv)
    private TextView dateTv;

    //页面1
    @ViewInject(R.id.pageView1)
    private ScrollView pageView1;

    @ViewInject(R.id.baseWorkTimeTv)
    private TextView baseWorkTimeTv;

    @ViewInject(R.id.generalOverTimeTv)
    private TextView generalOverTimeTv;

    @ViewInject(R.id.holidayOverTimeTv)
    private TextView holidayOverTimeTv;

    @ViewInject(R.id.adjustmentHourBaseTv)
    private TextView adjustmentHourBaseTv;

    @ViewInject(R.id.adjustmentHourHolidayTv)
    private TextView adjustmentHourHolidayTv;

    @ViewInject(R.id.totalWorkTimeTv)
    private TextView totalWorkTimeTv;

    @ViewInject(R.id.actualAmountYTv)
    private TextView actualAmountYTv;

    @ViewInject(R.id.dateGv)
    private MyGridView dateGv;

    //页面2
    @ViewInject(R.id.pageView2)
    private TableLayout pageView2;

    @ViewInject(R.id.actualAmountTv)
    private TextView actualAmountTv;

    //申诉提示
    @ViewInject(R.id.wagesComplaintTv)
    private TextView wagesComplaintTv;

    /**
     * The selected month. The label, the wage request and the complaint request all read year and
     * month from it, and its millis are checked against startDate and endDate.
     */
    private Calendar nowCal;//当前日期
    /**
     * Zero-based Calendar.MONTH of the month drawn in the grid. The adapter uses it to grey out
     * cells that spill over from the months before and after.
     */
    private int nowMonth;    //当前日期的月
    /**
     * Midnight on the first day of the first month that may be viewed.
     */
    private long startDate;    //可选日期的开始时间
    /**
     * The last millisecond of the last day of the last month that may be viewed.
     */
    private long endDate;    //可选日期的结束时间
    /**
     * Complaint status from the wage response. "2" allows a complaint, "3" means in progress, "4"
     * means done, and any other value means nothing to show. A successful submission also sets it
     * to "3".
     */
    private String wagesComplaint;

    private DataLvAdapter dataLvAdapter;
    /**
     * The 42 cells of the grid, rebuilt in place by setMonthDate.
     */
    private ArrayList<MyDate> dateList;
    /**
     * Maps the int "Date" of each time item to its schedule list. The adapter looks keys up by day
     * of month and only tests for non-null.
     */
    private SparseArray<ArrayList<WorkingHoursSchedule>> dateSparseArray;
    //刷新
    @ViewInject(R.id.refreshTv)
    private TextView refreshTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("工资查看");
        // The collections are created before the adapter, whose constructor is handed dateList.
        dateList = new ArrayList<>();
        dateSparseArray = new SparseArray<>();
        dataLvAdapter = new DataLvAdapter();
        dateGv.setAdapter(dataLvAdapter);
        // Fetches the viewable range; the wage data for a month is requested only after this
        // succeeds.
        loadDate();
    }

    @Event(R.id.refreshTv)
    private void refreshTvOnClick(View view) {
        // refreshTv is shown only when the range request failed, so this retries the whole
        // start-up.
        loadDate();
    }

    @Event(R.id.netErrorTv)
    private void netErrorTvOnClick(View view) {
        // netErrorTv is shown only when a month's wage request failed. This retries that month
        // with the current nowCal.
        loadData();
    }

    @Event(R.id.upMonthIv)
    private void upMonthIvOnClick(View view) {
        setDateTvText(-1);
    }

    @Event(R.id.nextMonthIv)
    private void nextMonthIvOnClick(View view) {
        setDateTvText(1);
    }

    @Event(R.id.dateTv)
    private void dateTvOnClick(View view) {
        // The dialog gets the viewable range and the year of the selected month. The chosen date
        // comes back through onSelDate.
        SelWorkingHoursDateDialogFragment dialogFragment = new SelWorkingHoursDateDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("startDate", startDate);
        bundle.putLong("endDate", endDate);
        bundle.putInt("selYear", nowCal.get(Calendar.YEAR));
        dialogFragment.setArguments(bundle);
        dialogFragment.setOnSelDateListener(this);
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getClass().getSimpleName());
    }

    /**
     * 设置上一月下一月事件
     *
     * @param upOrNext 1 下一月，-1 上一月，其他值只刷新当前月
     * @return void
     */
    private void setDateTvText(int upOrNext) {
        // -1 and 1 move nowCal one month and undo the move if it leaves the range. For example,
        // with nowCal in the first viewable month, -1 lands before startDate, so the month is
        // added back and a toast is shown without reloading. Any other value skips both checks and
        // only redraws the label and reloads.
        switch (upOrNext) {
            case -1:
                nowCal.add(Calendar.MONTH, -1);
                if (nowCal.getTimeInMillis() < startDate) {
                    nowCal.add(Calendar.MONTH, 1);
                    toast("没有可查看的日期了！");
                    return;
                }
                break;
            case 1:
                nowCal.add(Calendar.MONTH, 1);
                if (nowCal.getTimeInMillis() > endDate) {
                    nowCal.add(Calendar.MONTH, -1);
                    toast("没有可查看的日期了！");
                    return;
                }
                break;
        }
        // The label shows year and month, and the wages of that month are requested.
        dateTv.setText(AppUtil.getTimeToString(nowCal.getTimeInMillis(), "yyyy-MM"));
        loadData();
    }

    /**
     * 根据当前日期设置日历列表
     *
     * @param time 当前时间
     * @return void
     */
    private void setMonthDate(long time) {
        // Builds six Monday-first weeks, 42 cells, for the month containing time. The largest
        // lead-in of 6 days plus 31 days fits in 42.
        dateList.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
//       设置本月第一天，并做偏移
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Read before the start is moved back into the previous month, so it holds the month being
        // shown.
        nowMonth = calendar.get(Calendar.MONTH);

//        赋值开始时间
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;//获取1号是星期几
        if (week == 0) {
            week = 7;
        }
        calendar.add(Calendar.DATE, -(week - 1));
//        赋值数据
        for (int a = 0; a < 42; a++) {
            // Each cell keeps year, zero-based month, day and the millis of that day at midnight.
            MyDate d = new MyDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), calendar.getTimeInMillis());
            dateList.add(d);
            //        下一天
            calendar.add(Calendar.DATE, 1);
        }
        // Redraws the grid; each cell's colour and dot come from nowMonth and dateSparseArray at
        // bind time.
        dataLvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelDate(MyDate dateTime) {
        // Passing 0 skips the range check in setDateTvText, so the chosen time is used as it is.
        nowCal.setTimeInMillis(dateTime.getTime());
        setDateTvText(0);
    }

    /**
     * 加载日期
     *
     * @return void
     */
    private void loadDate() {
        // The retry button stays hidden while the request runs. If the server reports an empty
        // range, it stays hidden.
        refreshTv.setVisibility(View.GONE);
        RequestParams entity = new RequestParams("https://check.example/API/CheckWages_TimeInterval.aspx?");
        entity.addBodyParameter("user_no", ((MyApplication) getApplication()).user.getUserNO());
        // The request handle from post is handed to the progress dialog with the message.
        showProgressDialog("正在加载数据...", null,
                x.http().post(entity, new SimpleCommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // Success is the string "1". Any other value, including a missing
                            // field, shows the server's msg or a default text and reveals
                            // refreshTv.
                            if ("1".equals(object.optString("success", ""))) {
                                JSONObject dataObj = object.getJSONObject("data");
                                // Both bounds are read as unix times and converted with
                                // AppUtil.getUnixTimeToTime. A missing field throws JSONException,
                                // which the catch below turns into a toast and the retry button.
                                long s = dataObj.getLong("StartDate");
                                long e = dataObj.getLong("EndDate");
                                // A zero or negative bound means nothing can be viewed. Only a
                                // toast is shown, and the month selector stays hidden.
                                if (s > 0 && e > 0) {
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTimeInMillis(AppUtil.getUnixTimeToTime(s));
                                    // Truncates the start to midnight on the 1st of its month, so
                                    // any time within that month passes the lower check.
                                    cal.set(Calendar.DATE, 1);
                                    cal.set(Calendar.HOUR_OF_DAY, 0);
                                    cal.set(Calendar.MINUTE, 0);
                                    cal.set(Calendar.SECOND, 0);
                                    cal.set(Calendar.MILLISECOND, 0);
                                    startDate = cal.getTimeInMillis();

                                    cal.setTimeInMillis(AppUtil.getUnixTimeToTime(e));
                                    // Moves to the 1st of the following month and steps back a
                                    // day, which gives the last day of the end month. For example,
                                    // the 10th of a 30-day month becomes the 1st of the next month
                                    // and then the 30th. The time is then set to 23:59:59.999.
                                    cal.add(Calendar.MONTH, 1);
                                    cal.set(Calendar.DATE, 1);
                                    cal.add(Calendar.DATE, -1);
                                    cal.set(Calendar.HOUR_OF_DAY, 23);
                                    cal.set(Calendar.MINUTE, 59);
                                    cal.set(Calendar.SECOND, 59);
                                    cal.set(Calendar.MILLISECOND, 999);
                                    endDate = cal.getTimeInMillis();

                                    // Created here for the first time, so nowCal starts at the
                                    // last viewable month.
                                    nowCal = Calendar.getInstance();
                                    nowCal.setTimeInMillis(endDate);

                                    // The month selector appears only once a valid range is known.
                                    selDateLl.setVisibility(View.VISIBLE);
                                    // 0 means no step: the label is set and the last month is
                                    // loaded.
                                    setDateTvText(0);
                                } else {
                                    toast("没有可查看的数据！");
                                }
                            } else {
                                toast(object.optString("msg", "数据加载失败，请刷新重试！"));
                                refreshTv.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            LogUtil.e("onSuccess", e);
                            toast("数据加载失败，请刷新重试！");
                            refreshTv.setVisibility(View.VISIBLE);
                        }
                        // Reached after both the success and the failure branch. onError dismisses
                        // the progress dialog on its own.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        toast("数据加载失败，请检查您的网络连接是否正常！");
                        dismissProgressDialog();
                        LogUtil.e("onError", ex);
                        refreshTv.setVisibility(View.VISIBLE);
                    }
                }));
    }

    /**
     * 加载数据
     *
     * @return void
     */
    private void loadData() {
        netErrorTv.setVisibility(View.GONE);

        // Both pages and the complaint label are hidden first, so the previous month's figures are
        // not shown while loading or after a failure.
        pageView1.setVisibility(View.GONE);
        pageView2.setVisibility(View.GONE);
        wagesComplaintTv.setVisibility(View.GONE);
        RequestParams entity = new RequestParams("https://check.example/API/CheckWages_WagesList.aspx?");
        entity.addBodyParameter("user_no", ((MyApplication) getApplication()).user.getUserNO());
        // Year and month are sent as "yyyy" and "MM" strings taken from nowCal.
        entity.addBodyParameter("year", AppUtil.getTimeToString(nowCal.getTimeInMillis(), "yyyy"));
        entity.addBodyParameter("month", AppUtil.getTimeToString(nowCal.getTimeInMillis(), "MM"));
        showProgressDialog("正在加载数据...", null,
                x.http().post(entity, new SimpleCommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if ("1".equals(object.optString("success", ""))) {
                                JSONObject dataObj = object.getJSONObject("data");
                                // "2" is the hourly type, with hour totals and the calendar on
                                // page 1. Every other type shows only the actual amount on page 2,
                                // and the grid and the day map are left as they were.
                                if ("2".equals(dataObj.getString("WagesType"))) {
//                                    计时
                                    baseWorkTimeTv.setText(dataObj.getString("BaseWorkTime") + "小时");
                                    generalOverTimeTv.setText(dataObj.getString("GeneralOverTime") + "小时");
                                    holidayOverTimeTv.setText(dataObj.getString("HolidayOverTime") + "小时");
                                    adjustmentHourBaseTv.setText(dataObj.getString("AdjustmentHour_Base") + "小时");
                                    adjustmentHourHolidayTv.setText(dataObj.getString("AdjustmentHour_Holiday") + "小时");
                                    totalWorkTimeTv.setText(dataObj.getString("TotalWorkTime") + "小时");
                                    actualAmountYTv.setText(dataObj.getString("ActualAmount") + "元");
                                    // Cleared so days from a previously loaded month do not keep
                                    // their red dot.
                                    dateSparseArray.clear();
                                    JSONArray arr = dataObj.getJSONArray("TimeItemList");
                                    Gson gson = new Gson();
                                    // The TypeToken carries the generic list type that Gson needs
                                    // to build ArrayList<WorkingHoursSchedule>.
                                    Type type = new TypeToken<ArrayList<WorkingHoursSchedule>>() {
                                    }.getType();
                                    for (int a = 0; a < arr.length(); a++) {
                                        JSONObject obj = arr.getJSONObject(a);
                                        // ScheduleItemList is read as a string and parsed by Gson
                                        // into the list.
                                        ArrayList<WorkingHoursSchedule> workingHoursSchedules = gson.fromJson(obj.getString("ScheduleItemList"), type);
                                        // Keyed by the int "Date". A repeated Date replaces the
                                        // earlier list.
                                        dateSparseArray.put(obj.getInt("Date"),workingHoursSchedules);
                                    }
                                    // The grid is rebuilt only after the map is filled, so the red
                                    // dots match this month's data.
                                    setMonthDate(nowCal.getTimeInMillis());

                                    pageView1.setVisibility(View.VISIBLE);
                                } else {
                                    actualAmountTv.setText(dataObj.getString("ActualAmount") + "元");
                                    pageView2.setVisibility(View.VISIBLE);
                                }
                                // Read for both wage types and reused by showWagesComplaintDialog
                                // to choose its content.
                                wagesComplaint = dataObj.getString("WagesComplaint");
                                switch (wagesComplaint) {
                                    case "2":
                                        wagesComplaintTv.setText("有异议申诉");
                                        wagesComplaintTv.setVisibility(View.VISIBLE);
                                        break;
                                    case "3":
                                        wagesComplaintTv.setText("申诉受理中");
                                        wagesComplaintTv.setVisibility(View.VISIBLE);
                                        break;
                                    case "4":
                                        wagesComplaintTv.setText("申诉完成");
                                        wagesComplaintTv.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        wagesComplaintTv.setVisibility(View.GONE);
                                        break;
                                }
                            } else {
                                toast(object.optString("msg", "数据加载失败，请刷新重试！"));
                                netErrorTv.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            LogUtil.e("onSuccess", e);
                            toast("数据加载失败，请刷新重试！");
                            netErrorTv.setVisibility(View.VISIBLE);
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        toast("数据加载失败，请检查您的网络连接是否正常！");
                        dismissProgressDialog();
                        LogUtil.e("onError", ex);
                        netErrorTv.setVisibility(View.VISIBLE);
                    }
                }));
    }


    /**
     * Binds each MyDate to a grid cell: the day number, a colour, and a red dot when
     * dateSparseArray has an entry for that day.
     */
    @ResId(R.layout.listview_pos_income)
    private class DataLvAdapter extends BaseListViewAdapter<MyDate> {
        private int text_gray_4;
        private int text_gray_5;

        public DataLvAdapter() {
            super(PosIncomeActivity.this, dateList);
            // Both colours are resolved once here instead of on every bind.
            text_gray_4 = ContextCompat.getColor(PosIncomeActivity.this, R.color.text_gray_4);
            text_gray_5 = ContextCompat.getColor(PosIncomeActivity.this, R.color.text_gray_5);
        }

        @Override
        public void convert(BaseViewHolder holderHelper, MyDate item, int position) {
            TextView dateTv = holderHelper.getView(R.id.dateTv);
            ImageView redPointIv = holderHelper.getView(R.id.redPointIv);
            dateTv.setText(String.valueOf(item.getDay()));
            // Only the month is compared. Within one 42-cell grid the leading and trailing cells
            // always belong to other months, so this is enough to tell them apart. Cells of other
            // months are greyed and never get a dot.
            if (nowMonth == item.getMonth()) {
                dateTv.setTextColor(text_gray_4);
//                如果有考勤数据就显示红点
                if (dateSparseArray.get(item.getDay()) != null) {
                    redPointIv.setVisibility(View.VISIBLE);
                } else {
                    redPointIv.setVisibility(View.INVISIBLE);
                }
            } else {
                dateTv.setTextColor(text_gray_5);
                redPointIv.setVisibility(View.INVISIBLE);
            }
        }
    }

    //    工资投诉

    @Event(R.id.wagesComplaintTv)
    private void wagesComplaintTvOnClick(View view) {
        showWagesComplaintDialog();
    }

    /**
     * Builds a dialog whose content depends on wagesComplaint. Back and outside touches do
     * nothing, so only the close button or a successful submission dismisses it.
     */
    private void showWagesComplaintDialog() {
        Dialog dialog = new Dialog(PosIncomeActivity.this);
        // requestFeature must run before setContentView, or Android throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent)));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_wagescomplaint);
        TextView msgTv = dialog.findViewById(R.id.msgTv);
        EditText remarkEt = dialog.findViewById(R.id.remarkEt);
        TextView okTv = dialog.findViewById(R.id.okTv);
        dialog.findViewById(R.id.closeTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Only status "2" wires the OK button to submitting. The other statuses hide the input and
        // the OK button and only show a message.
        switch (wagesComplaint) {
            case "2":
                msgTv.setText("请填写" + AppUtil.getTimeToString(nowCal.getTimeInMillis(), "yyyy年MM月") + "工资异议内容。");
                dialog.findViewById(R.id.okTv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is read at click time, and the dialog is passed along so a
                        // successful submission can close it.
                        submitWagesComplaint(remarkEt.getText().toString(), dialog);
                    }
                });
                break;
            case "3":
                msgTv.setText("我们已收到你的申诉，相关部门会在近期联系你处理异议申诉。");
                remarkEt.setVisibility(View.GONE);
                okTv.setVisibility(View.GONE);
                break;
            case "4":
                msgTv.setText("你的异议申诉已完成。");
                remarkEt.setVisibility(View.GONE);
                okTv.setVisibility(View.GONE);
                break;
            default:
                msgTv.setText("没有可申诉的内容");
                remarkEt.setVisibility(View.GONE);
                okTv.setVisibility(View.GONE);
                break;
        }
        dialog.show();
    }

    /**
     * 提交申诉
     *
     * @param memo 备注
     * @return void
     */
    private void submitWagesComplaint(String memo, Dialog dialog) {
        // TextUtils.isEmpty is true only for null or zero length, so text made only of spaces is
        // still sent. An empty text gets a toast and no request.
        if (TextUtils.isEmpty(memo)) {
            toast("请填写具体申诉原因！");
            return;
        }
        // Posts user, company, the year and month of nowCal, and the memo text.
        RequestParams entity = new RequestParams("https://check.example/API/CheckWages_ComplaintAdd.aspx?");
        entity.addBodyParameter("user_no", ((MyApplication) getApplication()).user.getUserNO());
        entity.addBodyParameter("company_no", ((MyApplication) getApplication()).user.getCompanyNO());
        entity.addBodyParameter("year", AppUtil.getTimeToString(nowCal.getTimeInMillis(), "yyyy"));
        entity.addBodyParameter("month", AppUtil.getTimeToString(nowCal.getTimeInMillis(), "MM"));
        entity.addBodyParameter("memo", memo);
        showProgressDialog("正在提交数据...", null,
                x.http().post(entity, new SimpleCommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if ("1".equals(object.optString("success", ""))) {
                                toast("申诉提交成功！");
                                // Sets the local status to "in progress" so the label and the next
                                // dialog match without reloading the month.
                                wagesComplaint = "3";
                                wagesComplaintTv.setText("申诉受理中");
                                wagesComplaintTv.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                            } else {
                                // On any failure the dialog stays open, so the text can be sent
                                // again.
                                toast(object.optString("msg", "数据提交失败，请重试！"));
                            }
                        } catch (JSONException e) {
                            LogUtil.e("onSuccess", e);
                            toast("数据提交失败，请重试！");
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        toast("数据提交失败，请检查您的网络连接是否正常！");
                        dismissProgressDialog();
                        LogUtil.e("onError", ex);
                    }
                }));
    }
}
