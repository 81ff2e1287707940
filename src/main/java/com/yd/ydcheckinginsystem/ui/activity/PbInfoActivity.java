/*
 * Shows the signed-in user's schedule for one week, with a day per group and that day's shifts as
 * children. The calendar field holds the selected date. It changes through the SelDateLayout
 * callback or through taps on the previous- and next-week labels, and each path ends in
 * refreshDateText. refreshDateText relabels the three week labels with Monday–Sunday ranges and
 * calls loadData. loadData clears the list, posts the token, user number and Unix time of the
 * selected date, then replaces pbWeeks with the parsed days. It updates the shift count and
 * notifies the adapter, which reads pbWeeks directly and expands every group after each change.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.PbWeek;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的排班界面
 */
@ContentView(R.layout.activity_pb_info)
public class PbInfoActivity extends BaseActivity implements SelDateLayout.OnDateChangerListener {
    @ViewInject(R.id.selDateLayout)
    private SelDateLayout selDateLayout;
    @ViewInject(R.id.upWeekTv)
    private TextView upWeekTv;
    @ViewInject(R.id.nowWeekTv)
    private TextView nowWeekTv;
    @ViewInject(R.id.nextWeekTv)
    private TextView nextWeekTv;
    @ViewInject(R.id.dataElv)
    private ExpandableListView dataElv;
    @ViewInject(R.id.pbInfoTv)
    private TextView pbInfoTv;

    private DataElvAdapter dataElvAdapter;
    private ArrayList<PbWeek> pbWeeks;
    /**
     * The selected date that drives both the week labels and the request. Monday is set as the
     * first day so weeks are counted Monday to Sunday.
     */
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的排班");
        selDateLayout.setOnDateChangerListener(this);
        selDateLayout.setDateTextColor(ContextCompat.getColor(this, R.color.text_white));
        selDateLayout.setIvDrawableRes(R.drawable.zuo, R.drawable.you);
        calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        pbWeeks = new ArrayList<>();
        dataElvAdapter = new DataElvAdapter();
        dataElv.setAdapter(dataElvAdapter);
        // Also performs the first data load, because refreshDateText ends in loadData.
        refreshDateText();

        // Returning true consumes group clicks, so the days cannot be collapsed; the adapter keeps
        // them all expanded.
        dataElv.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
    }

    @Override
    public void onDateChanger(Date date) {
        // A date picked in the date layout becomes the new selection and triggers relabelling and
        // reloading.
        calendar.setTimeInMillis(date.getTime());
        refreshDateText();
    }

    /**
     * Builds the labels for the previous, current and next week as "MM.dd-MM.dd" around the
     * selected date, then reloads the schedule.
     */
    private void refreshDateText() {
        Calendar c2 = Calendar.getInstance();
        c2.setFirstDayOfWeek(Calendar.MONDAY);
        // Copies only year, month and day into a separate calendar, so stepping through weeks
        // never moves the selected date.
        c2.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        // 当日的 上周的周一的日期
        c2.add(Calendar.WEEK_OF_YEAR, -1);
        // With Monday as first day, this lands on the Monday of the same week. For a selected
        // Wednesday: back 7 days to the prior Wednesday, then back 2 days to that Monday; +6 then
        // reaches its Sunday.
        c2.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        StringBuilder sb = new StringBuilder();
        sb.append("\n").append(AppUtil.getTimeToString(c2.getTimeInMillis(), "MM.dd")).append("-");
        c2.add(Calendar.DATE, 6);
        sb.append(AppUtil.getTimeToString(c2.getTimeInMillis(), "MM.dd"));
        upWeekTv.setText(sb.toString());
        // 当日的 本周的周一的日期
        c2.add(Calendar.DATE, 1);
        sb.delete(0, sb.length());
        sb.append("本周\n").append(AppUtil.getTimeToString(c2.getTimeInMillis(), "MM.dd")).append("-");
        c2.add(Calendar.DATE, 6);
        sb.append(AppUtil.getTimeToString(c2.getTimeInMillis(), "MM.dd"));
        nowWeekTv.setText(sb.toString());
        // 当日的 下周的周一的日期
        c2.add(Calendar.DATE, 1);
        sb.delete(0, sb.length());
        sb.append("\n").append(AppUtil.getTimeToString(c2.getTimeInMillis(), "MM.dd")).append("-");
        c2.add(Calendar.DATE, 6);
        sb.append(AppUtil.getTimeToString(c2.getTimeInMillis(), "MM.dd"));
        nextWeekTv.setText(sb.toString());
        // 加载周排班数据
        loadData();
    }

    /**
     * Moves the selection back exactly 7 days, keeping the weekday. It syncs the picker and
     * reloads; the next-week handler mirrors this with +7.
     */
    @Event(R.id.upWeekTv)
    private void upWeekTvOnClick(View v) {
        calendar.add(Calendar.WEEK_OF_YEAR, -1);
        selDateLayout.setCalendar(calendar);
        refreshDateText();
    }

    @Event(R.id.nextWeekTv)
    private void nextWeekTvOnClick(View v) {
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        selDateLayout.setCalendar(calendar);
        refreshDateText();
    }

    /**
     * Groups are the PbWeek days in pbWeeks and children are each day's schedule entries. Every
     * count and lookup reads the field at call time, so the replaced list in loadData is seen
     * after a notify.
     */
    private class DataElvAdapter extends BaseExpandableListAdapter {
        private LayoutInflater inflater = LayoutInflater.from(PbInfoActivity.this);

        @Override
        public void notifyDataSetChanged() {
            // Re-expands every group after each data change so shifts are visible without taps,
            // since group clicks are blocked.
            super.notifyDataSetChanged();
            // 默认展开
            for (int i = 0; i < pbWeeks.size(); i++) {
                dataElv.expandGroup(i);
            }
        }

        @Override
        public int getGroupCount() {
            return pbWeeks.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each day's schedule list must be non-null; an empty list gives a group with no
            // children.
            return pbWeeks.get(groupPosition).getScheduleInfos().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return pbWeeks.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return pbWeeks.get(groupPosition).getScheduleInfos().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_pb_info_group, parent, false);
                holder = new GroupViewHolder();
                holder.weekTv = convertView.findViewById(R.id.weekTv);
                holder.dateTv = convertView.findViewById(R.id.dateTv);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            holder.weekTv.setText(getWeek(pbWeeks.get(groupPosition).getWeek()) + "   " + AppUtil.getUnixTimeToString(pbWeeks.get(groupPosition).getDate(), "yyyy-MM-dd"));
            // The marker view shows only for days with no entries.
            if (pbWeeks.get(groupPosition).getScheduleInfos().size() > 0) {
                holder.dateTv.setVisibility(View.GONE);
            } else {
                holder.dateTv.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_pb_info_child, parent, false);
                holder = new ChildViewHolder();
                holder.timeTv = convertView.findViewById(R.id.timeTv);
                holder.addressTv = convertView.findViewById(R.id.addressTv);
                holder.lineView2 = convertView.findViewById(R.id.lineView2);
                holder.alertIv = convertView.findViewById(R.id.alertIv);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            // Shift class name, work time and post name, separated by tabs.
            holder.timeTv.setText(pbWeeks.get(groupPosition).getScheduleInfos().get(childPosition).getPostClassName() + "\t" + pbWeeks.get(groupPosition).getScheduleInfos().get(childPosition).getWorkTime() + "\t" + pbWeeks.get(groupPosition).getScheduleInfos().get(childPosition).getPostName());
            String address = pbWeeks.get(groupPosition).getScheduleInfos().get(childPosition).getPointName();
            // Long point names are cut: a 20-character name shows its first 15 characters plus
            // "...".
            if (address != null && address.length() > 15) {
                address = address.substring(0, 15) + "...";
            }
            holder.addressTv.setText(address);
            // Hides the divider under the last entry of a day.
            if (childPosition == pbWeeks.get(groupPosition).getScheduleInfos().size() - 1) {
                holder.lineView2.setVisibility(View.INVISIBLE);
            } else {
                holder.lineView2.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    private class GroupViewHolder {
        public TextView weekTv;
        public TextView dateTv;
    }

    private class ChildViewHolder {
        public TextView timeTv;
        public TextView addressTv;
        public TextView lineView2;
        public ImageView alertIv;
    }

    /**
     * Fetches the schedule for the week containing the selected date and replaces the list shown.
     */
    private void loadData() {
        // Empties the list first, so the previous week's rows disappear while the request runs.
        if (pbWeeks != null) {
            pbWeeks.clear();
            dataElvAdapter.notifyDataSetChanged();
        }
        RequestParams requestParams = new RequestParams("https://server.example/API/UserScheduleList.aspx?");
        requestParams.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        requestParams.addBodyParameter("user_no", ((MyApplication) getApplication()).user.getUserNO());
        // Sends the selected calendar instant as Unix time; the week returned is decided from this
        // date.
        requestParams.addBodyParameter("date", String.valueOf(AppUtil.getUnixTime(calendar.getTimeInMillis())));
        // The returned Cancelable is handed to the progress dialog shown after the request is
        // posted.
        Callback.Cancelable cancelable = x.http().post(requestParams, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only the string flag "1" counts as success; otherwise the server's msg is
                    // shown, or a default message when msg is missing.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<PbWeek>>() {
                        }.getType();
                        // Replaces the list object rather than filling it; the adapter reads the
                        // field, so it picks up the new list at the notify below.
                        pbWeeks = gson.fromJson(jsonObject.getString("data"), type);
                        // Totals entries across all days: days with 2, 0 and 1 entries give "本周已排
                        // 3 个班".
                        int postClassNum = 0;
                        for (PbWeek pbWeek : pbWeeks) {
                            postClassNum += pbWeek.getScheduleInfos().size();
                        }
                        pbInfoTv.setText("本周已排 " + postClassNum + " 个班");
                        dataElvAdapter.notifyDataSetChanged();
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Reached on both the success and failure branches and after a JSON error, so the
                // dialog closes in each of them.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    /**
     * Maps "1" to "6" to Monday through Saturday names; any other value is shown as Sunday.
     */
    private String getWeek(String week) {
        switch (week) {
            case "1":
                week = "周一";
                break;
            case "2":
                week = "周二";
                break;
            case "3":
                week = "周三";
                break;
            case "4":
                week = "周四";
                break;
            case "5":
                week = "周五";
                break;
            case "6":
                week = "周六";
                break;
            default:
                week = "周日";
                break;
        }
        return week;
    }
}
