/*
 * Shows the signed-in user's shift schedule one week at a time in an expandable list, with one
 * group per day and that day's shifts as its children. A single Calendar field holds the selected
 * day. The month picker callback and the previous and next week labels move that field, then call
 * refreshDateText, which rewrites the three week-range labels and calls loadData. loadData clears
 * the list and posts the user's token, user number and the selected day's Unix time. On success it
 * replaces pbWeeks with the parsed days, updates the shift count and refreshes the adapter, which
 * reads pbWeeks directly and keeps every group expanded.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.fra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.PbWeek;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment;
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

@ContentView(R.layout.fragment_my_schedule)
public class MyScheduleFragment extends BaseFragment implements SelDateLayout.OnDateChangerListener{
    @ViewInject(R.id.selDateLayout)
    private SelDateLayout selDateLayout;
    @ViewInject(R.id.upWeekTv)
    private TextView upWeekTv;
    @ViewInject(R.id.nowWeekTv)
    private TextView nowWeekTv;
    @ViewInject(R.id.nextWeekTv)
    private TextView nextWeekTv;
    @ViewInject(R.id.pbInfoTv)
    private TextView pbInfoTv;
    @ViewInject(R.id.dataElv)
    private ExpandableListView dataElv;

    /**
     * The selected day that every week range and request is based on; it is set to Monday-first so
     * that week arithmetic treats Monday through Sunday as one week.
     */
    private Calendar calendar;
    /**
     * One entry per day from the server; it is replaced wholesale on each successful load, and
     * every adapter method reads this field rather than a copy.
     */
    private ArrayList<PbWeek> pbWeeks;
    private DataElvAdapter dataElvAdapter;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMytoolEnabled(false);
        selDateLayout.setOnDateChangerListener(this);
        // The picker only selects a year and month; the week within it is then moved with the week
        // labels.
        selDateLayout.setPattern("yyyy-MM");
        calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        pbWeeks = new ArrayList<>();
        dataElvAdapter = new DataElvAdapter();
        dataElv.setAdapter(dataElvAdapter);
        // The adapter must exist before this call, because refreshDateText ends in loadData, which
        // calls dataElvAdapter.notifyDataSetChanged.
        refreshDateText();
        //分组不能被点击
        dataElv.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
    }

    @Override
    public void onDateChanger(Date date) {
        // Any day in the picked month lands here, and the week labels and the request are then
        // derived from that day's week.
        calendar.setTimeInMillis(date.getTime());
        refreshDateText();
    }

    /**
     * Builds the previous, current and next week labels by stepping one working calendar: back a
     * week, to Monday, +6 for Sunday, +1 for the next Monday, and so on. For example, from
     * Wednesday the 10th it goes back to the 3rd, then to Monday the 1st, giving 01–07, 08–14 and
     * 15–21. Because weeks start on Monday, a Sunday selection resolves to the Monday six days
     * earlier rather than the next one.
     */
    private void refreshDateText(){
        Calendar selCalendar = Calendar.getInstance();
        selCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        selCalendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        selCalendar.add(Calendar.WEEK_OF_YEAR,-1);
        selCalendar.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        builder.append(AppUtil.getTimeToString(selCalendar.getTimeInMillis(),"MM.dd"));
        builder.append("-");
        selCalendar.add(Calendar.DAY_OF_WEEK,6);
        builder.append(AppUtil.getTimeToString(selCalendar.getTimeInMillis(),"MM.dd"));
        upWeekTv.setText(builder.toString());
        selCalendar.add(Calendar.DAY_OF_WEEK,1);
        builder.delete(0,builder.length());
        builder.append("本周\n");
        builder.append(AppUtil.getTimeToString(selCalendar.getTimeInMillis(),"MM.dd"));
        builder.append("-");
        selCalendar.add(Calendar.DAY_OF_WEEK,6);
        builder.append(AppUtil.getTimeToString(selCalendar.getTimeInMillis(),"MM.dd"));
        nowWeekTv.setText(builder.toString());
        selCalendar.add(Calendar.DAY_OF_WEEK,1);
        builder.delete(0,builder.length());
        builder.append("\n");
        builder.append(AppUtil.getTimeToString(selCalendar.getTimeInMillis(),"MM.dd"));
        builder.append("-");
        selCalendar.add(Calendar.DAY_OF_WEEK,6);
        builder.append(AppUtil.getTimeToString(selCalendar.getTimeInMillis(),"MM.dd"));
        nextWeekTv.setText(builder.toString());
        // Each label refresh also reloads the schedule, so every date change issues one request.
        loadData();
    }

    @Event(R.id.upWeekTv)
    private void upWeekTvOnClick(View view){
        // Shifts the selected day back seven days and pushes it to the picker so its month display
        // stays in step before the labels and data are rebuilt.
        calendar.add(Calendar.WEEK_OF_YEAR,-1);
        selDateLayout.setCalendar(calendar);
        refreshDateText();
    }

    @Event(R.id.nextWeekTv)
    private void nextWeekTvOnClick(View view){
        // Same as the previous-week handler, but seven days forward.
        calendar.add(Calendar.WEEK_OF_YEAR,1);
        selDateLayout.setCalendar(calendar);
        refreshDateText();
    }

    private void loadData(){
        // Clearing first removes the old week's rows while the new request is in flight and after
        // a failed one.
        if(pbWeeks!=null){
            pbWeeks.clear();
            dataElvAdapter.notifyDataSetChanged();
        }
        RequestParams params = new RequestParams("https://check.example/API/UserScheduleList.aspx?");
        params.addBodyParameter("token",((MyApplication)getActivity().getApplication()).user.getToken());
        params.addBodyParameter("user_no",((MyApplication)getActivity().getApplication()).user.getUserNO());
        // The server receives the selected day itself, not the Monday, as seconds since the epoch.
        params.addBodyParameter("date",String.valueOf(AppUtil.getUnixTime(calendar.getTimeInMillis())));
        Callback.Cancelable callback = x.http().post(params,new SimpleCommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if("1".equals(object.optString("success",""))){
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<PbWeek>>(){}.getType();
                        // Replaces the list reference; the adapter methods read the field, so they
                        // pick up the new list on the following notify.
                        pbWeeks = gson.fromJson(object.getString("data"),type);
                        // Total shifts across all days of the week; for example, days with 2, 0
                        // and 1 entries give 3.
                        int jcCount = 0;
                        for (PbWeek week :
                                pbWeeks) {
                            jcCount+=week.getScheduleInfos().size();
                        }
                        pbInfoTv.setText("本周已排 "+jcCount+" 个班");
                        dataElvAdapter.notifyDataSetChanged();
                    }else {
                        // Uses the server's msg when present, otherwise a generic load-failure
                        // text.
                        toast(object.optString("msg","数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Runs on both the success and the failure path, so the progress dialog closes in
                // either case.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        // The dialog receives the request's Cancelable handle along with the loading text.
        showProgressDialog("正在加载数据...",null,callback);
    }

    /**
     * Maps the server's weekday string: "1" to "6" give Monday to Saturday, and any other value,
     * including "7", "0" or an unexpected string, falls to Sunday.
     */
    private String getWeek(String weekInt){
        switch (weekInt){
            case "1":return "周一";
            case "2":return "周二";
            case "3":return "周三";
            case "4":return "周四";
            case "5":return "周五";
            case "6":return "周六";
            default:return "周日";
        }
    }

    /**
     * 排班信息适配器
     */
    private class DataElvAdapter extends BaseExpandableListAdapter {
        private LayoutInflater inflater;

        public DataElvAdapter(){
            inflater = LayoutInflater.from(getActivity());
        }
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            for (int i = 0;i<pbWeeks.size();i++){
                dataElv.expandGroup(i);
            }
        }

        @Override
        public int getGroupCount() {
            return pbWeeks.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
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
            // Recycled rows reuse the holder stored in the tag, which avoids repeated findViewById
            // lookups.
            if(convertView==null){
                convertView = inflater.inflate(R.layout.listview_pb_info_group,parent,false);
                holder = new GroupViewHolder();
                holder.weekTv = convertView.findViewById(R.id.weekTv);
                holder.dateTv = convertView.findViewById(R.id.dateTv);
                convertView.setTag(holder);
            }else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            // Header text is the weekday label plus the day's Unix time formatted as a full date.
            holder.weekTv.setText(getWeek(pbWeeks.get(groupPosition).getWeek())+"   "+AppUtil.getUnixTimeToString(pbWeeks.get(groupPosition).getDate(),"yyyy-MM-dd"));
            // dateTv is shown only for days that have no shifts, and hidden once at least one
            // child exists.
            if(pbWeeks.get(groupPosition).getScheduleInfos().size()>0){
                holder.dateTv.setVisibility(View.GONE);
            }else {
                holder.dateTv.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if(convertView==null){
                convertView = inflater.inflate(R.layout.listview_pb_info_child,parent,false);
                holder = new ChildViewHolder();
                holder.timeTv = convertView.findViewById(R.id.timeTv);
                holder.addressTv = convertView.findViewById(R.id.addressTv);
                holder.lineView2 = convertView.findViewById(R.id.lineView2);
                holder.alertIv = convertView.findViewById(R.id.alertIv);
                convertView.setTag(holder);
            }else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            // One line per shift, joining class name, work time and post name with tabs.
            holder.timeTv.setText(pbWeeks.get(groupPosition).getScheduleInfos().get(childPosition).getPostClassName()+"\t"+
                    pbWeeks.get(groupPosition).getScheduleInfos().get(childPosition).getWorkTime()+"\t"+
                    pbWeeks.get(groupPosition).getScheduleInfos().get(childPosition).getPostName());
            String address = pbWeeks.get(groupPosition).getScheduleInfos().get(childPosition).getPointName();
            // Names longer than 15 characters are cut to the first 15 plus "..."; for example, a
            // 20-character name shows 15 characters and the ellipsis, while null and short names
            // pass through unchanged.
            if(address != null && address.length()>15){
                address = address.substring(0,15)+"...";
            }
            holder.addressTv.setText(address);
            //判断是否是最后一个子条目
            if(childPosition==pbWeeks.get(groupPosition).getScheduleInfos().size()-1){
                // INVISIBLE rather than GONE hides the divider under the last shift but keeps its
                // space, so row heights stay equal.
                holder.lineView2.setVisibility(View.INVISIBLE);
            }else {
                holder.lineView2.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Caches the header row's views; it is set as the row's tag on inflation.
     */
    private class GroupViewHolder{
        public TextView weekTv,dateTv;
    }

    /**
     * Caches the shift row's views, including the divider and the alert icon.
     */
    private class ChildViewHolder{
        public TextView timeTv,addressTv,lineView2;
        public ImageView alertIv;
    }
}
