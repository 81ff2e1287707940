// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served by Maven Central:
// the time picker: show() opens a plain dialog with a DatePicker (when year, month or day is
// offered) and a TimePicker (when hour or minute is), limited to the range; its submit button
// hands the chosen date to the OnTimeSelectListener, cancel closes it.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private final TimePickerBuilder options;
    private Calendar date = Calendar.getInstance();
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        if (options.date != null) {
            date = (Calendar) options.date.clone();
        }
    }

    public void setDate(Calendar date) {
        this.date = date == null ? Calendar.getInstance() : (Calendar) date.clone();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        boolean[] type = options.type;
        LinearLayout content = new LinearLayout(options.context);
        content.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker;
        // One DatePicker shows year, month and day together here when any of them is on, while the
        // real picker hides each wheel on its own.
        if (type[0] || type[1] || type[2]) {
            datePicker = new DatePicker(options.context);
            if (options.startDate != null) {
                datePicker.setMinDate(options.startDate.getTimeInMillis());
            }
            if (options.endDate != null) {
                datePicker.setMaxDate(options.endDate.getTimeInMillis());
            }
            datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
            content.addView(datePicker);
        } else {
            datePicker = null;
        }
        final TimePicker timePicker;
        if (type[3] || type[4]) {
            timePicker = new TimePicker(options.context);
            timePicker.setIs24HourView(true);
            timePicker.setHour(date.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(date.get(Calendar.MINUTE));
            content.addView(timePicker);
        } else {
            timePicker = null;
        }
        dialog = new AlertDialog.Builder(options.context)
                .setTitle(options.titleText)
                .setView(content)
                .setPositiveButton(options.submitText, (d, which) -> {
                    Calendar chosen = (Calendar) date.clone();
                    if (datePicker != null) {
                        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    }
                    if (timePicker != null) {
                        chosen.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                        chosen.set(Calendar.MINUTE, timePicker.getMinute());
                    }
                    // There is no seconds column here, so the seconds of the picker's date stay
                    // when type[5] is on and are zeroed otherwise, while the real picker has a
                    // seconds wheel.
                    if (!type[5]) {
                        chosen.set(Calendar.SECOND, 0);
                        chosen.set(Calendar.MILLISECOND, 0);
                    }
                    date = chosen;
                    if (options.listener != null) {
                        options.listener.onTimeSelect(chosen.getTime(), content);
                    }
                })
                .setNegativeButton(options.cancelText, null)
                .create();
        dialog.show();
    }
}
