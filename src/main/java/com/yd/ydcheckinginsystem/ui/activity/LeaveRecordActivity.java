/*
 * Shows the signed-in user's leave records for one selected month in a pull-to-refresh list, and
 * opens the leave application form. The month lives in selCal; the arrow buttons, the month picker
 * dialog and pull-to-refresh all change or reuse it and then call commonLoadData. That call clears
 * the shared list and posts a single-page request; on success the parsed items are appended to the
 * same list the adapter renders. Tapping a row opens its detail screen. The toolbar button runs
 * loadData, which only opens the application form if the server reports that the user has an
 * assigned post.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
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
import com.yd.ydcheckinginsystem.beans.LeaveItem;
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

@ContentView(R.layout.activity_leave_record)
public class LeaveRecordActivity extends BaseActivity implements SummarySelMonthDialogFragment.OnSelDateListener {
    @ViewInject(R.id.srlView)
    private SwipeRefreshLayout srlView;
    @ViewInject(R.id.lv)
    private ListView lv;
    @ViewInject(R.id.hintTv)
    private TextView hintTv;
    @ViewInject(R.id.selDateTv)
    private TextView selDateTv;
    /**
     * Selected month for the filter, read for both the label text and the year/month request
     * parameters; the day of month is only reset when a month is picked from the dialog.
     */
    private Calendar selCal;
    private LvAdapter lvAdapter;
    /**
     * Single list owned by the activity and handed to LvAdapter, so clear/addAll plus
     * notifyDataSetChanged is how the rows change; the item click handler indexes this same list
     * by position.
     */
    private ArrayList<LeaveItem> leaveItems;

    private Callback.Cancelable cancelable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts at the current month, so the first load shows this month's records.
        selCal = Calendar.getInstance();

        setTitle("请假记录");
        setToolsTvText("请假申请");
        setToolsTvEnabled(true);
        // The toolbar button does not open the form directly; loadData first asks the server
        // whether an application is possible.
        setToolsTvOnClick(v -> loadData());

        AppUtil.setColorSchemeResources(srlView);
        srlView.setOnRefreshListener(this);
        // Posted to the list view so the first load runs after the views are laid out, where the
        // refresh indicator can be shown.
        lv.post(this::commonLoadData);


        leaveItems = new ArrayList<>();
        lvAdapter = new LvAdapter(leaveItems);
        lv.setAdapter(lvAdapter);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(LeaveRecordActivity.this, MemberLeaveRecordInfoActivity.class);
            // The position indexes leaveItems, which is the adapter's data, so the ID matches the
            // tapped row.
            intent.putExtra("leaveId", leaveItems.get(position).getID());
            intent.putExtra("showRedWords", 1);
            animStartActivity(intent);
        });

        setSelDateText();

        // A value of "1" makes the hint name the regional manager as the person to remind on
        // return; any other value, including null, names the team leader.
        boolean isRegionalManager = "1".equals(((MyApplication) getApplication()).user.getIs_Point_Charge());
        if (isRegionalManager) {
            hintTv.setText("销假当天算一天\n归队请及时提醒区域经理销假");
        } else {
            hintTv.setText("销假当天算一天\n归队请及时提醒队长销假");
        }
    }

    /**
     * 设置筛选时间文字
     */
    private void setSelDateText() {
        selDateTv.setText(AppUtil.getTimeToString(selCal.getTimeInMillis(), "yyyy-MM"));
    }

    /**
     * 筛选
     */
    @Event(R.id.selDateTv)
    private void selDateTvOnClick(View view) {
        SummarySelMonthDialogFragment df = new SummarySelMonthDialogFragment();
        df.setOnSelDateListener(this);

        Bundle bundle = new Bundle();
        bundle.putString("KEY_SEL_YEAR", AppUtil.getTimeToString(selCal.getTimeInMillis(), "yyyy"));
        bundle.putString("KEY_SEL_MONTH", AppUtil.getTimeToString(selCal.getTimeInMillis(), "MM"));
        df.setArguments(bundle);
        df.show(getSupportFragmentManager(), df.getClass().getSimpleName());
    }

    @Event(R.id.upMonthIv)
    private void upMonthIvOnClick(View view) {
        // Calendar.add keeps the day valid for the target month, e.g. 31 March minus one month
        // gives the last day of February, so the label never skips a month.
        selCal.add(Calendar.MONTH, -1);
        setSelDateText();
        commonLoadData();
    }

    @Event(R.id.nextMonthIv)
    private void nextMonthIvOnClick(View view) {
        selCal.add(Calendar.MONTH, 1);
        setSelDateText();
        commonLoadData();
    }

    @Override
    public void onSelDate(String year, String month) {
        // The day is set to 1 before the month so a lenient Calendar does not roll over: from 31
        // January, picking February with day 31 kept would land in early March.
        selCal.set(Calendar.DAY_OF_MONTH, 1);
        selCal.set(Calendar.YEAR, Integer.parseInt(year));
        // The picker supplies a 1-based month while Calendar.MONTH is 0-based, so "3" becomes 2
        // (March); a non-numeric string makes parseInt throw.
        selCal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        setSelDateText();
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        // The earlier request is cancelled so a late response for a previous month cannot append
        // its items after the list was cleared for the new month.
        if (cancelable != null) {
            cancelable.cancel();
        }
        srlView.setRefreshing(true);

        // The list is emptied before the request, so a failed or empty response leaves a blank
        // list rather than the previous month's rows.
        leaveItems.clear();
        lvAdapter.notifyDataSetChanged();
        RequestParams params = new RequestParams("https://app.attendance.example/API/LeaveList.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("year", String.valueOf(selCal.get(Calendar.YEAR)));
        // Converts the 0-based Calendar month back to 1-12 for the server.
        params.addBodyParameter("month", String.valueOf(selCal.get(Calendar.MONTH) + 1));
        params.addBodyParameter("page", "1");
        // Only page 1 is requested, with a limit of 600 records for the month.
        params.addBodyParameter("limit", "600");

        cancelable = x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // The server reports success as the string "1"; a missing key becomes "" and
                    // takes the failure toast.
                    if ("1".equals(jsonObj.optString("success", ""))) {
                        Gson gson = new Gson();
                        // A TypeToken is needed because the generic ArrayList<LeaveItem> type is
                        // erased at runtime and Gson could not otherwise know the element type.
                        Type listType = new TypeToken<ArrayList<LeaveItem>>() {
                        }.getType();
                        ArrayList<LeaveItem> newLeaveItems = gson.fromJson(jsonObj.getString("data"), listType);
                        if (newLeaveItems != null && newLeaveItems.size() > 0) {
                            leaveItems.addAll(newLeaveItems);
                            lvAdapter.notifyDataSetChanged();
                        }
                    } else {
                        toast("数据加载失败，请刷新重试！");
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }

                // The indicator is stopped on the success, failure and parse-error paths alike.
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

    @ResId(R.layout.listview_leave_record)
    private class LvAdapter extends BaseListViewAdapter<LeaveItem> {
        /**
         * Status text colours, resolved once in the constructor rather than on every row bind.
         */
        private int color1, color2, color3, color4, color5;

        public LvAdapter(List<LeaveItem> datas) {
            super(LeaveRecordActivity.this, datas);
            this.color1 = ContextCompat.getColor(LeaveRecordActivity.this, R.color.text_yellow_1);
            this.color2 = ContextCompat.getColor(LeaveRecordActivity.this, R.color.text_green_2);
            this.color3 = ContextCompat.getColor(LeaveRecordActivity.this, R.color.text_red_3);
            this.color4 = ContextCompat.getColor(LeaveRecordActivity.this, R.color.text_gray_3);
            this.color5 = ContextCompat.getColor(LeaveRecordActivity.this, R.color.text_blue_1);
        }

        @Override
        public void convert(BaseViewHolder holder, LeaveItem item, int position) {
            TextView dateTv = (TextView) holder.getView(R.id.dateTv);
            TextView timeTv = (TextView) holder.getView(R.id.timeTv);
            TextView statusTv = (TextView) holder.getView(R.id.statusTv);
            TextView actualTimeTv = (TextView) holder.getView(R.id.actualTimeTv);

            // Start and end are Unix times rendered as one range, e.g. "2020/05/01 08:00 至
            // 2020/05/03 18:00".
            dateTv.setText(AppUtil.getUnixTimeToString(item.getStartTime(), "yyyy/MM/dd HH:mm"));
            dateTv.append(" 至 ");
            dateTv.append(AppUtil.getUnixTimeToString(item.getEndTime(), "yyyy/MM/dd HH:mm"));

            timeTv.setText("请假：");
            timeTv.append(item.getDays());
            timeTv.append("天");

            // Hidden on every bind and re-shown only for statuses "2" and "9", so other rows never
            // carry an actual-days line.
            actualTimeTv.setVisibility(View.GONE);
            // Status codes map to label and colour: "2" approved but not yet returned (green), "9"
            // returned with actual days (blue), "3" and "4" both rejected (red), "10" expired
            // (gray), anything else pending (yellow).
            switch (item.getStatus()) {
                case "2":
                    statusTv.setTextColor(color2);
                    statusTv.setText("审核通过");
                    actualTimeTv.setText("实际休假：未归队");
                    actualTimeTv.setVisibility(View.VISIBLE);
                    break;
                case "9":
                    statusTv.setTextColor(color5);
                    statusTv.setText("已归队");
                    actualTimeTv.setText("实际休假：");
                    actualTimeTv.append(String.valueOf(item.getActualDays()));
                    actualTimeTv.append("天");
                    actualTimeTv.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    statusTv.setTextColor(color3);
                    statusTv.setText("被驳回");
                    break;
                case "4":
                    statusTv.setTextColor(color3);
                    statusTv.setText("被驳回");
                    break;
                case "10":
                    statusTv.setTextColor(color4);
                    statusTv.setText("过期无效");
                    break;
                default:
                    statusTv.setTextColor(color1);
                    statusTv.setText("待审批");
                    break;
            }
        }
    }

    /**
     * Asks the server for the user's leave-day info; a non-empty PointNO opens LeaveApplyActivity
     * with the returned Date as "day1", otherwise a dialog says no post has been assigned and
     * leave cannot be requested.
     */
    private void loadData() {
        RequestParams params = new RequestParams("https://app.attendance.example/API/LeaveDays.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());

        Callback.Cancelable cancelable = x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    if ("1".equals(jsonObj.optString("success", ""))) {
                        JSONObject dataObj = jsonObj.getJSONObject("data");
                        String pointNo = dataObj.getString("PointNO");
                        if (!TextUtils.isEmpty(pointNo)) {
                            Intent intent = new Intent(LeaveRecordActivity.this, LeaveApplyActivity.class);
                            intent.putExtra("day1", dataObj.getString("Date"));
                            animStartActivityForResult(intent, 2018);
                        } else {
                            AppUtil.showUserDialog(LeaveRecordActivity.this, "提示", "您还未被分配到驻点，无法请假", 0, Gravity.CENTER, "确定", true, null, false, null, null);
                        }
                    } else {
                        // On failure the server's own "msg" is shown when present, falling back to
                        // the generic text.
                        toast(jsonObj.optString("msg", "数据加载失败，请刷新重试！"));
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
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        // The progress dialog is shown after the request starts and receives its Cancelable; both
        // callbacks dismiss it.
        showProgressDialog("正在加载数据...", null, cancelable);
    }
}
