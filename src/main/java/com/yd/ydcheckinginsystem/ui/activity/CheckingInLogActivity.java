/*
 * Shows the attendance records for one point on one chosen day. The day and the point arrive
 * through intent extras. onCreate writes the date and weekday header, creates a single list
 * adapter and starts the first load. loadData posts that day's time range and the point number,
 * stores the parsed records in checkInfos and then only notifies the adapter, which reads
 * checkInfos on every call. Each row combines a record's post, person and clock-in/clock-out times
 * with the selected date.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.CheckInfo;
import com.yd.ydcheckinginsystem.beans.PointInfo;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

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

@ContentView(R.layout.activity_checking_in_log)
public class CheckingInLogActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Milliseconds since the epoch, as used by Calendar.setTimeInMillis and new Date. It drives
     * the header, the query range and the date line in every row.
     */
    private long selDate;
    private PointInfo pointInfo;
    /**
     * Null until the first successful load. getCount treats null as zero rows, so the empty list
     * shows before data arrives.
     */
    private ArrayList<CheckInfo> checkInfos;

    @ViewInject(R.id.srl) private SwipeRefreshLayout srl;
    @ViewInject(R.id.dateTv) private TextView dateTv;
    @ViewInject(R.id.myLv) private ListView myLv;

    private LvAdapter lvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("查看考勤流水");

        // Both extras are read without checks: selDate feeds the header and query range, and the
        // point supplies point_no in loadData.
        selDate = getIntent().getExtras().getLong("selDate");
        pointInfo = getIntent().getExtras().getParcelable("point");

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selDate);
        // The header is the yyyy-MM-dd date, three spaces, then the Chinese weekday name from
        // getWeekStr.
        dateTv.setText(AppUtil.getTimeToString(selDate, "yyyy-MM-dd")+"   "+getWeekStr(calendar.get(Calendar.DAY_OF_WEEK)));

        srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        srl.setOnRefreshListener(this);
        srl.post(new Runnable() {
            @Override
            public void run() {
                srl.setRefreshing(true);
                loadData();
            }
        });

        // One adapter is created for the whole lifetime of the screen. Because getCount and
        // getView read checkInfos directly, loadData only has to call notifyDataSetChanged.
        lvAdapter = new LvAdapter();
        myLv.setAdapter(lvAdapter);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * 数据加载
     */
    private void loadData() {
        RequestParams params = new RequestParams("https://check.example/API/CheckList_DuiZhang.aspx?");
        params.addBodyParameter("token", ((MyApplication)getApplication()).user.getToken());
        params.addBodyParameter("user_no", ((MyApplication)getApplication()).user.getUserNO());
        Date date = new Date(selDate);
        // The day's bounds come from weeHours with offsets 0 and 1, and each is converted by
        // getUnixTime and sent as a decimal string.
        params.addBodyParameter("start_time", String.valueOf(AppUtil.getUnixTime(AppUtil.weeHours(date, 0).getTime())));
        params.addBodyParameter("end_time", String.valueOf(AppUtil.getUnixTime(AppUtil.weeHours(date, 1).getTime())));
        params.addBodyParameter("point_no", pointInfo.getPointNO());
        x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if ("1".equals(json.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<CheckInfo>>(){}.getType();
                        // If the data key is missing, a JSONException lands in the catch, and
                        // checkInfos keeps whatever list was shown before.
                        checkInfos = gson.fromJson(json.getString("data"), type);
                        lvAdapter.notifyDataSetChanged();
                    } else {
                        toast(json.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // This stops the refresh indicator on both the success path and the failure path
                // of onSuccess.
                srl.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                srl.setRefreshing(false);
                LogUtil.e("onError", ex);
            }
        });
    }

    /**
     * A zero or negative time means no check was recorded and yields "无记录". A positive value is
     * formatted as a Unix time down to the second.
     */
    private String getCheckingInStr(long unixTime) {
        return unixTime > 0 ? AppUtil.getUnixTimeToString(unixTime, "yyyy-MM-dd HH:mm:ss") : "无记录";
    }

    /**
     * Expects a Calendar.DAY_OF_WEEK value. Saturday is not tested for, since it is the starting
     * value, so any unmatched number also yields 周六.
     */
    private String getWeekStr(int w) {
        String week = "周六";
        if (Calendar.SUNDAY == w) {
            week = "周日";
        } else if (Calendar.MONDAY == w) {
            week = "周一";
        } else if (Calendar.TUESDAY == w) {
            week = "周二";
        } else if (Calendar.WEDNESDAY == w) {
            week = "周三";
        } else if (Calendar.THURSDAY == w) {
            week = "周四";
        } else if (Calendar.FRIDAY == w) {
            week = "周五";
        }
        return week;
    }

    /**
     * Caches the four row views in the convertView tag, so recycled rows skip findViewById.
     */
    private class LvViewHolder {
        TextView postInfoTv;
        TextView personNameTv;
        TextView workInfoTv;
        TextView lineView1;
    }

    private class LvAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        LvAdapter() {
            inflater = LayoutInflater.from(CheckingInLogActivity.this);
        }

        @Override
        public int getCount() {
            return checkInfos == null ? 0 : checkInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return checkInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The list position doubles as the item id, because records carry no id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LvViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_work_record, parent, false);
                holder = new LvViewHolder();
                holder.postInfoTv = (TextView) convertView.findViewById(R.id.postInfoTv);
                holder.personNameTv = (TextView) convertView.findViewById(R.id.personNameTv);
                holder.workInfoTv = (TextView) convertView.findViewById(R.id.workInfoTv);
                holder.lineView1 = (TextView) convertView.findViewById(R.id.lineView1);
                convertView.setTag(holder);
            } else {
                holder = (LvViewHolder) convertView.getTag();
            }

            // Four lines: post name, post class name, the selected date and the work time. The
            // date comes from selDate for every row, not from the record.
            holder.postInfoTv.setText(checkInfos.get(position).getPostName() + "\n"
                    + checkInfos.get(position).getPostClassName() + "\n"
                    + AppUtil.getTimeToString(selDate, "yyyy-MM-dd") + "\n"
                    + checkInfos.get(position).getWorkTime());

            holder.personNameTv.setText(checkInfos.get(position).getTrueName() + "\n" + AppUtil.textIsEmpty(checkInfos.get(position).getOriginPlace()));

            // Clock-in and clock-out each go through getCheckingInStr, so a missing time reads as
            // "无记录" instead of an epoch date.
            holder.workInfoTv.setText("上班："+ getCheckingInStr(checkInfos.get(position).getCheckUpTime())+"\n下班："+ getCheckingInStr(checkInfos.get(position).getCheckDownTime()));

            // Hides the separator only on the last row. The else branch is needed because a
            // recycled view that was last before would otherwise keep it hidden.
            if (position == checkInfos.size() - 1)
                holder.lineView1.setVisibility(View.INVISIBLE);
            else
                holder.lineView1.setVisibility(View.VISIBLE);
            return convertView;
        }
    }
}
