/*
 * Shows the leave records of team members for one month, fetched from the server and filtered by
 * month, a name search and a set of status codes. selCal holds the chosen month and
 * classConditions holds the chosen status codes. The month arrows, the month picker, the search
 * button and the status filter dialog all change that state and then call commonLoadData.
 * commonLoadData cancels any pending request, clears the list and posts a new query. Parsed rows
 * go into leaveInfos, which LvAdapter shares and draws with a status text and colour. Tapping a
 * row opens MemberLeaveRecordInfoActivity with that row's ID under "leaveId".
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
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
 * 队员历史请假
 */
@ContentView(R.layout.activity_member_leave_record)
public class MemberLeaveRecordActivity extends BaseActivity
        implements SummarySelMonthDialogFragment.OnSelDateListener {
    @ViewInject(R.id.selDateTv)
    private TextView selDateTv;
    @ViewInject(R.id.searchEt)
    private EditText searchEt;
    @ViewInject(R.id.srlView)
    private SwipeRefreshLayout srlView;
    @ViewInject(R.id.lv)
    private ListView lv;

    /**
     * Selected month. Queries and the label read only its year and month; onSelDate also resets
     * the day to 1.
     */
    private Calendar selCal;

    /**
     * Backing list shared with lvAdapter. It is cleared and appended in place so the adapter keeps
     * the same reference, and item clicks index into it by position.
     */
    private ArrayList<LeaveInfo> leaveInfos;
    private LvAdapter lvAdapter;

    /**
     * Handle of the list request in flight, kept so the next load can cancel it before issuing a
     * new one.
     */
    private Callback.Cancelable cancelable;

    /**
     * Status codes ticked in the filter dialog. An empty list means nothing is ticked, and
     * commonLoadData then sends all five codes the dialog offers.
     */
    private ArrayList<String> classConditions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selCal = Calendar.getInstance();
        classConditions = new ArrayList<>();

        setTitle("队员历史请假");
        setToolsTvEnabled(true);
        setToolsTvText("分类查看");
        setToolsTvOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClassConditionDialog();
            }
        });

        AppUtil.setColorSchemeResources(srlView);
        srlView.setOnRefreshListener(this);

        leaveInfos = new ArrayList<>();
        lvAdapter = new LvAdapter(leaveInfos);
        lv.setAdapter(lvAdapter);
        // Posting defers the first load to a later turn of the UI thread, after onCreate has
        // finished setting up the list and adapter.
        lv.post(new Runnable() {
            @Override
            public void run() {
                commonLoadData();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MemberLeaveRecordActivity.this, MemberLeaveRecordInfoActivity.class);
                // The row position indexes straight into leaveInfos, the same list the adapter
                // draws, so the clicked row and the ID sent stay aligned.
                intent.putExtra("leaveId", leaveInfos.get(position).getID());
                animStartActivity(intent);
            }
        });

        setSelDateText();
    }

    private void setSelDateText() {
        // Label text is a four-digit year, a dash and a two-digit month.
        selDateTv.setText(AppUtil.getTimeToString(selCal.getTimeInMillis(), "yyyy-MM"));
    }

    @Event(R.id.searchIv)
    private void searchIvOnClick(View view) {
        commonLoadData();
    }

    @Event(R.id.upMonthIv)
    private void upMonthIvOnClick(View view) {
        // Calendar.add carries into the year, so one month back from January gives December of the
        // previous year.
        selCal.add(Calendar.MONTH, -1);
        setSelDateText();
        commonLoadData();
    }

    @Event(R.id.selDateTv)
    private void selDateTvOnClick(View view) {
        SummarySelMonthDialogFragment fragment = new SummarySelMonthDialogFragment();
        fragment.setOnSelDateListener(this);
        Bundle bundle = new Bundle();
        // The current year and month are passed as strings so the dialog can preselect them. The
        // user's choice comes back through onSelDate.
        bundle.putString("KEY_SEL_YEAR", AppUtil.getTimeToString(selCal.getTimeInMillis(), "yyyy"));
        bundle.putString("KEY_SEL_MONTH", AppUtil.getTimeToString(selCal.getTimeInMillis(), "MM"));
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), fragment.getClass().getSimpleName());
    }

    @Event(R.id.nextMonthIv)
    private void nextMonthIvOnClick(View view) {
        selCal.add(Calendar.MONTH, 1);
        setSelDateText();
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        // Cancelling the previous request keeps a slow earlier response from appending its rows
        // after a newer query has cleared the list.
        if (cancelable != null) {
            cancelable.cancel();
        }
        // 显示出刷新样式
        srlView.setRefreshing(true);
        // The list is emptied before the request, so rows from the previous month or filter never
        // show while loading, and a failed load leaves it empty.
        leaveInfos.clear();
        lvAdapter.notifyDataSetChanged();

        RequestParams params = new RequestParams("https://checkin.example/API/LeaveAuditor_LeaveHistoryList.aspx?");
        params.addBodyParameter("token",
                ((MyApplication) getApplication()).user.getToken());

        // Codes are wrapped and separated by "|". For example, classConditions ["2","9"] gives
        // "|2|9|". With nothing ticked, the default string covers all five codes.
        StringBuilder statusStr = new StringBuilder();
        if (classConditions.size() > 0) {
            statusStr.append("|");
            for (String classCon : classConditions) {
                statusStr.append(classCon);
                statusStr.append("|");
            }
        } else {
            statusStr.append("|1|2|3|9|10|");
        }
        params.addBodyParameter("status_list", statusStr.toString());
        params.addBodyParameter("type", "1");
        params.addBodyParameter("year", String.valueOf(selCal.get(Calendar.YEAR)));
        // Calendar.MONTH is zero-based, so 1 is added to send 1 to 12. March is 2 in Calendar and
        // is sent as "3".
        params.addBodyParameter("month", String.valueOf(selCal.get(Calendar.MONTH) + 1));
        // Only page 1 is requested, with at most 600 rows, and no further pages are fetched.
        params.addBodyParameter("page", "1");
        params.addBodyParameter("limit", "600");
        params.addBodyParameter("true_name_like", searchEt.getText().toString().trim());
        cancelable = x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The success flag is compared as the string "1". A missing flag becomes ""
                    // and takes the failure branch.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Type type = new TypeToken<ArrayList<LeaveInfo>>() {
                        }.getType();
                        ArrayList<LeaveInfo> temps = new Gson().fromJson(jsonObject.getString("data"), type);
                        // A null or empty data array leaves the list empty without any message.
                        if (temps != null && temps.size() > 0) {
                            leaveInfos.addAll(temps);
                            lvAdapter.notifyDataSetChanged();
                        }
                    } else {
                        toast("数据加载失败，请刷新重试！");
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Reached after both the success branch and the failure branch, including a caught
                // JSONException, so the spinner stops in each of those cases.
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

    @Override
    public void onSelDate(String year, String month) {
        // The day is set to 1 first so a later month change cannot overflow. On the 31st, moving
        // to February would otherwise roll into early March.
        selCal.set(Calendar.DAY_OF_MONTH, 1);
        selCal.set(Calendar.YEAR, Integer.parseInt(year));
        // The picker's month string is 1-based, so "03" parses to 3 and becomes Calendar index 2.
        // Text that is not a number makes parseInt throw.
        selCal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        setSelDateText();
        commonLoadData();
    }

    // 弹出分类筛选条件
    private void showClassConditionDialog() {
        final Dialog dialog = new Dialog(this, R.style.UserDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_member_leaver_record_con);

        final CheckBox cb1 = dialog.findViewById(R.id.cb1);
        final CheckBox cb2 = dialog.findViewById(R.id.cb2);
        final CheckBox cb3 = dialog.findViewById(R.id.cb3);
        final CheckBox cb4 = dialog.findViewById(R.id.cb4);
        final CheckBox cb5 = dialog.findViewById(R.id.cb5);

        // Checkboxes mirror the current filter. The third box maps to "10" and the fourth to "3",
        // so box order does not follow the code order.
        cb1.setChecked(classConditions.contains("1"));// 待审核
        cb2.setChecked(classConditions.contains("2"));// 通过
        cb3.setChecked(classConditions.contains("10"));// 过期
        cb4.setChecked(classConditions.contains("3"));// 驳回
        cb5.setChecked(classConditions.contains("9"));// 已归队

        dialog.findViewById(R.id.okTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The filter is rebuilt from scratch on each confirm. The codes are added in the
                // order 1, 2, 10, 3, 9, which is also their order in status_list. If nothing is
                // ticked, the default of all codes applies again.
                classConditions.clear();

                if (cb1.isChecked()) {
                    classConditions.add("1");
                }
                if (cb2.isChecked()) {
                    classConditions.add("2");
                }
                if (cb3.isChecked()) {
                    classConditions.add("10");
                }
                if (cb4.isChecked()) {
                    classConditions.add("3");
                }
                if (cb5.isChecked()) {
                    classConditions.add("9");
                }

                commonLoadData();
            }
        });
        dialog.findViewById(R.id.clearTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses the dialog. classConditions is untouched, so the previous filter
                // stays in force and no reload happens.
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @ResId(R.layout.listview_member_leave_record)
    private class LvAdapter extends BaseListViewAdapter<LeaveInfo> {
        /**
         * The six status colours are resolved once, when the adapter is created, rather than on
         * each row bind.
         */
        private int color1 = ContextCompat.getColor(MemberLeaveRecordActivity.this, R.color.text_yellow_1);
        private int color2 = ContextCompat.getColor(MemberLeaveRecordActivity.this, R.color.text_green_2);
        private int color3 = ContextCompat.getColor(MemberLeaveRecordActivity.this, R.color.text_red_3);
        private int color4 = ContextCompat.getColor(MemberLeaveRecordActivity.this, R.color.text_gray_3);
        private int color5 = ContextCompat.getColor(MemberLeaveRecordActivity.this, R.color.text_blue_1);
        private int color6 = ContextCompat.getColor(MemberLeaveRecordActivity.this, R.color.text_yellow_2);

        public LvAdapter(List<LeaveInfo> datas) {
            super(MemberLeaveRecordActivity.this, datas);
        }

        @Override
        public void convert(BaseViewHolder viewHolder, LeaveInfo item, int position) {
            TextView typeTv = viewHolder.getView(R.id.typeTv);
            TextView dateTv = viewHolder.getView(R.id.dateTv);
            TextView daysTv = viewHolder.getView(R.id.daysTv);
            TextView statusTv = viewHolder.getView(R.id.statusTv);

            // Each label is set once and then extended with append, building a string such as
            // "队员：" followed by the name.
            typeTv.setText("队员：");
            typeTv.append(item.getTrueName());
            dateTv.setText("请假时间\n");
            dateTv.append(AppUtil.getUnixTimeToString(item.getStartTime(), "yyyy/MM/dd HH:mm"));
            dateTv.append(" 至 ");
            dateTv.append(AppUtil.getUnixTimeToString(item.getEndTime(), "yyyy/MM/dd HH:mm"));
            daysTv.setText("请假：");
            daysTv.append(item.getDays());
            daysTv.append("天");

            // Status is matched as a string. Both "3" and "4" show as rejected. "2" and "9" add an
            // actual-leave part to the days line; for example, "9" with ActualDays "3" shows
            // "实际休假：3天". Any other code falls to the default, which shows the row as awaiting the
            // captain.
            switch (item.getStatus()) {
                case "1":// 待审核
                    statusTv.setTextColor(color6);
                    statusTv.setText("待区域经理审批");
                    break;
                case "2":// 通过
                    statusTv.setTextColor(color2);
                    statusTv.setText("审批通过");
                    daysTv.append("   实际休假：未归队");
                    break;
                case "3":// 驳回
                    statusTv.setTextColor(color3);
                    statusTv.setText("被驳回");
                    break;
                case "4":// 驳回
                    statusTv.setTextColor(color3);
                    statusTv.setText("被驳回");
                    break;
                case "9":// 销假
                    statusTv.setTextColor(color5);
                    statusTv.setText("已归队");
                    daysTv.append("   实际休假：");
                    daysTv.append(item.getActualDays());
                    daysTv.append("天");
                    break;
                case "10":// 过期
                    statusTv.setTextColor(color4);
                    statusTv.setText("过期无效");
                    break;
                default:// 待队长审批
                    statusTv.setTextColor(color1);
                    statusTv.setText("待队长审批");
                    break;
            }
        }
    }
}
