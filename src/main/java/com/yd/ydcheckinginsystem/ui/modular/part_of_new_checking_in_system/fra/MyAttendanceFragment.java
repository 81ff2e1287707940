/*
 * Shows the signed-in user's attendance records for one month, chosen in a SelDateLayout, as a
 * pull-to-refresh list with counts of missed check-ins. Four paths reload the data: first display,
 * a date change, a swipe, and a RESULT_OK return with request code 2018. All of them go through
 * loadData, which clears the list, cancels any pending request and posts the month's start and end
 * Unix times with the user's token and number. The response callback replaces checkInfos, updates
 * the red counters and notifies MyLvAdapter, which reads checkInfos directly. Rows whose tag type
 * is 1 are clickable and open CheckingAppealActivity while an appeal is still allowed.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.fra;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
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
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment;
import com.yd.ydcheckinginsystem.ui.modular.checking_appeal.activity.CheckingAppealActivity;
import com.yd.ydcheckinginsystem.ui.view.SelDateLayout;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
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

/**
 * 我的考勤
 */
@ContentView(value = R.layout.fragment_my_attendance)
public class MyAttendanceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SelDateLayout.OnDateChangerListener {

    @ViewInject(value = R.id.unCheckingInTv)
    private TextView unCheckingInTv;

    @ViewInject(value = R.id.unCheckingInTv30)
    private TextView unCheckingInTv30;

    @ViewInject(value = R.id.selDateLayout)
    private SelDateLayout selDateLayout;


    @ViewInject(value = R.id.srl)
    private SwipeRefreshLayout srl;

    @ViewInject(value = R.id.dataLv)
    private ListView dataLv;


    /**
     * Reads the checkInfos field on every call rather than holding its own copy, so reassigning
     * checkInfos in the response callback is enough for the list to show the new rows after
     * notifyDataSetChanged.
     */
    private MyLvAdapter myLvAdapter;

    /**
     * Starts empty in onViewCreated and is replaced wholesale by the Gson result on each
     * successful response; it is the single data source for MyLvAdapter.
     */
    private ArrayList<CheckInfo> checkInfos;

    /**
     * Handle of the request still in flight, if any; loadData cancels it before sending a new one
     * so only the latest request is pending.
     */
    private Callback.Cancelable cancelable;

    /**
     * Cached once in onViewCreated so getView and setUnCheckContent don't resolve colour resources
     * for every row.
     */
    private int colorBlack3;
    private int colorRed3;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setMytoolEnabled(false);
        colorBlack3 = ContextCompat.getColor(getActivity(), R.color.text_black_3);
        colorRed3 = ContextCompat.getColor(getActivity(), R.color.text_red_3);

        selDateLayout.setOnDateChangerListener(this);
        selDateLayout.setPattern("yyyy-MM");

        srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        srl.setOnRefreshListener(this);

        // Posting defers the first load until the view is laid out, so the spinner can show; the
        // runnable runs after lines below have created checkInfos and myLvAdapter, which loadData
        // relies on.
        srl.post(() -> {
            srl.setRefreshing(true);
            loadData();
        });

        checkInfos = new ArrayList<>();
        myLvAdapter = new MyLvAdapter();

        dataLv.setAdapter(myLvAdapter);

    }


    @Override
    public void onDateChanger(Date date) {
        // A date change doesn't come from a swipe, so the spinner is turned on here before
        // reloading; onRefresh skips this because the swipe already shows it.
        srl.setRefreshing(true);
        loadData();

    }


    /**
     * Writes both missed-check-in counters, colouring only the number red and leaving the trailing
     * text in the default colour.
     */
    private void setUnCheckContent(int unCheckCountMonth, int unCheckCountNear) {

        SpannableString spannableString = new SpannableString("近30天有 " + unCheckCountNear);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colorRed3);
        // Offset 6 is the length of the prefix "近30天有 " (five characters plus a space), so with a
        // count of 5 the span covers index 6 to 7, just the "5"; the exclusive end keeps the text
        // appended next from being coloured.
        spannableString.setSpan(foregroundColorSpan, 6, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        unCheckingInTv30.setText(spannableString);
        unCheckingInTv30.append(" 次未考勤");


        spannableString = new SpannableString("当月有 " + unCheckCountMonth);
        foregroundColorSpan = new ForegroundColorSpan(colorRed3);
        // Offset 4 is the length of "当月有 ", so the span again starts exactly at the first digit of
        // the count.
        spannableString.setSpan(foregroundColorSpan, 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        unCheckingInTv.setText(spannableString);
        unCheckingInTv.append(" 次未考勤");
    }

    private DatePicker findDatePicker(ViewGroup group) {

        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);

                    if (result != null) {
                        return result;
                    }

                }

            }

        }
        return null;
    }

    private void loadData() {

        // Resets both counters to 0 so figures from the previous month are not shown while the new
        // month loads.
        setUnCheckContent(0, 0);

        // The null check covers a call before onViewCreated has created the list; clearing and
        // notifying empties the visible list at once.
        if (checkInfos != null) {
            checkInfos.clear();
            myLvAdapter.notifyDataSetChanged();
        }


        if (cancelable != null) {
            cancelable.cancel();
            cancelable = null;
        }

        RequestParams requestParams = new RequestParams("https://attendance.example/API/CheckList.aspx?");

        requestParams.addBodyParameter("token", ((MyApplication) (getActivity().getApplication())).user.getToken());
        requestParams.addBodyParameter("user_no", ((MyApplication) (getActivity().getApplication())).user.getUserNO());

        Calendar calendar1 = Calendar.getInstance();
        // Starts from the month currently shown in selDateLayout and moves to day 1 to get the
        // start of the range.
        calendar1.setTimeInMillis(selDateLayout.getNowDate().getTime());
        calendar1.set(Calendar.DAY_OF_MONTH, 1);

        // The start is passed through AppUtil.weeHours with flag 0 and sent as a Unix time string.
        requestParams.addBodyParameter("start_time", String.valueOf(AppUtil.getUnixTime(AppUtil.weeHours(calendar1.getTime(), 0).getTime())));

        // last day of the selected month
        calendar1.add(Calendar.MONTH, 1);
        calendar1.add(Calendar.DAY_OF_MONTH, -1);
        // The end uses AppUtil.weeHours with flag 1 on that last day, so the range spans the whole
        // selected month.
        requestParams.addBodyParameter("end_time", String.valueOf(AppUtil.getUnixTime(AppUtil.weeHours(calendar1.getTime(), 1).getTime())));


        cancelable = x.http().post(requestParams, new SimpleCommonCallback<String>() {


            @Override
            public void onSuccess(String res) {
                LogUtil.d(res);
                try {
                    JSONObject jsonObject = new JSONObject(res);

                    // Only a "success" value of exactly "1" counts; a missing field defaults to an
                    // empty string and falls through to the error toast.
                    if ("1".equals(jsonObject.optString("success", ""))) {

                        JSONObject dataObj = jsonObject.getJSONObject("data");

                        Gson gson = new Gson();
                        Type checkInfoTypeList = new TypeToken<ArrayList<CheckInfo>>() {
                        }.getType();

                        // Replaces the list object instead of filling the old one; the adapter
                        // picks it up because it reads the field, not a saved reference.
                        checkInfos = gson.fromJson(dataObj.getString("ScheduleInfos"), checkInfoTypeList);
                        // "UnCheckScheduleCount_Month" feeds the month counter and
                        // "UnCheckScheduleCount" the 30-day counter; a missing key throws
                        // JSONException and ends in the failure toast.
                        setUnCheckContent(dataObj.getInt("UnCheckScheduleCount_Month"), dataObj.getInt("UnCheckScheduleCount"));
                        myLvAdapter.notifyDataSetChanged();

                    } else {

                        // Shows the server's "msg" when present, otherwise the generic
                        // load-failure text.
                        toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Reached after success, a server-side failure and a parse error alike, so the
                // spinner always stops once a response arrives.
                srl.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or HTTP failure: shows a connection message and stops the spinner so the
                // user can swipe to retry.
                toast("数据加载失败，请检查您的网络连接是否正常！");
                srl.setRefreshing(false);
                LogUtil.e("onError", ex);
            }
        });
    }


    @Override
    public void onRefresh() {

        loadData();

    }


    class CustomerDatePickerDialog extends DatePickerDialog {

        public CustomerDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
            super(context, listener, year, monthOfYear, dayOfMonth);
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            setTitle(year + "年" + (month + 1) + "月");
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK with request code 2018 reloads, with the spinner shown, so appeal
        // changes appear; any other result goes to the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == 2018) {
            srl.setRefreshing(true);
            loadData();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds each CheckInfo to a row with a date and point title, post, shift and work time, plus
     * sign-in and sign-out times with their appeal status.
     */
    private class MyLvAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MyLvAdapter() {

            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return checkInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return checkInfos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            ViewHolder viewHolder;
            // Standard view-holder reuse: views are looked up once per inflated row and cached in
            // the tag, and recycled rows reuse the cached holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_checkingin_record, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.titleInfoTv = (TextView) convertView.findViewById(R.id.titleInfoTv);
                viewHolder.postNameTv = (TextView) convertView.findViewById(R.id.postNameTv);
                viewHolder.workTimeTv = (TextView) convertView.findViewById(R.id.workTimeTv);
                viewHolder.checkUpTimeTv = (TextView) convertView.findViewById(R.id.checkUpTimeTv);
                viewHolder.checkDownTime = (TextView) convertView.findViewById(R.id.checkDownTime);
                viewHolder.checkUpStatusTv = (TextView) convertView.findViewById(R.id.checkUpStatusTv);
                viewHolder.checkDownStatusTv = (TextView) convertView.findViewById(R.id.checkDownStatusTv);
                viewHolder.checkUpLl = convertView.findViewById(R.id.checkUpLl);
                viewHolder.checkDownLl = convertView.findViewById(R.id.checkDownLl);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // Copied into a final local so the click listeners below can look up this row's record
            // when tapped.
            final int position = i;

            String pointName = checkInfos.get(i).getPointName();
            // Names longer than 15 characters are cut to the first 15 plus "...", so a
            // 20-character name shows as 18 characters; null passes through unchanged.
            if (pointName != null && pointName.length() > 15)
                pointName = pointName.substring(0, 15) + "...";

            viewHolder.titleInfoTv.setText(AppUtil.getUnixTimeToString(checkInfos.get(i).getStartTime(), "yyyy/MM/dd") + " " + pointName);
            viewHolder.postNameTv.setText(checkInfos.get(i).getPostName());

            viewHolder.workTimeTv.setText(checkInfos.get(i).getPostClassName() + "\n" + checkInfos.get(i).getWorkTime());


            // A sign-in time of 0 or less means no sign-in, which shows "未签到" in red with no
            // status and no click action.
            if (checkInfos.get(i).getCheckUpTime() > 0) {
                viewHolder.checkUpTimeTv.setTextColor(colorBlack3);
                viewHolder.checkUpTimeTv.setText(AppUtil.getUnixTimeToString(checkInfos.get(i).getCheckUpTime(), "yyyy/MM/dd HH:mm:ss"));

                viewHolder.checkUpStatusTv.setVisibility(View.VISIBLE);
                // Clears any listener left by a recycled row before the switch, so only tag type 1
                // ends up clickable.
                viewHolder.checkUpLl.setOnClickListener(null);
                switch (checkInfos.get(i).getUpWorkTagType()) {

                    case 1:

                        viewHolder.checkUpStatusTv.setTextColor(0xFF47A7FF);
                        viewHolder.checkUpStatusTv.setText("无效考勤》");
                        viewHolder.checkUpLl.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onClick(View v, long viewId) {

                                // Appeal rules for an invalid sign-in: getUpWorkIsClothing of 1
                                // blocks any appeal; otherwise the appeal screen opens only while
                                // the deadline is later than the current Unix time, else an
                                // expired message is shown.
                                if (checkInfos.get(position).getUpWorkIsClothing() == 1) {
                                    showStatusDialog("不可申诉");
                                } else if (checkInfos.get(position).getUpWorkAppealDeadLine() > AppUtil.getUnixTime()) {
                                    // Started from the fragment so the result comes back to
                                    // onActivityResult, which reloads the list.
                                    CheckingAppealActivity.startNewActivity(MyAttendanceFragment.this, checkInfos.get(position).getUpWorkId());
                                } else {
                                    showStatusDialog("已过申诉期");
                                }

                            }
                        });
                        break;
                    case 2:
                        viewHolder.checkUpStatusTv.setTextColor(0xFFFF6459);
                        viewHolder.checkUpStatusTv.setText("申诉驳回");
                        break;
                    case 3:
                        viewHolder.checkUpStatusTv.setTextColor(0xFFFF9500);
                        viewHolder.checkUpStatusTv.setText("申诉待审核");
                        break;
                    // Any tag type other than 1, 2 or 3 hides the status but keeps its space, so
                    // the row layout doesn't shift.
                    default:
                        viewHolder.checkUpStatusTv.setVisibility(View.INVISIBLE);


                }


            } else {
                viewHolder.checkUpTimeTv.setTextColor(colorRed3);
                viewHolder.checkUpTimeTv.setText("未签到");
                viewHolder.checkUpStatusTv.setVisibility(View.INVISIBLE);
                // Recycled rows may carry a listener from an earlier record, so it is cleared here
                // too.
                viewHolder.checkUpLl.setOnClickListener(null);

            }


            // Sign-out mirrors the sign-in branch above, using the down-work fields and the second
            // pair of views.
            if (checkInfos.get(i).getCheckDownTime() > 0) {
                viewHolder.checkDownTime.setTextColor(colorBlack3);
                viewHolder.checkDownTime.setText(AppUtil.getUnixTimeToString(checkInfos.get(i).getCheckDownTime(), "yyyy/MM/dd HH:mm:ss"));

                viewHolder.checkDownStatusTv.setVisibility(View.VISIBLE);
                viewHolder.checkDownLl.setOnClickListener(null);

                switch (checkInfos.get(i).getDownWorkTagType()) {

                    case 1:

                        viewHolder.checkDownStatusTv.setTextColor(0xFF47A7FF);
                        viewHolder.checkDownStatusTv.setText("无效考勤》");
                        viewHolder.checkDownLl.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onClick(View v, long viewId) {

                                // Same three-way appeal rule as for sign-in, checked against the
                                // sign-out record's getDownWorkIsClothing and deadline fields.
                                if (checkInfos.get(position).getDownWorkIsClothing() == 1) {
                                    showStatusDialog("不可申诉");
                                } else if (checkInfos.get(position).getDownWorkAppealDeadLine() > AppUtil.getUnixTime()) {
                                    CheckingAppealActivity.startNewActivity(MyAttendanceFragment.this, checkInfos.get(position).getDownWorkId());
                                } else {
                                    showStatusDialog("已过申诉期");
                                }

                            }
                        });
                        break;
                    case 2:
                        viewHolder.checkDownStatusTv.setTextColor(0xFFFF6459);
                        viewHolder.checkDownStatusTv.setText("申诉驳回");
                        break;
                    case 3:
                        viewHolder.checkDownStatusTv.setTextColor(0xFFFF9500);
                        viewHolder.checkDownStatusTv.setText("申诉待审核");
                        break;
                    default:
                        viewHolder.checkDownStatusTv.setVisibility(View.INVISIBLE);
                        break;

                }
            } else {
                viewHolder.checkDownTime.setTextColor(colorRed3);
                viewHolder.checkDownTime.setText("未签到");

                viewHolder.checkDownStatusTv.setVisibility(View.INVISIBLE);
                viewHolder.checkDownLl.setOnClickListener(null);

            }


            return convertView;
        }

        private void showStatusDialog(String content) {

            // Shows the message in the app's shared dialog through AppUtil; the flags and null
            // arguments are passed through as they are.
            AppUtil.showAppCommitDialog(getContext(), content, true, false, true, null,null);

        }
    }

    /**
     * Holds a row's looked-up views so getView can rebind a recycled row without calling
     * findViewById again.
     */
    private class ViewHolder {

        public TextView titleInfoTv;
        public TextView postNameTv;
        public TextView workTimeTv;
        public TextView checkUpTimeTv;
        public TextView checkDownTime;
        public TextView checkUpStatusTv;
        public TextView checkDownStatusTv;
        public View checkUpLl;
        public View checkDownLl;
    }
}
