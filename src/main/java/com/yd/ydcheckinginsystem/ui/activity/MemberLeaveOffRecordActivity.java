/*
 * Shows one month of leave records for members, fetched from the server and filtered by the name
 * typed in the search box. onCreate builds an empty list bound to LvAdapter and queues the first
 * load. The month arrows, the month dialog callback and the search icon each update selCal or read
 * the query text, then call commonLoadData. selCal is the shared state: it drives both the yyyy-MM
 * label and the year and month sent with the request. commonLoadData empties the list and posts
 * one request, and its callback refills the list and stops the swipe spinner.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.LeaveInfo;
import com.yd.ydcheckinginsystem.ui.dialog.SummarySelMonthDialogFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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
 * 销假记录Activity
 */
@ContentView(R.layout.activity_member_leave_off_record)
public class MemberLeaveOffRecordActivity extends BaseActivity implements
        SummarySelMonthDialogFragment.OnSelDateListener {
    @ViewInject(R.id.lv)
    private ListView lv;
    @ViewInject(R.id.searchEt)
    private EditText searchEt;
    @ViewInject(R.id.selDateTv)
    private TextView selDateTv;
    @ViewInject(R.id.srlView)
    private SwipeRefreshLayout srlView;

    /**
     * Backing list owned by lvAdapter. commonLoadData clears it and the request callback appends
     * to it, so it must stay the same instance the adapter was built with.
     */
    private ArrayList<LeaveInfo> leaveInfos;// 列表数据
    private LvAdapter lvAdapter;

    /**
     * Only the year and month of selCal are used, by the label and by the request. The day part is
     * whatever getInstance or the last change left, until onSelDate resets it to 1.
     */
    private Calendar selCal;

    /**
     * Handle of the request in flight, kept so that a new load can cancel the one before it.
     */
    private Callback.Cancelable cancelable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("历史销假");
        selCal = Calendar.getInstance();
        AppUtil.setColorSchemeResources(srlView);
        srlView.setOnRefreshListener(this);
        leaveInfos = new ArrayList<>();
        lvAdapter = new LvAdapter(leaveInfos);
        lv.setAdapter(lvAdapter);
        // The first load is posted rather than called directly, so it runs after onCreate has
        // returned and the views are in place.
        lv.post(new Runnable() {
            @Override
            public void run() {
                commonLoadData();
            }
        });

        setSelDateText();
    }

    /**
     * 设置选择日期
     */
    private void setSelDateText() {
        // The label shows only year and month, e.g. a four-digit year, a dash and a two-digit
        // month.
        selDateTv.setText(AppUtil.getTimeToString(
                selCal.getTimeInMillis(), "yyyy-MM"));
    }

    /**
     * 搜索Iv单击
     *
     * @param v
     */
    @Event(R.id.searchIv)
    private void searchIvOnClick(View v) {
        commonLoadData();
    }

    /**
     * 选择日期Tv单击
     *
     * @param v
     */
    @Event(R.id.selDateTv)
    private void selDateTvOnClick(View v) {
        SummarySelMonthDialogFragment dialogFragment =
                new SummarySelMonthDialogFragment();
        dialogFragment.setOnSelDateListener(this);
        Bundle bundle = new Bundle();
        // The dialog gets the current year as four digits and the month as two digits so it can
        // open on them; the chosen values come back through onSelDate.
        bundle.putString("KEY_SEL_YEAR",
                AppUtil.getTimeToString(
                        selCal.getTimeInMillis(), "yyyy"));
        bundle.putString("KEY_SEL_MONTH",
                AppUtil.getTimeToString(
                        selCal.getTimeInMillis(), "MM"));
        dialogFragment.setArguments(bundle);
        dialogFragment.show(this.getSupportFragmentManager(),
                dialogFragment.getClass().getSimpleName());
    }

    /**
     * 上个月Iv单击
     *
     * @param v
     */
    @Event(R.id.upMonthIv)
    private void upMonthIvOnClick(View v) {
        // Calendar.add keeps the day in range: stepping back from the 31st into a 30-day month
        // lands on the 30th, so no month is skipped.
        selCal.add(Calendar.MONTH, -1);
        setSelDateText();
        commonLoadData();
    }

    /**
     * 下个月Iv单击
     *
     * @param v
     */
    @Event(R.id.nextMonthIv)
    private void nextMonthIvOnClick(View v) {
        selCal.add(Calendar.MONTH, 1);
        setSelDateText();
        commonLoadData();
    }

    /**
     * 加载数据
     */
    @Override
    public void commonLoadData() {
        // Cancelling the previous request stops an older response from appending its rows after
        // the list below has been cleared for the new month or query.
        if (cancelable != null) {
            cancelable.cancel();
        }
        srlView.setRefreshing(true);
        // The list is emptied before the request, so a failed or empty response leaves it blank
        // rather than showing the previous month's rows.
        leaveInfos.clear();
        lvAdapter.notifyDataSetChanged();
        RequestParams requestParams = new RequestParams(
                "https://api.checkin.example/API/LeaveAuditor_LeaveHistoryList.aspx?");
        requestParams.addBodyParameter("token",
                ((MyApplication) this.getApplication()).user.getToken());
        requestParams.addBodyParameter("status_list", "|9|");
        requestParams.addBodyParameter("type", "2");
        requestParams.addBodyParameter("year",
                String.valueOf(selCal.get(Calendar.YEAR)));
        // Calendar.MONTH is zero-based, so March is 2 and is sent as "3".
        requestParams.addBodyParameter("month",
                String.valueOf(selCal.get(Calendar.MONTH) + 1));
        // Only the first page is requested, with a limit of 600, so records beyond that count for
        // the month are not fetched.
        requestParams.addBodyParameter("page",
                "1");
        requestParams.addBodyParameter("limit",
                "600");
        // The trimmed search text is sent as is; an empty box sends an empty string.
        requestParams.addBodyParameter("true_name_like",
                searchEt.getText().toString().trim());
        cancelable = x.http().post(requestParams, new StringCallback(
                MemberLeaveOffRecordActivity.this) {
            @Override
            public void onResultSuccess(String string) {
                try {
                    JSONObject jsonObject =
                            new JSONObject(string);
                    // Success is read as the string "1". A missing key or any other value falls to
                    // the failure toast and leaves the list empty.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<LeaveInfo>>() {
                        }.getType();
                        ArrayList<LeaveInfo> data = gson.fromJson(
                                jsonObject.getString("data"), type);

                        // A null or empty "data" array adds nothing, so the list stays as cleared.
                        if (data != null && data.size() > 0) {
                            leaveInfos.addAll(data);
                            lvAdapter.notifyDataSetChanged();
                        }
                    } else {
                        toast("数据加载失败，请刷新重试！");
                    }
                } catch (JSONException ex) {
                    LogUtil.e("onSuccess", ex);
                    toast("数据加载失败，请刷新重试！");
                }
                // The spinner is stopped after every path through this method, including the JSON
                // error path.
                srlView.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("网络出错啦，请刷新重试！");
                srlView.setRefreshing(false);
                LogUtil.e("onError", ex);
            }
        });
    }

    /**
     * 选中事件
     *
     * @param year  年
     * @param month 月
     */
    @Override
    public void onSelDate(String year, String month) {
        // The day is set to 1 first so that the month change cannot roll over. With selCal on the
        // 31st, setting a 30-day month would give its 31st, which a lenient Calendar turns into
        // the 1st of the next month.
        selCal.set(Calendar.DAY_OF_MONTH, 1);
        selCal.set(Calendar.YEAR, Integer.parseInt(year));
        selCal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        setSelDateText();
        commonLoadData();
    }


    @ResId(R.layout.listview_member_leave_off_record)
    private class LvAdapter extends BaseListViewAdapter<LeaveInfo> {
        /**
         * Resolved once in the constructor and applied to every row's status text.
         */
        private int colorBlue;

        public LvAdapter(List<LeaveInfo> data) {
            super(MemberLeaveOffRecordActivity.this, data);
            colorBlue = ContextCompat.getColor(
                    MemberLeaveOffRecordActivity.this, R.color.text_blue_1);
        }

        @Override
        public void convert(BaseViewHolder holder, LeaveInfo leaveInfo, int i) {
            TextView typeTv = holder.getView(R.id.typeTv);
            TextView dateTv = holder.getView(R.id.dateTv);
            TextView daysTv = holder.getView(R.id.daysTv);
            TextView daysTvRight = holder.getView(R.id.daysTvRight);
            TextView statusTv = holder.getView(R.id.statusTv);

            // The person's name goes into the view called typeTv.
            typeTv.setText(leaveInfo.getTrueName());
            // The text starts with a label line, then start and end times on one line joined by "
            // 至 ".
            dateTv.setText("请假时间\n");
            dateTv.append(AppUtil.getUnixTimeToString(
                    leaveInfo.getStartTime(), "yyyy/MM/dd HH:mm"));
            dateTv.append(" 至 ");
            dateTv.append(AppUtil.getUnixTimeToString(
                    leaveInfo.getEndTime(), "yyyy/MM/dd HH:mm"));
            daysTv.setText("请假：");
            // Requested days and actual days are appended as the record returns them, each
            // followed by the day unit.
            daysTv.append(leaveInfo.getDays());
            daysTv.append("天");
            daysTvRight.setText("实际请假天数：");
            daysTvRight.append(leaveInfo.getActualDays());
            daysTvRight.append("天");
            // The colour is set again on every bind because the row views are reused between
            // records.
            statusTv.setTextColor(colorBlue);
            statusTv.setText("销假日期：");
            statusTv.append(AppUtil.getUnixTimeToString(
                    leaveInfo.getBackTime(), "yyyy/MM/dd"));
        }
    }
}
