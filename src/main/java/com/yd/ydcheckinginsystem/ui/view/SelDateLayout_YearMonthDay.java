/*
 * Shows a single day between two arrows and lets the user step it one day at a time or pick it
 * from a year-month-day wheel, never going past maxDate's day. The up arrow has no lower limit.
 * The next arrow and the picker each check their candidate against maxDate and show a toast
 * through activity when it is too late. Picker results and the dialog fragment's OnSelDateListener
 * callback both arrive at onSelDate, which sets the shared calendar from year, month and day
 * strings, redraws and notifies the listener.
 */
package com.yd.ydcheckinginsystem.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.dialog.SummarySelDateDialogFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SelDateLayout_YearMonthDay extends LinearLayout implements SummarySelDateDialogFragment.OnSelDateListener {

    private ImageView upIv, nextIv;
    private TextView selDateTv;
    private String pattern = "yyyy-MM-dd";
    private Calendar calendar;
    private OnDateChangerListener onDateChangerListener;
    /**
     * Latest allowed day as epoch milliseconds; only its calendar day matters, so any time on that
     * day counts as allowed.
     */
    private long maxDate;
    /**
     * Receives the too-late toast from the next arrow and from the picker.
     */
    private BaseActivity activity;

    public SelDateLayout_YearMonthDay(Context context) {
        super(context);
        init(context);
    }

    public SelDateLayout_YearMonthDay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_sel_date, this);

        selDateTv = findViewById(R.id.selDateTv);
        upIv = findViewById(R.id.upIv);
        upIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping back has no limit and is always reported.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                formatDateText();
                if (onDateChangerListener != null) {
                    onDateChangerListener.onDateChanger(calendar.getTime());
                }
            }
        });
        nextIv = findViewById(R.id.nextIv);
        nextIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                // The yyyyMMdd digits form an integer that orders like the calendar day, so a day
                // after maxDate's day compares greater. That step is undone and a toast is shown
                // instead of a callback.
                int toDate = Integer.parseInt(AppUtil.getTimeToString(calendar.getTimeInMillis(), "yyyyMMdd"));
                int maxYear = Integer.parseInt(AppUtil.getTimeToString(maxDate, "yyyyMMdd"));
                if (toDate > maxYear) {
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    activity.toast("只能查看今天和今天之前的报告");
                    return;
                }
                formatDateText();
                if (onDateChangerListener != null) {
                    onDateChangerListener.onDateChanger(calendar.getTime());
                }
            }
        });

        selDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy seeds the picker, so opening it leaves calendar unchanged until a result
                // is accepted.
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.setTimeInMillis(calendar.getTimeInMillis());

                boolean[] selDateBl;
                // Picker columns in the order year, month, day, hour, minute, second; only the
                // three date columns are shown.
                selDateBl = new boolean[]{true, true, true, false, false, false};
                new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Builds the last second of maxDate's day by formatting it with a literal
                        // 23:59:59 and parsing it back. A pick anywhere on that day passes, and a
                        // pick on the next day fails.
                        String toStringDate = AppUtil.getTimeToString(maxDate, "yyyy-MM-dd 23:59:59");
                        long toStringDateLong = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(toStringDate, new ParsePosition(0)).getTime() / 1000;
                        // both sides in seconds
                        if (date.getTime() / 1000 > toStringDateLong) {
                            activity.toast("只能查看今天和今天之前的报告");
                            return;
                        }
                        // Handed over as separate strings through onSelDate, the same entry point
                        // the dialog fragment calls.
                        onSelDate(AppUtil.getTimeToString(date.getTime(), "yyyy"),
                                AppUtil.getTimeToString(date.getTime(), "MM"),
                                AppUtil.getTimeToString(date.getTime(), "dd"));
                    }
                })
                        .setType(selDateBl)//设置选择器显示的时间(是否显示 年月日时分秒，默认全部显示)
                        .setTitleBgColor(ContextCompat.getColor(context, R.color.bg_white))
                        .setSubmitColor(ContextCompat.getColor(context, R.color.text_blue_1))
                        .setCancelColor(ContextCompat.getColor(context, R.color.text_gray_4))
                        .setDate(selectedDate)
                        .isDialog(false)//是否弹出层级显示
                        .build()
                        .show();
            }
        });

        calendar = Calendar.getInstance();
        formatDateText();
    }

    public void setIvDrawableRes(int upDrawableRes, int nextDrawableRes) {
        upIv.setImageResource(upDrawableRes);
        nextIv.setImageResource(nextDrawableRes);
    }

    public void setDateTextColor(int color) {
        selDateTv.setTextColor(color);
    }

    private void formatDateText() {
        selDateTv.setText(AppUtil.getTimeToString(calendar.getTimeInMillis(), pattern));
    }

    public Date getNowDate() {
        return calendar.getTime();
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
        formatDateText();
    }

    /**
     * Stores the caller's instance, which the arrows and onSelDate then change.
     */
    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        formatDateText();
    }

    public void setOnDateChangerListener(OnDateChangerListener onDateChangerListener) {
        this.onDateChangerListener = onDateChangerListener;
    }

    /**
     * month arrives 1-based, as formatted with MM, hence the minus one for Calendar.MONTH. All
     * three fields are set before the calendar is read again, so the old day does not combine with
     * the new month on its own.
     */
    @Override
    public void onSelDate(String year, String month, String day) {
        calendar.set(Calendar.YEAR, Integer.parseInt(year));
        calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
        formatDateText();
        if (onDateChangerListener != null) {
            onDateChangerListener.onDateChanger(calendar.getTime());
        }
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public interface OnDateChangerListener {
        public void onDateChanger(Date date);
    }

}
