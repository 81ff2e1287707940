package com.yd.ydcheckinginsystem.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.dialog.SummarySelMonthDialogFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Month date bar: the arrows step the month back and forth, and tapping the label picks a year
 * and month. Every change is reported through onDateChanger, with no limit either way.
 */
public class SelDateLayout extends LinearLayout implements SummarySelMonthDialogFragment.OnSelDateListener {

    private ImageView upIv, nextIv;
    private TextView selDateTv;
    private String pattern = "yyyy/MM";
    private Calendar calendar;
    private OnDateChangerListener onDateChangerListener;

    public SelDateLayout(Context context) {
        super(context);
        init(context);
    }

    public SelDateLayout(Context context, AttributeSet attrs) {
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
                changeMonth(-1);
            }
        });
        nextIv = findViewById(R.id.nextIv);
        nextIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });

        selDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is a dialog fragment, so it needs the hosting FragmentActivity.
                if (!(getContext() instanceof FragmentActivity)) {
                    return;
                }
                SummarySelMonthDialogFragment dialogFragment = new SummarySelMonthDialogFragment();
                Bundle bundle = new Bundle();
                // The dialog matches a zero-padded month such as "03".
                bundle.putString(SummarySelMonthDialogFragment.KEY_SEL_YEAR, AppUtil.getTimeToString(calendar.getTimeInMillis(), "yyyy"));
                bundle.putString(SummarySelMonthDialogFragment.KEY_SEL_MONTH, AppUtil.getTimeToString(calendar.getTimeInMillis(), "MM"));
                dialogFragment.setArguments(bundle);
                dialogFragment.setOnSelDateListener(SelDateLayout.this);
                dialogFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(),
                        dialogFragment.getClass().getSimpleName());
            }
        });

        calendar = Calendar.getInstance();
        formatDateText();
    }

    private void changeMonth(int amount) {
        calendar.add(Calendar.MONTH, amount);
        formatDateText();
        if (onDateChangerListener != null) {
            onDateChangerListener.onDateChanger(calendar.getTime());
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
     * The caller's instance becomes the one the arrows step, so both sides see the same date.
     */
    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        formatDateText();
    }

    /**
     * Turns the arrows and the label on or off together, e.g. while a load for the shown month
     * runs.
     */
    public void setChildViewEnabled(boolean enabled) {
        selDateTv.setEnabled(enabled);
        upIv.setEnabled(enabled);
        nextIv.setEnabled(enabled);
    }

    public void setOnDateChangerListener(OnDateChangerListener onDateChangerListener) {
        this.onDateChangerListener = onDateChangerListener;
    }

    /**
     * month is 1-based as the picker gives it, e.g. "03" becomes Calendar.MONTH 2. The day is set
     * to the 1st first, so a late day such as the 31st cannot roll into the next month.
     */
    @Override
    public void onSelDate(String year, String month) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, Integer.parseInt(year));
        calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        formatDateText();
        if (onDateChangerListener != null) {
            onDateChangerListener.onDateChanger(calendar.getTime());
        }
    }

    public interface OnDateChangerListener {
        public void onDateChanger(Date date);
    }

}
