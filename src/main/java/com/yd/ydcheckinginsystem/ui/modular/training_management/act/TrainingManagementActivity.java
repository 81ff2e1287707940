/*
 * Shows one year's training completion as a horizontal strip of months and, below it, the weeks of
 * one chosen month. A year change in the selector, the first start, or a RESULT_OK return from the
 * edit screen calls getYearData. Its result goes to setDataHorizon, which picks a month to
 * highlight and calls getMonthData to fill the week list. Both lists live in the activity fields
 * dataYearList and dataMonthList, and the inner adapters read these directly, so a fetch only
 * swaps the field and notifies its adapter. Tapping a month reloads its weeks, and tapping a
 * week's action opens an edit or past-week screen depending on the week's status.
 */
package com.yd.ydcheckinginsystem.ui.modular.training_management.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.training_management.bean.MonthDataBean;
import com.yd.ydcheckinginsystem.ui.modular.training_management.bean.YearDataBean;
import com.yd.ydcheckinginsystem.ui.modular.training_management.tool.NumberToChinese;
import com.yd.ydcheckinginsystem.ui.view.SelDateLayout_Year;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements the selector's date-change callback so that picking another year reloads everything
 * from the year level.
 */
@ContentView(R.layout.activity_training_management)
public class TrainingManagementActivity extends BaseActivity implements SelDateLayout_Year.OnDateChangerListener {

    @ViewInject(R.id.selDateLayout)
    private SelDateLayout_Year selDateLayout;
    @ViewInject(R.id.recyclerViewHorizon)
    private RecyclerView recyclerViewHorizon;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Months of the selected year in display order. Each successful year fetch replaces it,
     * TheAdapterHorizon.cleanData empties it in place, and setDataHorizon treats its last entry as
     * the latest month.
     */
    private ArrayList<YearDataBean> dataYearList = new ArrayList<>();
    /**
     * Week entries of the month last requested. getMonthData clears it before fetching, so it
     * stays empty while a request is pending or after one fails.
     */
    private ArrayList<MonthDataBean> dataMonthList = new ArrayList<>();
    TheAdapterHorizon theAdapterHorizon;
    TheAdapter theAdapter;
    /**
     * Month string exactly as last passed to getMonthData, without padding; the week rows use it
     * to build the title handed to the week screens.
     */
    private String month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("培训管理");
        selDateLayout.setOnDateChangerListener(this);
        long currentTimeMillis = System.currentTimeMillis();
        AppUtil.getTimeToString(currentTimeMillis, "yyyyMM");
        // The selector is bounded by the present time above and by the year parsed from "2000"
        // below, so it can't move to a future year.
        selDateLayout.setMaxDate(currentTimeMillis);
        long startTime = AppUtil.getStringToDate("2000", "yyyy");
        selDateLayout.setMinDate(startTime);
        // The adapters must exist before getYearData runs, because its callback notifies them.
        setRecyclerViews();
        getYearData(false);
    }

    private void setRecyclerViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewHorizon.setLayoutManager(linearLayoutManager);
        theAdapterHorizon = new TheAdapterHorizon();
        recyclerViewHorizon.setAdapter(theAdapterHorizon);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        theAdapter = new TheAdapter();
        recyclerView.setAdapter(theAdapter);
    }

    /**
     * Fetches per-month completion rates for one year. With lastYearSelect false it sends the
     * selector's year; with true it sends the year before, so a selector showing year Y sends Y-1.
     * The callback passes the same flag on to setDataHorizon, which then selects that year's last
     * month.
     */
    public void getYearData(final boolean lastYearSelect) {
        RequestParams requestParams = new RequestParams("https://api.example/API/TrainLogListForYear.aspx");
        requestParams.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        if (lastYearSelect) {
            // The selector year is formatted as "yyyy", parsed to an int and reduced by one before
            // being sent back as a string.
            requestParams.addBodyParameter("year", String.valueOf(Integer.parseInt(AppUtil.getTimeToString(selDateLayout.getNowDate().getTime(), "yyyy")) - 1));
        } else {
            requestParams.addBodyParameter("year", AppUtil.getTimeToString(selDateLayout.getNowDate().getTime(), "yyyy"));
        }
        // The progress dialog stays up until a callback closes it; the success path and the error
        // path both call dismissProgressDialog.
        showProgressDialog("正在加载数据...", null, x.http().get(requestParams, new StringCallback(this) {
            @Override
            public void onResultSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String success = jsonObject.optString("success", "");
                    // Only the value "1" counts as success. Any other value, including a missing
                    // key, shows the server's msg or the fallback text.
                    if ("1".equals(success)) {
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<ArrayList<YearDataBean>>() {
                        }.getType();
                        // Swapping the field is enough for the adapter, because TheAdapterHorizon
                        // reads dataYearList on every bind and count.
                        dataYearList = gson.fromJson(jsonObject.getString("data"), type);
                        setDataHorizon(lastYearSelect);
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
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

    /**
     * Loads the weeks of one month of the selector's year into the vertical list. Clearing the
     * list first means a failed request leaves it empty rather than showing another month's weeks.
     */
    public void getMonthData(final String month) {
        this.month = month;
        theAdapter.cleanData();
        RequestParams requestParams = new RequestParams("https://api.example/API/TrainLogListForMonth.aspx");
        requestParams.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        // A one-character month is zero-padded, so month "3" is sent as the selector year, a dash
        // and "03"; a two-character month such as "11" is sent unchanged.
        requestParams.addBodyParameter("date", AppUtil.getTimeToString(selDateLayout.getNowDate().getTime(), "yyyy") + "-" + (month.length() == 1 ? ("0" + month) : month));
        showProgressDialog("正在加载数据...", null, x.http().get(requestParams, new StringCallback(this) {
            @Override
            public void onResultSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String success = jsonObject.optString("success", "");
                    if ("1".equals(success)) {
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<ArrayList<MonthDataBean>>() {
                        }.getType();
                        // As with the year list, the adapter reads dataMonthList directly, so
                        // setData only has to notify it.
                        dataMonthList = gson.fromJson(jsonObject.getString("data"), type);
                        setData();
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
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
        theAdapter.setData();
    }

    /**
     * Month strip adapter: each item shows a month and its completion rate, drawn blue when
     * selected and grey otherwise.
     */
    private class TheAdapterHorizon extends RecyclerView.Adapter<TheViewHolderHorizon> {

        @Override
        public TheViewHolderHorizon onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(TrainingManagementActivity.this).inflate(R.layout.item_of_the_adapter_horizon_training_management_activity, viewGroup, false);
            return new TheViewHolderHorizon(view);
        }

        @Override
        public void onBindViewHolder(TheViewHolderHorizon holder, int position) {
            final YearDataBean dateBean = dataYearList.get(position);
            holder.completionRateTv.setText("完成率：" + dateBean.getCompleteRate() + "%");
            holder.monthTv.setText(dateBean.getMonth()+"月");
            // Both branches set the colours, because a recycled holder would otherwise keep the
            // colour of the month it showed before.
            if (dateBean.isSelected()) {
                holder.completionRateTv.setTextColor(Color.parseColor("#47A7FF"));
                holder.monthTv.setTextColor(Color.parseColor("#47A7FF"));
            } else {
                holder.completionRateTv.setTextColor(Color.parseColor("#4A4A4A"));
                holder.monthTv.setTextColor(Color.parseColor("#4A4A4A"));
            }
            holder.clickPlace.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View v, long singleClickCode) {
                    // Selection is exclusive: every entry is rewritten so that only the tapped
                    // position is selected. The strip is then redrawn and that month's weeks are
                    // fetched.
                    for (int i = 0; i < dataYearList.size(); i++) {
                        dataYearList.get(i).setSelected(i == position);
                    }
                    TheAdapterHorizon.this.notifyDataSetChanged();
                    getMonthData(dataYearList.get(position).getMonth());
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataYearList.size();
        }

        public void setData() {
            notifyDataSetChanged();
        }

        /**
         * Empties the shared year list in place and redraws, so the strip shows nothing until the
         * next fetch fills it.
         */
        public void cleanData() {
            dataYearList.clear();
            notifyDataSetChanged();
        }
    }

    private class TheViewHolderHorizon extends RecyclerView.ViewHolder {

        private final TextView completionRateTv;
        private final TextView monthTv;
        private final View clickPlace;

        public TheViewHolderHorizon(View itemView) {
            super(itemView);
            completionRateTv = (TextView) itemView.findViewById(R.id.completionRateTv);
            monthTv = (TextView) itemView.findViewById(R.id.monthTv);
            clickPlace = itemView.findViewById(R.id.clickPlace);
        }
    }

    /**
     * Picks the month to highlight after a year fetch and loads its weeks. With lastYearSelect it
     * picks the last month of the fetched year. Otherwise it picks the first entry for a past
     * year. For the current year it picks the last entry, or the one before it while today falls
     * before the current month's first Monday.
     */
    private void setDataHorizon(boolean lastYearSelect) {
        if (lastYearSelect) {
            for (int i = 0; i < dataYearList.size(); i++) {
                dataYearList.get(i).setSelected(i == dataYearList.size() - 1);
            }
            theAdapterHorizon.setData();
            recyclerViewHorizon.scrollToPosition(dataYearList.size() - 1);
            // The data shown now belongs to the year before the one the selector had, so
            // goToLastYear is called on the selector.
            selDateLayout.goToLastYear(true);
            // With no months returned there is nothing to load, so the week list is emptied
            // instead.
            if (dataYearList.isEmpty()) {
                theAdapter.cleanData();
            } else {
                getMonthData(dataYearList.get(dataYearList.size() - 1).getMonth());
            }
        } else {
            // The calendar is moved to the first day of the current month at midnight. Its weekday
            // name is what the checks below test against.
            Calendar calendar = Calendar.getInstance();//获取当前日期
            calendar.add(Calendar.MONTH, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 1);//设置为1号,当前日期既为本月第一天
            calendar.set(Calendar.HOUR_OF_DAY, 0);//当前时分秒设置为0
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // The checks below look for the characters 一 to 六 and 日 in this weekday name to tell
            // which day the 1st falls on.
            String weekOfToday1 = AppUtil.getTimeToString(calendar.getTimeInMillis(), "EEE");
            String day = AppUtil.getTimeToString(System.currentTimeMillis(), "d");
            String year = AppUtil.getTimeToString(selDateLayout.getNowDate().getTime(), "yyyy");
            String year_today = AppUtil.getTimeToString(System.currentTimeMillis(), "yyyy");
            // Start index: the last month for the current year, the first entry for any other
            // year.
            int yearInteger = year.equals(year_today) ? (dataYearList.size() - 1) : 0;
            if (year.equals(year_today)) {
                // Each branch puts the first Monday on day 7 when the 1st is a Tuesday, on day 6
                // for Wednesday, and so on down to day 2 for Sunday. While today is earlier than
                // that day, the pick steps back one month. Example: the 1st is a Thursday and
                // today is the 3rd, so 3 < 5 holds, and with five months listed the index becomes
                // 3 instead of 4. When the 1st is a Monday nothing shifts.
                if (Integer.valueOf(day) < 7 && !weekOfToday1.contains("一")) {
                    if (weekOfToday1.contains("二")) {
                        yearInteger = dataYearList.size() - 2;
                    } else if (weekOfToday1.contains("三")) {
                        if (Integer.valueOf(day) < 6) {
                            yearInteger = dataYearList.size() - 2;
                        }
                    } else if (weekOfToday1.contains("四")) {
                        if (Integer.valueOf(day) < 5) {
                            yearInteger = dataYearList.size() - 2;
                        }
                    } else if (weekOfToday1.contains("五")) {
                        if (Integer.valueOf(day) < 4) {
                            yearInteger = dataYearList.size() - 2;
                        }
                    } else if (weekOfToday1.contains("六")) {
                        if (Integer.valueOf(day) < 3) {
                            yearInteger = dataYearList.size() - 2;
                        }
                    } else if (weekOfToday1.contains("日")) {
                        if (Integer.valueOf(day) < 2) {
                            yearInteger = dataYearList.size() - 2;
                        }
                    }
                }
            }
            // This drops below 0 when the current year's list has one entry and the rule shifts back
            // (January before its first Monday), or when the list is empty. The previous year is
            // then fetched and its last entry selected.
            if (yearInteger < 0) {
                getYearData(true);
                return;
            }
            // Only entries from yearInteger onward are rewritten: the chosen one becomes selected
            // and every later one is deselected.
            for (int i = yearInteger; i < dataYearList.size(); i++) {
                dataYearList.get(i).setSelected(i == yearInteger);
            }
            theAdapterHorizon.setData();
            // yearInteger can be non-zero only for the current year. index repeats the rule above
            // and is 2 exactly when the pick was stepped back, otherwise 1. So size minus index
            // equals yearInteger, and the strip scrolls to the chosen month and loads it.
            if (yearInteger != 0) {
                int index;
                if (Integer.valueOf(day) < 7 && !weekOfToday1.contains("一")) {
                    if (weekOfToday1.contains("二")) {
                        index = 2;
                    } else if (weekOfToday1.contains("三")) {
                        index = Integer.valueOf(day) >= 6 ? 1 : 2;
                    } else if (weekOfToday1.contains("四")) {
                        index = Integer.valueOf(day) >= 5 ? 1 : 2;
                    } else if (weekOfToday1.contains("五")) {
                        index = Integer.valueOf(day) >= 4 ? 1 : 2;
                    } else if (weekOfToday1.contains("六")) {
                        index = Integer.valueOf(day) >= 3 ? 1 : 2;
                    } else if (weekOfToday1.contains("日")) {
                        index = Integer.valueOf(day) >= 2 ? 1 : 2;
                    } else {
                        index = 1;
                    }
                } else {
                    index = 1;
                }
                recyclerViewHorizon.scrollToPosition(dataYearList.size() - index);
                getMonthData(dataYearList.get(dataYearList.size() - index).getMonth());
            } else if (dataYearList.isEmpty()) {
                theAdapter.cleanData();
            } else {
                // Covers a past year, and a current year whose chosen month is the first entry; no
                // scroll is needed because position 0 is already in view.
                getMonthData(dataYearList.get(0).getMonth());
            }
        }
    }

    /**
     * Week list adapter: each row shows the week number, its start and end dates, and a
     * status-dependent summary and action.
     */
    private class TheAdapter extends RecyclerView.Adapter<TheViewHolder> {

        @Override
        public TheViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(TrainingManagementActivity.this).inflate(R.layout.item_of_the_adapter_training_management_activity, viewGroup, false);
            return new TheViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TheViewHolder holder, int position) {
            final MonthDataBean dateBean = dataMonthList.get(position);
            // Status 1 is a week not yet started, 2 is the week that can be edited, and 3 is a
            // week that has ended. Each case sets every view it uses, because holders are recycled
            // between statuses.
            switch (dateBean.getStatus()) {
                case 1:
                    holder.bigTv.setTextColor(Color.parseColor("#C9C9C9"));
                    holder.bigTv.setText("暂未开始");
                    holder.managementTv.setVisibility(View.INVISIBLE);
                    // The empty listener replaces any listener a recycled holder kept from a
                    // status-2 or status-3 row.
                    holder.managementTv.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onClick(View v, long singleClickCode) {
                        }
                    });
                    holder.arrowImg.setVisibility(View.INVISIBLE);
                    holder.blockBlueView.setVisibility(View.INVISIBLE);
                    holder.weekTv.setTextColor(Color.parseColor("#4A4A4A"));
                    // The week number is shown as a Chinese numeral between 第 and 周.
                    holder.weekTv.setText("第" + NumberToChinese.NumberToChinese(dateBean.getWeek()) + "周");
                    holder.periodAndStatusTv.setTextColor(Color.parseColor("#4A4A4A"));
                    // Start and end times go through getUnixTimeToString and are formatted as
                    // "yyyy/MM/dd", joined by a dash.
                    holder.periodAndStatusTv.setText(AppUtil.getUnixTimeToString(dateBean.getStartTime(), "yyyy/MM/dd") + "-" + AppUtil.getUnixTimeToString(dateBean.getEndTime(), "yyyy/MM/dd"));
                    break;
                case 2:
                    holder.bigTv.setTextColor(Color.parseColor("#47A7FF"));
                    holder.bigTv.setText("培训完成率:" + dateBean.getCompleteRate() + "%\n有 " + dateBean.getUnPointCount() + " 个驻点未完成全部培训");
                    holder.managementTv.setVisibility(View.VISIBLE);
                    // Opens the edit screen with request code 2018. onActivityResult reloads
                    // everything when that screen returns RESULT_OK.
                    holder.managementTv.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onClick(View v, long singleClickCode) {
                            Intent intent = new Intent(TrainingManagementActivity.this, TrainingWorkEditActivity.class);
                            intent.putExtra("endTime", dateBean.getEndTime());
                            intent.putExtra("startTime", dateBean.getStartTime());
                            // The title combines the selector year with 年, the month field with 月,
                            // and the row's week text. month always holds the month whose weeks
                            // are listed, because getMonthData sets it before loading them.
                            intent.putExtra("titleTime", AppUtil.getTimeToString(selDateLayout.getNowDate().getTime(), "yyyy年") + month + "月" + holder.weekTv.getText().toString());
                            animStartActivityForResult(intent, 2018);
                        }
                    });
                    holder.arrowImg.setVisibility(View.VISIBLE);
                    holder.blockBlueView.setVisibility(View.VISIBLE);
                    holder.weekTv.setTextColor(Color.parseColor("#47A7FF"));
                    holder.weekTv.setText("第" + NumberToChinese.NumberToChinese(dateBean.getWeek()) + "周");
                    holder.periodAndStatusTv.setTextColor(Color.parseColor("#47A7FF"));
                    holder.periodAndStatusTv.setText(AppUtil.getUnixTimeToString(dateBean.getStartTime(), "yyyy/MM/dd") + "-" + AppUtil.getUnixTimeToString(dateBean.getEndTime(), "yyyy/MM/dd"));
                    break;
                case 3:
                    holder.bigTv.setTextColor(Color.parseColor("#C9C9C9"));
                    holder.bigTv.setText("培训完成率:" + dateBean.getCompleteRate() + "%\n有 " + dateBean.getUnPointCount() + " 个驻点未完成全部培训");
                    holder.managementTv.setVisibility(View.VISIBLE);
                    holder.managementTv.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onClick(View v, long singleClickCode) {
                            // The past-week screen is started without a result, so returning from
                            // it doesn't reload anything.
                            Intent intent = new Intent(TrainingManagementActivity.this, TrainingWorkPastActivity.class);
                            intent.putExtra("endTime", dateBean.getEndTime());
                            intent.putExtra("startTime", dateBean.getStartTime());
                            intent.putExtra("titleTime", AppUtil.getTimeToString(selDateLayout.getNowDate().getTime(), "yyyy年") + month + "月" + holder.weekTv.getText().toString());
                            animStartActivity(intent);
                        }
                    });
                    holder.arrowImg.setVisibility(View.VISIBLE);
                    holder.blockBlueView.setVisibility(View.INVISIBLE);
                    holder.weekTv.setTextColor(Color.parseColor("#C9C9C9"));
                    holder.weekTv.setText("第" + NumberToChinese.NumberToChinese(dateBean.getWeek()) + "周");
                    holder.periodAndStatusTv.setTextColor(Color.parseColor("#C9C9C9"));
                    // Only ended weeks get the 已结束 suffix after the date range.
                    holder.periodAndStatusTv.setText(AppUtil.getUnixTimeToString(dateBean.getStartTime(), "yyyy/MM/dd") + "-" + AppUtil.getUnixTimeToString(dateBean.getEndTime(), "yyyy/MM/dd") + " 已结束");
                    break;
                // Any other status changes nothing, so the holder keeps whatever was bound to it
                // last.
                default:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return dataMonthList.size();
        }

        public void setData() {
            notifyDataSetChanged();
        }

        /**
         * Empties the shared week list in place and redraws.
         */
        public void cleanData() {
            dataMonthList.clear();
            notifyDataSetChanged();
        }
    }

    private class TheViewHolder extends RecyclerView.ViewHolder {

        private final TextView weekTv;
        private final TextView periodAndStatusTv;
        private final TextView bigTv;
        private final TextView managementTv;
        private final View arrowImg;
        private final View blockBlueView;

        public TheViewHolder(View itemView) {
            super(itemView);
            managementTv = (TextView) itemView.findViewById(R.id.managementTv);
            blockBlueView = itemView.findViewById(R.id.blockBlueView);
            weekTv = (TextView) itemView.findViewById(R.id.weekTv);
            periodAndStatusTv = (TextView) itemView.findViewById(R.id.periodAndStatusTv);
            arrowImg = itemView.findViewById(R.id.arrowImg);
            bigTv = (TextView) itemView.findViewById(R.id.bigTv);
        }
    }

    @Override
    public void onDateChanger(Date date) {
        // The strip is cleared before the reload so the old year's months don't stay visible. The
        // week list is only cleared once getMonthData runs or setDataHorizon finds no months.
        theAdapterHorizon.cleanData();
        getYearData(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the edit screen (request 2018) triggers a reload. The reload
        // starts from the year level, so the default month is picked again and its weeks are
        // fetched afresh.
        if (requestCode == 2018 && resultCode == RESULT_OK) {
            getYearData(false);
        }
    }
}
