/*
 * Lets the user pick up to 21 target days on a month calendar grid and posts them, together with
 * the source schedule_id from the arguments, to a schedule-copy endpoint. onCreate fixes the
 * current date, the exclusive upper limit maxDay and an empty selection. onViewCreated binds
 * GvAdapter and fills the 42-cell dates list, which the month arrows rebuild. Tapping a cell
 * toggles its timestamp in selDates, and each change refreshes the grid colors and the
 * selected-day count in the hint. The confirm button sends the selection; on a reply whose success
 * field is "1" the optional OnCopyListener is notified and the dialog closes, while any failure
 * only shows a toast.
 */
package com.yd.ydcheckinginsystem.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.view.MyGridView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.util.ArrayList;
import java.util.Calendar;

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
 * 复制排班信息界面
 */
@ContentView(R.layout.fragment_copy_pb_info_dialog)
public class CopyPbInfoDialogFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.dateTv)
    private TextView dateTv; // 日期textview
    @ViewInject(R.id.calGv)
    private MyGridView calGv; // 日历
    @ViewInject(R.id.hintTv)
    private TextView hintTv; // 时间提示
    private int screenWidth; // 屏幕宽度
    /**
     * The month being shown; it keeps the current time of day, which every timestamp in dates and
     * maxDay inherits, so equal days compare as equal longs.
     */
    private Calendar calendar;
    private GvAdapter gvAdapter;
    private int text_red_4;
    private int text_black_1;

    private String schedule_id;
    /**
     * Holds values copied from dates, so contains and remove rely on Long equality of identical
     * timestamps; selections stay when the month changes.
     */
    private ArrayList<Long> selDates; // 选中的日期
    private ArrayList<Long> dates; // 所有日期
    private long maxDay; // 可选日期上限（本周之后第3周的周一，不含）

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "复制排班对话框";
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Six sevenths of the display width after integer division; for example, 1080 gives 154
        // times 6 = 924 pixels.
        screenWidth = dm.widthPixels / 7 * 6;
        schedule_id = getArguments().getString("schedule_id");
        selDates = new ArrayList<>();
        text_red_4 = ContextCompat.getColor(getActivity(), R.color.text_red_4);
        text_black_1 = ContextCompat.getColor(getActivity(), R.color.text_black_1);
        // initDate creates calendar, dates and maxDay, which getDates and the adapter's getView
        // read later.
        initDate();
        gvAdapter = new GvAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(ContextCompat.getColor(getActivity(),
                        android.R.color.transparent)));
        // The dialog can only be closed through its own buttons or a successful copy, not by the
        // back key or outside taps.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        // 可使用注解
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化控件
        calGv.setAdapter(gvAdapter);
        // The adapter is attached before getDates so that its notifyDataSetChanged refreshes a
        // bound grid.
        calGv.setOnItemClickListener(this);
        getDates();
        setHintTvText(); // 设置日历提示
    }


    @Override
    public void onStart() {
        super.onStart();
        // 设置宽度
        WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();
        params.width = screenWidth;
        getDialog().getWindow().setAttributes(params);
    }


    /**
     * Upper bound on selDates size, enforced in onItemClick and shown in its toast.
     */
    private final int maxSelNum = 21;

    private void initDate() {
        calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        dates = new ArrayList<>();
        Calendar tempcalendar = Calendar.getInstance();
        tempcalendar.setTimeInMillis(calendar.getTimeInMillis());
        tempcalendar.setFirstDayOfWeek(Calendar.MONDAY);
        // Adds three weeks to now, then moves to the Monday of that Monday-first week while
        // keeping the time of day; on a Wednesday this lands 21 - 2 = 19 days later, so the next
        // two full weeks stay below maxDay.
        tempcalendar.add(Calendar.WEEK_OF_YEAR, 3);
        tempcalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        maxDay = tempcalendar.getTimeInMillis();
    }

    private void setViewText() {
        dateTv.setText(AppUtil.getTimeToString(calendar.getTimeInMillis(),
                "yyyy-MM"));
    }

    private void setHintTvText() {
        // setText replaces the previous hint, so each call rebuilds the whole text instead of
        // appending another count.
        hintTv.setText("请选择复制到哪些天\n");
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("复制到的日期内原有排班将全部会清除");
        // The red span is set before more text is added, and SPAN_EXCLUSIVE_EXCLUSIVE keeps later
        // appends from extending it, so only the warning sentence is red.
        ssb.setSpan(new ForegroundColorSpan(text_red_4), 0, ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("\n（只能选择本周之后2周内的日期）\n\n");
        // index points at the last newline just appended, so the black span covers from there
        // through the count and the unit.
        int index = ssb.length() - 1;
        ssb.append("当前选择：");
        ssb.append(String.valueOf(selDates.size()));
        ssb.append("天");
        ssb.setSpan(new ForegroundColorSpan(text_black_1), index, ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintTv.append(ssb);
    }

    // 根据calendar获取当月日历中显示的42天日期
    private void getDates() {
        dates.clear();
        setViewText();
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTimeInMillis(calendar.getTimeInMillis());
        tempCalendar.set(Calendar.DATE, 1);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7; Sunday is mapped to 8 so that going back
        // chooseWeek - 2 days reaches that week's Monday. For example, a 1st on Thursday (5) goes
        // back 3 days, and a 1st on Sunday goes back 6.
        int chooseWeek = tempCalendar.get(Calendar.DAY_OF_WEEK);
        if (chooseWeek < 2) {
            chooseWeek = 8;
        }
        tempCalendar.add(Calendar.DAY_OF_WEEK, -(chooseWeek - 2));
        for (int i = 0; i < 42; i++) {
            // Each stored value is the cell's calendar day minus 24 hours, so the first entry is
            // the day before that Monday; 42 entries fill six rows of seven.
            dates.add(tempCalendar.getTimeInMillis() - 24 * 3600 * 1000);
            tempCalendar.add(Calendar.DATE, 1);
        }
        gvAdapter.notifyDataSetChanged();
    }

    @Event(R.id.upMonthIv)
    private void upMonthIvOnClick(View view) {
        // Only the shown month changes; selDates and maxDay stay as they were.
        calendar.add(Calendar.MONTH, -1);
        getDates();
    }

    @Event(R.id.nextMonthIv)
    private void nextMonthIvOnClick(View view) {
        calendar.add(Calendar.MONTH, 1);
        getDates();
    }

    @Event(R.id.closeTv)
    private void closeTvOnClick(View view) {
        dismiss();
    }

    @Event(R.id.okTv)
    private void okTvOnClick(View view) {
        submit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on an already selected day always deselects it, whatever the limits.
        if (selDates.contains(dates.get(position))) {
            selDates.remove(dates.get(position));
            gvAdapter.notifyDataSetChanged();
            setHintTvText();
        } else {
            // Adding needs room under maxSelNum and a timestamp before maxDay; a day at or after
            // maxDay is ignored without a message, while a full selection shows a toast.
            if (selDates.size() < maxSelNum) {
                if (dates.get(position) < maxDay) {
                    selDates.add(dates.get(position));
                    gvAdapter.notifyDataSetChanged();
                    setHintTvText();
                }
            } else {
                ((BaseActivity) getActivity()).toast("每次最多可复制" + maxSelNum + "天");
            }

        }
    }

    public interface OnCopyListener {
        void onCopySuccess();
    }

    private OnCopyListener onCopyListener;

    /**
     * The listener is called once, after a successful copy and before the dialog is dismissed.
     */
    public void setOnCopyListener(OnCopyListener onCopyListener) {
        this.onCopyListener = onCopyListener;
    }

    private void submit() {
        // Nothing is sent until at least one day is picked.
        if (selDates.size() <= 0) {
            ((BaseActivity) getActivity()).toast("请选择要复制到哪些日期！");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Days are formatted as yyyy-M-d without zero padding and joined in tap order, not sorted;
        // the final bar is then deleted, so three picks give three dates separated by two bars.
        for (Long longK : selDates) {
            stringBuilder
                    .append(AppUtil.getTimeToString(longK, "yyyy-M-d"))
                    .append("|");
        }
        stringBuilder.delete(stringBuilder.length() - 1,
                stringBuilder.length());
        RequestParams params = new RequestParams("https://check.example/API/ScheduleCopy.aspx?");
        params.addBodyParameter(
                "token",
                ((MyApplication) getActivity().getApplication()).user
                        .getToken());
        params.addBodyParameter("add_user_no", ((MyApplication) getActivity()
                .getApplication()).user.getUserNO());
        params.addBodyParameter("schedule_id", schedule_id);
        params.addBodyParameter("date", stringBuilder.toString());
        LogUtil.i(params.getUri());
        // The post starts before the progress dialog is shown, and its cancelable handle is passed
        // to showProgressDialog below.
        final Callback.Cancelable cancelable = x.http().post(params,
                new SimpleCommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only the string "1" counts as success; otherwise the server's msg is
                            // shown, or a generic retry message when msg is absent.
                            if ("1".equals(jsonObject.optString("success", ""))) {
                                ((BaseActivity) getActivity())
                                        .toast("复制成功！");
                                if (onCopyListener != null) {
                                    onCopyListener.onCopySuccess();
                                }
                                // Closes the dialog only on success, so after a failure the user
                                // can change the selection and retry.
                                dismiss();
                            } else {
                                ((BaseActivity) getActivity())
                                        .toast(jsonObject.optString("msg", "操作失败，请重试！"));
                            }
                        } catch (JSONException e) {
                            LogUtil.e("onSuccess", e);
                            ((BaseActivity) getActivity()).toast("操作失败，请重试！");
                        }
                        ((BaseActivity) getActivity()).dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ((BaseActivity) getActivity())
                                .toast("操作失败，请检查您的网络连接是否正常！");
                        ((BaseActivity) getActivity()).dismissProgressDialog();
                        // Network or request errors show a connection toast and close the progress
                        // dialog, leaving this dialog open.
                        LogUtil.e("onError", ex);
                    }
                });
        ((BaseActivity) getActivity()).showProgressDialog("正在复制数据操作...",
                null, cancelable);
    }

    /**
     * Renders each entry of dates as a day-number cell, styled by whether it falls in the shown
     * month, whether it is selected, and whether it lies before maxDay.
     */
    private class GvAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private int textWhite;
        private int textGray4;
        private int textGray5;

        GvAdapter() {
            inflater = LayoutInflater.from(getActivity());
            textWhite = ContextCompat.getColor(getActivity(), R.color.text_white);
            textGray4 = ContextCompat.getColor(getActivity(), R.color.text_gray_4);
            textGray5 = ContextCompat.getColor(getActivity(), R.color.text_gray_5);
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
            // Recycled cells reuse their ViewHolder from the tag, so every field is reset below
            // rather than only on first inflation.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.listview_calendar_item, parent,
                        false);
                viewHolder = new ViewHolder();
                viewHolder.bgIv = (ImageView) convertView
                        .findViewById(R.id.bgIv);
                viewHolder.redPointIv = (ImageView) convertView
                        .findViewById(R.id.redPointIv);
                viewHolder.dateCb = (TextView) convertView
                        .findViewById(R.id.dateCb);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.setTimeInMillis(dates.get(position));

            viewHolder.dateCb.setText(String.valueOf(tempCalendar.get(Calendar.DAY_OF_MONTH)));
            // In-month days use gray 4 text and days from other months gray 5. Selected cells are
            // white on a blue background in both cases, and unselected cells at or after maxDay
            // get the jingzhi image instead of the transparent one.
            if (calendar.get(Calendar.YEAR) == tempCalendar.get(Calendar.YEAR)
                    && calendar.get(Calendar.MONTH) == tempCalendar
                    .get(Calendar.MONTH)) {
                // 本月的数据
                if (selDates.contains(dates.get(position))) {
                    viewHolder.dateCb.setTextColor(textWhite);
                    viewHolder.bgIv.setImageResource(R.drawable.cal_blue_bg);
                } else {
                    viewHolder.dateCb.setTextColor(textGray4);
                    if (dates.get(position) < maxDay) {
                        viewHolder.bgIv
                                .setImageResource(R.drawable.cal_tran_bg);
                    } else {
                        viewHolder.bgIv.setImageResource(R.drawable.jingzhi);
                    }
                }
            } else {
                // 上月或下月的数据
                if (selDates.contains(dates.get(position))) {
                    viewHolder.dateCb.setTextColor(textWhite);
                    viewHolder.bgIv.setImageResource(R.drawable.cal_blue_bg);
                } else {
                    viewHolder.dateCb.setTextColor(textGray5);
                    if (dates.get(position) < maxDay) {
                        viewHolder.bgIv
                                .setImageResource(R.drawable.cal_tran_bg);
                    } else {
                        viewHolder.bgIv.setImageResource(R.drawable.jingzhi);
                    }
                }
            }

            // The red point is hidden on every cell in this dialog.
            viewHolder.redPointIv.setVisibility(View.INVISIBLE);
            return convertView;
        }

        private class ViewHolder {
            ImageView bgIv;
            TextView dateCb;
            ImageView redPointIv;
        }

    }

}
