/*
 * Shows the team's check-in records for one site as a month calendar plus a list for the selected
 * day. The selected day lives in calendar. getDates rebuilds the 42 cell timestamps in dates for
 * that month, then calls getCalendarData. getCalendarData fetches the month's marked days into
 * calStr and, on success, calls loadData, which fetches the day's counts and records into
 * absenteeismInfos. Tapping a day of the shown month runs only loadData, changing month runs
 * getDates, and choosing another site runs getCalendarData. Both adapters read these fields
 * directly, so every refill must be followed by notifyDataSetChanged.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.AbsenteeismInfo;
import com.yd.ydcheckinginsystem.beans.PointInfo;
import com.yd.ydcheckinginsystem.ui.dialog.AppSingleChoiceDialogFragment;
import com.yd.ydcheckinginsystem.ui.view.MyGridView;
import com.yd.ydcheckinginsystem.ui.view.MyListView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_work_record)
public class WorkRecordActivity extends BaseActivity implements
        AppSingleChoiceDialogFragment.OnItemChoiceListener<PointInfo> {

    /*全队考勤记录*/

    @ViewInject(R.id.dateTv)
    private TextView dateTv;
    @ViewInject(R.id.checkingInInfoTv)
    private TextView checkingInInfoTv;
    @ViewInject(R.id.unCheckingInTv)
    private TextView unCheckingInTv;
    @ViewInject(R.id.myLv)
    private MyListView myLv;
    @ViewInject(R.id.calGv)
    private MyGridView calGv;
    @ViewInject(R.id.pointNameTv)
    private TextView pointNameTv;

    private long nowTime;
    /**
     * The selected day. Its month drives the grid and the calendar request, and its full timestamp
     * drives the day request. For its cell to be highlighted, it must hold exactly the millis of
     * one entry in dates.
     */
    private Calendar calendar;
    /**
     * Reused by the grid click handler to read a tapped cell's month without creating a Calendar
     * per tap.
     */
    private Calendar tmpCal;
    private LvAdapter lvAdapter;
    private GvAdapter gvAdapter;

    private ArrayList<AbsenteeismInfo> absenteeismInfos;
    /**
     * One timestamp per grid cell, 42 in all, each with the same time of day that calendar had
     * when the grid was built.
     */
    private ArrayList<Long> dates;
    /**
     * Day-of-month numbers, as strings, returned by the calendar request; those days get a red dot
     * in the grid.
     */
    private ArrayList<String> calStr;
    /**
     * Sites passed in by the caller; pointIndex picks the one used in every request and handed to
     * the log screen.
     */
    private ArrayList<PointInfo> pointInfos;

    private int pointIndex = 0;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("全队考勤记录");

        // Expects a non-empty "pointInfos" list in the extras, since index 0 is read right away.
        pointInfos = getIntent().getExtras().getParcelableArrayList("pointInfos");
        pointNameTv.setText(pointInfos.get(pointIndex).getPointName());

        // The switch action only appears when there is more than one site to choose from; the
        // choice comes back through onItemChoice.
        if (pointInfos.size() > 1) {
            setToolsTvText("更换驻点");
            setToolsTvEnabled(true);
            setToolsTvOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppSingleChoiceDialogFragment.showDialog(getSupportFragmentManager(), "选择驻点", pointInfos, -1, WorkRecordActivity.this);
                }
            });
        }

        calStr = new ArrayList<>();

        initDate();

        gvAdapter = new GvAdapter();
        calGv.setAdapter(gvAdapter);

        absenteeismInfos = new ArrayList<>();
        lvAdapter = new LvAdapter();
        myLv.setAdapter(lvAdapter);

        getDates();

        tmpCal = Calendar.getInstance();
        tmpCal.setFirstDayOfWeek(Calendar.MONDAY);

        calGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tmpCal.setTimeInMillis(dates.get(position));
                // Only cells of the shown month react to a tap. Comparing the month alone is
                // enough, because a 42-day grid can never hold a neighbouring cell from the same
                // month. Copying the whole timestamp keeps calendar equal to the cell, which is
                // what GvAdapter tests to highlight it.
                if (tmpCal.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
                    calendar.setTimeInMillis(tmpCal.getTimeInMillis());
                    gvAdapter.notifyDataSetChanged();

                    // The month's marks still apply, so only the day request is rerun.
                    loadData();
                }
            }
        });

    }

    private void initDate() {
        // Starts at the current moment, so on opening, today's cell matches calendar exactly and
        // is highlighted; Monday is set as week start to match the grid layout.
        calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        nowTime = calendar.getTimeInMillis();
        dates = new ArrayList<>();
    }

    private void setViewText() {
        dateTv.setText(AppUtil.getTimeToString(calendar.getTimeInMillis(), "yyyy-MM"));
    }

    private void setViewText(String totalCount, String checkedCount, String unCheckedCount) {
        checkingInInfoTv.setText("需考勤：" + totalCount + "次      实考勤：" + checkedCount + "次");
        unCheckingInTv.setText("上下班未打卡：" + unCheckedCount + "人");
    }

    //获得GridView数据
    private void getDates() {
        dates.clear();
        setViewText();

        Calendar tempC = Calendar.getInstance();
        tempC.setTimeInMillis(calendar.getTimeInMillis());

        //6周网格，从当月1日所在周起算（周一为首日）
        tempC.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Sunday is remapped to 8 so it counts as
        // the last day of a Monday-first week, and stepping back n-2 days lands on that week's
        // Monday. Example: if the 1st is a Wednesday, n is 4 and the grid starts 2 days earlier;
        // if it is a Sunday, n becomes 8 and it starts 6 days earlier.
        int n = tempC.get(Calendar.DAY_OF_WEEK);
        n = n < 2 ? (n + 7) : n;
        tempC.add(Calendar.DAY_OF_WEEK, -(n - Calendar.MONDAY));

        // Six rows of seven always cover the month: the longest lead-in is 6 days, and 6 + 31 = 37
        // fits in 42.
        for (int i = 0; i < 42; i++) {
            dates.add(tempC.getTimeInMillis());
            tempC.add(Calendar.DATE, 1);
        }
        // Every rebuild of the grid also refetches the marks and, through them, the day records.
        getCalendarData();
    }

    @Event(R.id.upMonthIv)
    private void upMonthIvOnClick(View v) {
        // Calendar.add keeps the day of month and clamps it when the new month is shorter, so the
        // 31st becomes the 30th in a 30-day month. That day becomes the selection and is
        // highlighted in the new grid.
        calendar.add(Calendar.MONTH, -1);
        getDates();
    }

    @Event(R.id.nextMonthIv)
    private void nextMonthIvOnClick(View v) {
        calendar.add(Calendar.MONTH, 1);
        getDates();
    }

    @Event(R.id.checkingInRecordTv)
    private void checkingInRecordTvOnClick(View v) {
        Intent intent = new Intent(this, CheckingInLogActivity.class);
        // Passes the selected timestamp and the current site to the log screen.
        intent.putExtra("selDate", calendar.getTimeInMillis());
        intent.putExtra("point", pointInfos.get(pointIndex));
        animStartActivity(intent);
    }

    @Override
    public void onItemChoice(int choiceIndex, PointInfo item) {
        // A site change keeps the month grid and the selected day, but refetches the marks and, on
        // success, the day records for the new site.
        pointIndex = choiceIndex;
        pointNameTv.setText(item.getPointName());

        getCalendarData();
    }

    //考勤日历
    private void getCalendarData() {
        // Clears marks, counts and list before the request, so data from the previous month or
        // site is not shown while loading or after a failure.
        calStr.clear();
        setViewText("0", "0", "0");
        gvAdapter.notifyDataSetChanged();

        absenteeismInfos.clear();
        lvAdapter.notifyDataSetChanged();

        RequestParams params = new RequestParams("https://checkin.example/API/ScheduleCalendar.aspx?");
        MyApplication app = (MyApplication) getApplication();
        params.addBodyParameter("token", app.user.getToken());
        params.addBodyParameter("year", String.valueOf(calendar.get(Calendar.YEAR)));
        // Calendar.MONTH is zero-based, so 1 is added to send months as 1 to 12.
        params.addBodyParameter("month", String.valueOf(calendar.get(Calendar.MONTH) + 1));
        params.addBodyParameter("point_no", pointInfos.get(pointIndex).getPointNO());

        Cancelable cancelable = x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a "success" value of exactly "1" counts as success; a missing key falls
                    // back to empty and takes the failure branch.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        calStr = gson.fromJson(jsonObject.getString("data"), type);
                        gvAdapter.notifyDataSetChanged();

                        // On success the progress dialog is not dismissed here; loadData shows its
                        // own and dismisses it when the day request ends.
                        loadData();
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"));
                        // Dismissed here because loadData, which otherwise closes the dialog, is
                        // not reached on this path.
                        dismissProgressDialog();
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                    dismissProgressDialog();
                }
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

    private void loadData() {
        // Zeroes the counts and empties the list first, so a failed request leaves no stale rows
        // from another day.
        setViewText("0", "0", "0");
        absenteeismInfos.clear();
        lvAdapter.notifyDataSetChanged();

        RequestParams params = new RequestParams("https://checkin.example/API/ScheduleCalendarItem.aspx?");
        MyApplication app = (MyApplication) getApplication();
        params.addBodyParameter("token", app.user.getToken());
        // The time range is built from the selected day in calendar, through AppUtil.weeHours with
        // flags 0 and 1 and then AppUtil.getUnixTime. Only that day and the site define this
        // request.
        params.addBodyParameter("start_time", String.valueOf(AppUtil.getUnixTime(AppUtil.weeHours(calendar.getTime(), 0).getTime())));
        params.addBodyParameter("end_time", String.valueOf(AppUtil.getUnixTime(AppUtil.weeHours(calendar.getTime(), 1).getTime())));
        params.addBodyParameter("point_no", pointInfos.get(pointIndex).getPointNO());

        Cancelable cancelable = x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        // The three counts are shown as the server's strings, without parsing.
                        setViewText(dataJsonObject.getString("CheckUserTotalCount"), dataJsonObject
                                .getString("OnCheckUserCount"), dataJsonObject.getString("UnCheckUserCount"));

                        Gson gson = new Gson();
                        Type typeOfList = new TypeToken<ArrayList<AbsenteeismInfo>>() {
                        }.getType();
                        // Replaces the list object; LvAdapter reads the field on every call, so it
                        // sees the new list after the notify.
                        absenteeismInfos = gson.fromJson(dataJsonObject.getString("ScheduleInfos"), typeOfList);
                        lvAdapter.notifyDataSetChanged();
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Runs after the success, rejected and unparsable paths alike, so the dialog
                // closes whenever a response arrives.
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
     * Binds one row per record in absenteeismInfos for the selected day.
     */
    private class LvAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        LvAdapter() {
            inflater = LayoutInflater.from(WorkRecordActivity.this);
        }

        @Override
        public int getCount() {
            return absenteeismInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return absenteeismInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LvViewHolder lvViewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_work_record, parent, false);
                lvViewHolder = new LvViewHolder();
                lvViewHolder.postInfoTv = convertView.findViewById(R.id.postInfoTv);
                lvViewHolder.personNameTv = convertView.findViewById(R.id.personNameTv);
                lvViewHolder.workInfoTv = convertView.findViewById(R.id.workInfoTv);
                lvViewHolder.lineView1 = convertView.findViewById(R.id.lineView1);
                convertView.setTag(lvViewHolder);
            } else {
                lvViewHolder = (LvViewHolder) convertView.getTag();
            }

            // The date line comes from calendar, not from the record, so every row shows the
            // selected day.
            lvViewHolder.postInfoTv.setText(absenteeismInfos.get(position).getPostName() + "\n" +
                    absenteeismInfos.get(position).getPostClassName() + "\n" +
                    AppUtil.getTimeToString(calendar.getTimeInMillis(), "yyyy-MM-dd") + "\n" +
                    absenteeismInfos.get(position).getWorkTime());

            lvViewHolder.personNameTv.setText(absenteeismInfos.get(position).getTrueName() + "\n" +
                    AppUtil.textIsEmpty(absenteeismInfos.get(position).getOriginPlace()));

            lvViewHolder.workInfoTv.setText("上班：" + absenteeismInfos.get(position).getCheckUpTime() + "\n下班：" +
                    absenteeismInfos.get(position).getCheckDownTime());

            // Hides the divider under the last row only. Both branches set visibility because rows
            // are recycled and may carry the other state.
            if (position == absenteeismInfos.size() - 1) {
                lvViewHolder.lineView1.setVisibility(View.INVISIBLE);
            } else {
                lvViewHolder.lineView1.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

    }

    private class LvViewHolder {
        TextView postInfoTv;
        TextView personNameTv;
        TextView workInfoTv;
        TextView lineView1;
    }

    /**
     * Binds the 42 grid dates, styled against the selected day in calendar and the marked days in
     * calStr.
     */
    private class GvAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private int textWhite;
        private int textGray4;
        private int textGray5;

        /**
         * Colours are resolved once here instead of on every cell bind.
         */
        GvAdapter() {
            inflater = LayoutInflater.from(WorkRecordActivity.this);
            textWhite = ContextCompat.getColor(WorkRecordActivity.this, R.color.text_white);
            textGray4 = ContextCompat.getColor(WorkRecordActivity.this, R.color.text_gray_4);
            textGray5 = ContextCompat.getColor(WorkRecordActivity.this, R.color.text_gray_5);
        }

        @Override
        public int getCount() {
            return dates.size();
        }

        @Override
        public Object getItem(int position) {
            return dates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_calendar_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.bgIv = convertView.findViewById(R.id.bgIv);
                viewHolder.redPointIv = convertView.findViewById(R.id.redPointIv);
                viewHolder.dateCb = convertView.findViewById(R.id.dateCb);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Calendar temp = Calendar.getInstance();
            temp.setTimeInMillis(dates.get(position));
            // Each cell shows just its day of month; year and month only decide its styling.
            viewHolder.dateCb.setText(String.valueOf(temp.get(Calendar.DAY_OF_MONTH)));
            // Three styles apply. The cell equal to calendar's exact timestamp is white on blue,
            // and other days of the shown month are gray with a red dot when listed in calStr.
            // Days of neighbouring months are a lighter gray with no dot. Every branch sets text
            // colour, background and dot, since a recycled cell can carry any earlier style.
            if (calendar.get(Calendar.YEAR) == (temp.get(Calendar.YEAR))) {
                if (calendar.get(Calendar.MONTH) == (temp.get(Calendar.MONTH))) {
                    if (calendar.getTimeInMillis() == dates.get(position)) {
                        viewHolder.dateCb.setTextColor(textWhite);
                        viewHolder.bgIv.setImageResource(R.drawable.cal_blue_bg);
                    } else {
                        viewHolder.dateCb.setTextColor(textGray4);
                        viewHolder.bgIv.setImageResource(R.drawable.cal_tran_bg);
                    }

                    // Looks up the day number as an unpadded string such as "5", so a server entry
                    // like "05" would not match.
                    if (calStr.contains(String.valueOf(temp.get(Calendar.DAY_OF_MONTH)))) {
                        viewHolder.redPointIv.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.redPointIv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    viewHolder.dateCb.setTextColor(textGray5);
                    viewHolder.bgIv.setImageResource(R.drawable.cal_tran_bg);
                    viewHolder.redPointIv.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.dateCb.setTextColor(textGray5);
                viewHolder.bgIv.setImageResource(R.drawable.cal_tran_bg);
                viewHolder.redPointIv.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

    }

    private class ViewHolder {
        ImageView bgIv;
        ImageView redPointIv;
        TextView dateCb;
    }

}
