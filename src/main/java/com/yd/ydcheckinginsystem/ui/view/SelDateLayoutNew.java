/*
 * Shows one date as text between two arrow images and steps it by one year, month or day,
 * depending on the mode, within optional start and end bounds. The arrows step the shared calendar
 * field by one unit of selMode after checking a moved copy against startCal or endCal. A tap on
 * the text hands the same calendar and bounds to AppUtil.showCommTimeDialog. Every accepted change
 * reformats the text with pattern and is reported to both listener types, while a refused step
 * only calls onThanStartDate or onThanEndDate. setSelMode snaps the day to endCal only if
 * setRangDate was called before it.
 */
package com.yd.ydcheckinginsystem.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;

import java.util.Calendar;
import java.util.Date;

public class SelDateLayoutNew extends LinearLayout {

    /**
     * The mode values are the Calendar field numbers themselves, so selMode is passed straight to
     * Calendar.add as the field to step.
     */
    public final int MODE_YEAR = Calendar.YEAR;
    public final int MODE_MONTH = Calendar.MONTH;
    public final int MODE_DAY = Calendar.DAY_OF_MONTH;

    private ImageView upIv, nextIv;
    private TextView selDateTv;
    private String pattern = "yyyy/MM";
    private int selMode = MODE_MONTH;   // 1：年，2：月，5：day
    /**
     * Current selection, read and changed by every handler; setCalendar replaces the instance
     * rather than copying into it.
     */
    private Calendar calendar;
    /**
     * Optional bounds from setRangDate; null means the arrow in that direction has no limit.
     */
    private Calendar endCal;
    private Calendar startCal;
    private OnDateChangerListener onDateChangerListener;
    private OnDateChangerListener1 onDateChangerListener1;
    /**
     * When false, taps on the date text are ignored, but the arrows still work.
     */
    private boolean isShowSelDateDialog = true;

    public SelDateLayoutNew(Context context) {
        super(context);
        init(context);
    }

    public SelDateLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_sel_date, this);

        selDateTv = findViewById(R.id.selDateTv);
        upIv = findViewById(R.id.upIv);
        upIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long l) {
                // The step is tried on a copy, so a refused step leaves calendar untouched. In
                // month mode, with calendar on day 15 and startCal on day 20 of the previous
                // month, the copy lands before startCal, and the step is refused even though that
                // month holds allowed days.
                if (startCal != null) {
                    Calendar calendarNew = Calendar.getInstance();
                    calendarNew.setTimeInMillis(calendar.getTimeInMillis());
                    calendarNew.add(selMode, -1);
                    if (calendarNew.getTimeInMillis() < startCal.getTimeInMillis()) {
                        if (onDateChangerListener1 != null) {
                            onDateChangerListener1.onThanStartDate();
                        }
                        return;
                    }
                }
                // Accepted: move the real calendar, redraw, then notify the plain listener and
                // onUpDate.
                calendar.add(selMode, -1);
                formatDateText();
                if (onDateChangerListener != null) {
                    onDateChangerListener.onDateChanger(calendar.getTime());
                }
                if (onDateChangerListener1 != null) {
                    onDateChangerListener1.onUpDate(calendar.getTime());
                }
            }
        });
        nextIv = findViewById(R.id.nextIv);
        nextIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long l) {
                // Mirror of the up arrow against endCal: a copy past endCal calls onThanEndDate
                // and returns without changing calendar.
                if (endCal != null) {
                    Calendar calendarNew = Calendar.getInstance();
                    calendarNew.setTimeInMillis(calendar.getTimeInMillis());
                    calendarNew.add(selMode, 1);
                    if (calendarNew.getTimeInMillis() > endCal.getTimeInMillis()) {
                        if (onDateChangerListener1 != null) {
                            onDateChangerListener1.onThanEndDate();
                        }
                        return;
                    }
                }
                calendar.add(selMode, 1);
                formatDateText();
                if (onDateChangerListener != null) {
                    onDateChangerListener.onDateChanger(calendar.getTime());
                }
                if (onDateChangerListener1 != null) {
                    onDateChangerListener1.onNextDate(calendar.getTime());
                }
            }
        });

        selDateTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long l) {
                if (!isShowSelDateDialog) {
                    return;
                }
                // Picker column flags in the order year, month, day, hour, minute, second. Month
                // mode shows year and month, year mode only year, and day mode year through day.
                boolean[] selDateBl = new boolean[]{true, true, false, false, false, false};
                if (selMode == MODE_YEAR) {
                    selDateBl = new boolean[]{true, false, false, false, false, false};
                } else if (selMode == MODE_DAY) {
                    selDateBl = new boolean[]{true, true, true, false, false, false};
                }
                // The dialog gets the live calendar and both bounds. Its result replaces
                // calendar's time and is reported through onDateChanger on both listeners, not
                // through onUpDate or onNextDate.
                AppUtil.showCommTimeDialog(context, calendar, startCal, endCal, selDateBl, false, (date, v1) -> {
                    calendar.setTime(date);
                    formatDateText();
                    if (onDateChangerListener != null) {
                        onDateChangerListener.onDateChanger(calendar.getTime());
                    }
                    if (onDateChangerListener1 != null) {
                        onDateChangerListener1.onDateChanger(calendar.getTime());
                    }
                });
            }
        });

        // Assigned after the listeners are registered; they read the field only when clicked, so
        // it is set by then.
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

    /**
     * Reruns setSelMode with the current mode, so the day snapping there also applies when only
     * the pattern changes.
     */
    public void setPattern(String pattern) {
        setSelMode(selMode, pattern);
    }

    public void setSelMode(int selMode, String pattern) {
        // Snapping tests the new mode from the argument, before the field is replaced. Year mode
        // copies endCal's month and day. Month mode takes endCal's day clipped to the current
        // month's length, so an endCal on day 31 puts a 30-day month on day 30.
        if (endCal != null) {
            if (selMode == MODE_YEAR) {
                calendar.set(Calendar.MONTH, endCal.get(Calendar.MONTH));
                calendar.set(Calendar.DAY_OF_MONTH, endCal.get(Calendar.DAY_OF_MONTH));
            } else if (selMode == MODE_MONTH) {
                calendar.set(Calendar.DAY_OF_MONTH, Math.min(endCal.get(Calendar.DAY_OF_MONTH),
                        calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            }
        }
        this.selMode = selMode;
        this.pattern = pattern;
        formatDateText();
    }

    public void setRangDate(Calendar startCal, Calendar endCal) {
        this.startCal = startCal;
        this.endCal = endCal;
    }

    /**
     * The given instance itself becomes the selection, so arrow steps and dialog picks change the
     * caller's Calendar.
     */
    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        formatDateText();
    }

    public void setTime(long timeInMillis) {
        calendar.setTimeInMillis(timeInMillis);
        formatDateText();
    }

    /**
     * month is 0-based as in Calendar.MONTH (0 = January). The day of month is kept, or the
     * month's last day when the month is shorter.
     */
    public void setMonth(int year, int month) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Moving to day 1 first keeps the year and month sets from rolling over. With day 31 kept,
        // setting a 30-day month would otherwise carry the date into the following month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        formatDateText();
    }

    /**
     * Disables the text and both arrows together while leaving them visible.
     */
    public void setSelDateEnable(boolean enable) {
        selDateTv.setEnabled(enable);
        upIv.setEnabled(enable);
        nextIv.setEnabled(enable);
    }

    /**
     * Hides the arrows with INVISIBLE, which keeps their space in the row, and turns the text tap
     * on or off. Unlike setSelDateEnable, nothing is disabled.
     */
    public void setShowSelDateEnable(boolean isEnable) {
        setShowSelDateDialog(isEnable);
        upIv.setVisibility(isEnable ? VISIBLE : INVISIBLE);
        nextIv.setVisibility(isEnable ? VISIBLE : INVISIBLE);
    }

    public void setShowSelDateDialog(boolean showSelDateDialog) {
        isShowSelDateDialog = showSelDateDialog;
    }

    public void setOnDateChangerListener(OnDateChangerListener onDateChangerListener) {
        this.onDateChangerListener = onDateChangerListener;
    }

    public void setOnDateChangerListener1(OnDateChangerListener1 onDateChangerListener1) {
        this.onDateChangerListener1 = onDateChangerListener1;
    }

    public interface OnDateChangerListener {
        public void onDateChanger(Date date);
    }

    /**
     * onUpDate and onNextDate follow accepted arrow steps, and onDateChanger follows a dialog
     * pick. The two onThan callbacks report an arrow step refused by startCal or endCal.
     */
    public interface OnDateChangerListener1 {
        public void onUpDate(Date date);

        public void onNextDate(Date date);

        public void onDateChanger(Date date);

        public void onThanStartDate();

        public void onThanEndDate();
    }

}
