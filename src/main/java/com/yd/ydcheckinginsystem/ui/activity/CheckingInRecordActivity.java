/*
 * Shows one user's check-in records for the month picked in a date selector, together with counts
 * of missed check-ins for that month and for the last 30 days. Every load goes through loadData:
 * the first load is posted from onCreate, and later ones come from pull-to-refresh or a date
 * change. loadData clears the list, cancels any request still pending, sends the month's bounds
 * with the user's token and number, and lets the callback replace checkInfos. The adapter reads
 * checkInfos on every call, so swapping the list and notifying is enough to redraw it. The refresh
 * spinner is switched on before a load and off on both the success and error paths.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.CheckInfo;
import com.yd.ydcheckinginsystem.ui.view.SelDateLayout;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_checking_in_record)
public class CheckingInRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SelDateLayout.OnDateChangerListener {
    @ViewInject(R.id.srl)
    private SwipeRefreshLayout srl;
    @ViewInject(R.id.unCheckingInTv30)
    private TextView unCheckingInTv30;
    @ViewInject(R.id.unCheckingInTv)
    private TextView unCheckingInTv;
    @ViewInject(R.id.selDateLayout)
    private SelDateLayout selDateLayout;

    @ViewInject(R.id.dataLv)
    private ListView dataLv;

    /**
     * Resolved once in onCreate and used both by the adapter and by the red count spans, so
     * getView does not look up colours for every row.
     */
    private int colorBlack3;
    private int colorRed3;

    /**
     * Shared by the adapter and loadData and replaced as a whole by each successful response; the
     * adapter keeps no copy, so it always shows the current list.
     */
    private ArrayList<CheckInfo> checkInfos;
    private MyLvAdapter myLvAdapter;

    /**
     * Inflates each row once, caches its TextViews in a ViewHolder tag, and fills them from
     * checkInfos at the given position.
     */
    private class MyLvAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MyLvAdapter() {
            inflater = LayoutInflater.from(CheckingInRecordActivity.this);
        }

        @Override
        public int getCount() {
            // Reads the field at call time, so a list swapped in by the network callback is picked
            // up after notifyDataSetChanged.
            return checkInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return checkInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_checkingin_record, parent, false);
                holder = new ViewHolder();
                holder.titleInfoTv = (TextView) convertView.findViewById(R.id.titleInfoTv);
                holder.postNameTv = (TextView) convertView.findViewById(R.id.postNameTv);
                holder.workTimeTv = (TextView) convertView.findViewById(R.id.workTimeTv);
                holder.checkUpTimeTv = (TextView) convertView.findViewById(R.id.checkUpTimeTv);
                holder.checkDownTime = (TextView) convertView.findViewById(R.id.checkDownTime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String pointName = checkInfos.get(position).getPointName();
            // Names longer than 15 characters are cut to their first 15 and followed by "...", so
            // a 20-character name shows as 15 characters plus the dots.
            if (pointName != null && pointName.length() > 15) {
                pointName = pointName.substring(0, 15) + "...";
            }
            holder.titleInfoTv.setText(AppUtil.getUnixTimeToString(checkInfos.get(position).getStartTime(), "yyyy/MM/dd") + "      " + pointName);

            holder.postNameTv.setText(checkInfos.get(position).getPostName());
            holder.workTimeTv.setText(checkInfos.get(position).getPostClassName() + "\n" + checkInfos.get(position).getWorkTime());
            // A time of zero or less counts as not checked in; both branches set the colour
            // because a recycled row may still carry the colour from its last use.
            if (checkInfos.get(position).getCheckUpTime() > 0) {
                holder.checkUpTimeTv.setTextColor(colorBlack3);
                holder.checkUpTimeTv.setText(AppUtil.getUnixTimeToString(checkInfos.get(position).getCheckUpTime(), "yyyy/MM/dd HH:mm:ss"));
            } else {
                holder.checkUpTimeTv.setTextColor(colorRed3);
                holder.checkUpTimeTv.setText("未签到");
            }

            // Same rule as the check-up time, applied to the check-down column.
            if (checkInfos.get(position).getCheckDownTime() > 0) {
                holder.checkDownTime.setTextColor(colorBlack3);
                holder.checkDownTime.setText(AppUtil.getUnixTimeToString(checkInfos.get(position).getCheckDownTime(), "yyyy/MM/dd HH:mm:ss"));
            } else {
                holder.checkDownTime.setTextColor(colorRed3);
                holder.checkDownTime.setText("未签到");
            }

            return convertView;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title joins the user's real name, the origin text as returned by
        // AppUtil.textIsEmpty, and a fixed suffix.
        String title = ((MyApplication) (CheckingInRecordActivity.this).getApplication()).user.getTrueName() +
                AppUtil.textIsEmpty(((MyApplication) (CheckingInRecordActivity.this).getApplication()).user.getOriginPlace()) + "的考勤记录";
        CheckingInRecordActivity.this.setTitle(title);


        colorBlack3 = ContextCompat.getColor(CheckingInRecordActivity.this, R.color.text_black_3);
        colorRed3 = ContextCompat.getColor(CheckingInRecordActivity.this, R.color.text_red_3);

        selDateLayout.setOnDateChangerListener(this);


        srl.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        srl.setOnRefreshListener(this);
        // The posted runnable runs only after onCreate returns, by which time checkInfos and
        // myLvAdapter below have been created for loadData to use.
        srl.post(() -> {
            srl.setRefreshing(true);
            loadData();
        });

        checkInfos = new ArrayList<>();
        myLvAdapter = new MyLvAdapter();
        dataLv.setAdapter(myLvAdapter);
    }

    @Override
    public void onDateChanger(Date nowDate) {
        srl.setRefreshing(true);
        loadData();
    }

    /**
     * The first argument fills the month line and the second fills the 30-day line. Only the
     * number is coloured red: "近30天有 " is 6 characters, so a count of 3 gives a span from 6 to 7.
     * The suffix is appended after setText, so it lies outside the span.
     */
    private void setUnCheckContent(int unCheckingInTv1, int unCheckingInTv301) {
        SpannableString ss30 = new SpannableString("近30天有 " + unCheckingInTv301);
        ForegroundColorSpan span30 = new ForegroundColorSpan(colorRed3);
        ss30.setSpan(span30, 6, ss30.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        unCheckingInTv30.setText(ss30);
        unCheckingInTv30.append(" 次未考勤");


        SpannableString ssMonth = new SpannableString("当月有 " + unCheckingInTv1);
        ForegroundColorSpan spanMonth = new ForegroundColorSpan(colorRed3);
        // "当月有 " is 4 characters, so the red span starts just after the space and covers only the
        // digits.
        ssMonth.setSpan(spanMonth, 4, ssMonth.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        unCheckingInTv.setText(ssMonth);
        unCheckingInTv.append(" 次未考勤");
    }

    /**
     * Depth-first search that returns the first DatePicker found under the group, descending into
     * nested ViewGroups; it returns null for a null group or when no DatePicker is found.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    /**
     * Shows the year and a one-based month in the dialog title whenever the picker changes;
     * DatePicker months start at 0, so month 0 is shown as 1.
     */
    class CustomerDatePickerDialog extends DatePickerDialog {

        public CustomerDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            CustomerDatePickerDialog.this.setTitle(year + "年" + (month + 1) + "月");
        }
    }


    //加载最新网络数据
    private Callback.Cancelable cancelable;

    /**
     * Resets the counts and empties the list before the request, so old data is never shown under
     * a new date. The pending request is cancelled first, so a slow answer for an earlier month
     * cannot overwrite a newer one.
     */
    private void loadData() {
        //未考勤信息
        setUnCheckContent(0, 0);
        if (checkInfos != null) {
            checkInfos.clear();
            myLvAdapter.notifyDataSetChanged();
        }
        if (cancelable != null) {
            cancelable.cancel();
            cancelable = null;
        }


        RequestParams params = new RequestParams("https://checkin.example/API/CheckList.aspx?");
        params.addBodyParameter("token", ((MyApplication) CheckingInRecordActivity.this.getApplication()).user.getToken());
        params.addBodyParameter("user_no", ((MyApplication) CheckingInRecordActivity.this.getApplication()).user.getUserNO());

        Calendar calendar = Calendar.getInstance();
        // Starts from the selector's current date and moves to day 1 of its month for the lower
        // bound.
        calendar.setTimeInMillis(selDateLayout.getNowDate().getTime());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        params.addBodyParameter("start_time", String.valueOf(AppUtil.getUnixTime(AppUtil.weeHours(calendar.getTime(), 0).getTime())));
        // Adding a month and then subtracting a day lands on the month's last day: from the 1st of
        // a 30-day month, this goes to the 1st of the next month and then back to day 30. Both
        // bounds pass through weeHours, with flags 0 and 1, and getUnixTime before being sent as
        // strings.
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        params.addBodyParameter("end_time", String.valueOf(AppUtil.getUnixTime(AppUtil.weeHours(calendar.getTime(), 1).getTime())));


        cancelable = x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only the string "1" counts as success; a missing field defaults to "" and
                    // takes the failure branch, which shows the server's msg or a fixed text.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        Type type1 = new TypeToken<ArrayList<CheckInfo>>() {
                        }.getType();

                        // ScheduleInfos is read as a JSON string and parsed by Gson into a new
                        // list that replaces the field the adapter reads.
                        checkInfos = gson.fromJson(data.getString("ScheduleInfos"), type1);

                        //未考勤信息
                        setUnCheckContent(data.getInt("UnCheckScheduleCount_Month"), data.getInt("UnCheckScheduleCount"));

                        myLvAdapter.notifyDataSetChanged();
                    } else {
                        //返回失败信息
                        String msg = jsonObject.optString("msg", "数据加载失败，请刷新重试！");
                        toast(msg);
                    }
                } catch (JSONException ex) {
                    LogUtil.e("onSuccess", ex);
                    toast("数据加载失败，请刷新重试！");
                }
                srl.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures stop the spinner too, otherwise it would keep spinning with an
                // empty list.
                toast("数据加载失败，请检查您的网络连接是否正常！");
                srl.setRefreshing(false);
                LogUtil.e("onError", ex);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh already shows its own spinner, so this only starts the load.
        loadData();
    }


    /**
     * Holds the five row views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        public TextView titleInfoTv, postNameTv, workTimeTv, checkUpTimeTv, checkDownTime;
    }

}
