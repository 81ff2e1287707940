/*
 * Shows a year and month wheel picker with no upper cap tied to a timestamp. onCreate matches the
 * argument labels to find the start indexes, onViewCreated binds the lists to the wheels, and
 * tapping OK passes the two selected labels to the listener registered with setOnSelDateListener.
 * Unlike the date picker, moving a wheel never rebuilds a list; the months are always "01".."12".
 */
package com.yd.ydcheckinginsystem.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.yd.ydcheckinginsystem.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_summary_sel_month_dialog)
public class SummarySelMonthDialogFragment extends DialogFragment {

    /**
     * Argument keys for the start labels, which are matched against four-digit years and
     * zero-padded months.
     */
    public static final String KEY_SEL_MONTH = "KEY_SEL_MONTH";
    public static final String KEY_SEL_YEAR = "KEY_SEL_YEAR";

    @ViewInject(R.id.yearWv)
    private WheelView yearWv;
    @ViewInject(R.id.monthWv)
    private WheelView monthWv;

    public interface OnSelDateListener {
        void onSelDate(String year, String month);
    }

    private OnSelDateListener onSelDateListener;
    private String selYear;
    private String selMonth;
    private ArrayList<String> years;
    private ArrayList<String> months;
    /**
     * Zero-based wheel indexes. Each stays 0 when its argument label is not in the list.
     */
    private int minYear = 1990;
    private int currYear;
    private int currMonth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selYear = getArguments().getString(KEY_SEL_YEAR);
        selMonth = getArguments().getString(KEY_SEL_MONTH);
        years = new ArrayList<>();
        months = new ArrayList<>(12);
        // Labels are zero-padded, so "03" sets currMonth to 2 while "3" matches nothing.
        for (int m = 1; m < 13; m++) {
            String month = String.format("%02d",m);
            if(month.equals(selMonth)){
                currMonth = m-1;
            }
            months.add(month);
        }
        Calendar calendar = Calendar.getInstance();
        // Years run from 1990 to five years past the device's current year; with current year Y,
        // "Y+5" is the last entry.
        int maxYear = calendar.get(Calendar.YEAR) + 5;
        if(minYear <= maxYear) {
            int y = 0;
            for (int year = minYear; year <= maxYear; year++) {
                String   cYear = String.valueOf(year);
                if(cYear.equals(selYear))
                    currYear = y;
                years.add(String.valueOf(year));
                y++;
            }
        } else {
            years.add(String.valueOf(calendar.get(Calendar.YEAR)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Non-cyclic wheels stop at the first and last entries.
        yearWv.setAdapter(new ArrayWheelAdapter<>(years));
        yearWv.setCurrentItem(currYear);
        yearWv.setCyclic(false);
        monthWv.setAdapter(new ArrayWheelAdapter<>(months));
        monthWv.setCurrentItem(currMonth);
        monthWv.setCyclic(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // 80% of the screen width, with integer division done first.
        lp.width = DensityUtil.getScreenWidth() / 5 * 4;
        getDialog().getWindow().setAttributes(lp);
    }

    @Event(R.id.closeIv)
    private void closeIvOnClick(View view) {
        dismiss();
    }

    @Event(R.id.okTv)
    private void okTvOnClick(View view) {
        // Reads the labels under the wheels' current positions; onSelDateListener must be set
        // before OK is tapped.
        onSelDateListener.onSelDate(years.get(yearWv.getCurrentItem()), months.get(monthWv.getCurrentItem()));
        dismiss();
    }

    public void setOnSelDateListener(OnSelDateListener onSelDateListener) {
        this.onSelDateListener = onSelDateListener;
    }
}
