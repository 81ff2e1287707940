/*
 * Shows a year between two arrows and steps it one year at a time. The year is limited above by
 * maxDate's year and, when minDate is not zero, below by minDate's year. Each arrow changes the
 * shared calendar first and undoes the change when the new year falls outside its limit, so a
 * refused step leaves the date and text as they were and calls no listener. Accepted steps
 * reformat the text with pattern and go to the single OnDateChangerListener.
 */
package com.yd.ydcheckinginsystem.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.util.AppUtil;

import java.util.Calendar;
import java.util.Date;

public class SelDateLayout_Year extends LinearLayout {

    private ImageView upIv, nextIv;
    private TextView selDateTv;
    private String pattern = "yyyy";
    private Calendar calendar;
    private OnDateChangerListener onDateChangerListener;
    /**
     * Upper and lower limits as epoch milliseconds; only their years are compared. A minDate of
     * zero means no lower limit.
     */
    private long maxDate;
    private long minDate = 0;
    private BaseActivity activity;

    public SelDateLayout_Year(Context context) {
        super(context);
        init(context);
    }

    public SelDateLayout_Year(Context context, AttributeSet attrs) {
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
                goToLastYear(false);
            }
        });
        nextIv = findViewById(R.id.nextIv);
        nextIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year is stepped first, then checked by formatting both times as yyyy and
                // comparing the numbers. A result past maxDate's year is undone, and the click
                // ends without a callback.
                calendar.add(Calendar.YEAR, 1);
                int toYear = Integer.parseInt(AppUtil.getTimeToString(calendar.getTimeInMillis(), "yyyy"));
                int maxYear = Integer.parseInt(AppUtil.getTimeToString(maxDate, "yyyy"));
                if (toYear > maxYear) {
                    calendar.add(Calendar.YEAR, -1);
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
            }
        });

        calendar = Calendar.getInstance();
        formatDateText();
    }

    /**
     * isSilence lets a caller step back a year and update the text without the listener callback;
     * the up arrow passes false.
     */
    public void goToLastYear(boolean isSilence) {
        if (minDate != 0) {
            calendar.add(Calendar.YEAR, -1);
            int toYear = Integer.parseInt(AppUtil.getTimeToString(calendar.getTimeInMillis(), "yyyy"));
            int minYear = Integer.parseInt(AppUtil.getTimeToString(minDate, "yyyy"));
            // When minDate's year is greater than the new year, the step is undone, so the
            // earliest reachable year is minDate's own year.
            if (minYear > toYear) {
                calendar.add(Calendar.YEAR, 1);
            } else {
                formatDateText();
                if (onDateChangerListener != null && !isSilence) {
                    onDateChangerListener.onDateChanger(calendar.getTime());
                }
            }
        } else {
            // With no lower limit, the step is always accepted.
            calendar.add(Calendar.YEAR, -1);
            formatDateText();
            if (onDateChangerListener != null && !isSilence) {
                onDateChangerListener.onDateChanger(calendar.getTime());
            }
        }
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
     * Stores the caller's instance, which later steps then change.
     */
    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        formatDateText();
    }

    public void setOnDateChangerListener(OnDateChangerListener onDateChangerListener) {
        this.onDateChangerListener = onDateChangerListener;
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public interface OnDateChangerListener {
        public void onDateChanger(Date date);
    }

}
