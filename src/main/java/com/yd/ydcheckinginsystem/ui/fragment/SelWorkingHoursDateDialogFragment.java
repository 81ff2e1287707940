/*
 * A dialog that lets the user pick a year, then a month, within the range given by the "startDate"
 * and "endDate" arguments (milliseconds). "selYear" gives the year highlighted at first. onCreate
 * builds the year list and sizes the dialog. setMonthList rebuilds myDates, which backs the month
 * adapter, each time the year changes, reusing the shared selCal. Tapping a month passes its
 * MyDate to OnSelDateListener and closes the dialog.
 */
package com.yd.ydcheckinginsystem.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.beans.MyDate;

import java.util.ArrayList;
import java.util.Calendar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_sel_working_hours_date_dialog)
public class SelWorkingHoursDateDialogFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.yearLv)
    private ListView yearLv;
    @ViewInject(R.id.monthLv)
    private ListView monthLv;
    private MonthLvAdapter monthLvAdapter;
    private YearLvAdapter yearLvAdapter;
    private ArrayList<MyDate> myDates;
    private ArrayList<Integer> yearList;
    private int screenWidth;
    private int screenHeight;
    private long startDate;
    private long endDate;
    private Calendar selCal;
    /**
     * The highlighted year. If it is outside yearList, no year row is highlighted, but months are
     * still computed for it.
     */
    private int selYear;
    private OnSelDateListener onSelDateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "选择查看工时日期对话框";
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog takes four fifths of the screen width and three fifths of its height. The
        // division comes first, so 1080 px gives 216 × 4 = 864; onStart applies these sizes.
        screenWidth = dm.widthPixels / 5 * 4;
        screenHeight = dm.heightPixels / 5 * 3;

        startDate = getArguments().getLong("startDate");
        endDate = getArguments().getLong("endDate");
        selYear = getArguments().getInt("selYear");
        selCal = Calendar.getInstance();
        selCal.setTimeInMillis(endDate);
        int endYear = selCal.get(Calendar.YEAR);
        // selCal stays at startDate. setMonthList therefore keeps startDate's day of month (capped at
        // the month's length) and time of day when it changes the year and month.
        selCal.setTimeInMillis(startDate);
        yearList = new ArrayList<>();
        int tem = selCal.get(Calendar.YEAR);
        // There is one row per calendar year, both ends included: start year Y and end year Y+2
        // give three rows. The list is empty if the start year is after the end year.
        while (tem <= endYear) {
            yearList.add(tem++);
        }
        yearLvAdapter = new YearLvAdapter();

        myDates = new ArrayList<>();
        monthLvAdapter = new MonthLvAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去除标题栏，第一句一定要放在 setContentView() 方法前，否则会闪退
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //去除背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        // Back and outside taps do not close the dialog; only clearTv or a month pick dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        yearLv.setAdapter(yearLvAdapter);
        monthLv.setAdapter(monthLvAdapter);
        setMonthList();

        yearLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the year already highlighted does nothing. Any other year moves the
                // highlight and rebuilds the month list.
                if (selYear != yearList.get(position)) {
                    selYear = yearList.get(position);
                    yearLvAdapter.notifyDataSetChanged();
                    setMonthList();
                }
            }
        });
        monthLv.setOnItemClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = screenWidth;
        params.height = screenHeight;
        getDialog().getWindow().setAttributes(params);
    }

    /**
     * For each month of selYear, selCal is set to startDate's day of month (capped at the month's
     * length) at startDate's time of day. The month is listed only if that instant lies within
     * [startDate, endDate].
     */
    private void setMonthList() {
        myDates.clear();
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(startDate);
        int startDay = startCal.get(Calendar.DAY_OF_MONTH);
        selCal.set(Calendar.YEAR, selYear);
        selCal.set(Calendar.MONTH, 0);
        for (int i = 0; i < 12; i++) {
            // The day is reset to 1 before the month changes, so a day such as 31 cannot roll over
            // into the next month when a shorter month is set.
            selCal.set(Calendar.DAY_OF_MONTH, 1);
            selCal.set(Calendar.MONTH, i);
            selCal.set(Calendar.DAY_OF_MONTH, Math.min(startDay, selCal.getActualMaximum(Calendar.DAY_OF_MONTH)));
            // Both bounds are inclusive, so the start month is always listed. The end month is
            // listed only if its computed instant is not after endDate. Example: a start on the
            // 15th at 10:00 and an end on the 10th leave the end month out.
            if (selCal.getTimeInMillis() >= startDate && selCal.getTimeInMillis() <= endDate) {
                myDates.add(new MyDate(selCal.get(Calendar.YEAR), selCal.get(Calendar.MONTH)
                        , selCal.get(Calendar.DAY_OF_MONTH), selCal.getTimeInMillis()));
            }
        }
        monthLvAdapter.notifyDataSetChanged();
    }

    @Event(R.id.clearTv)
    private void clearTvOnClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onSelDateListener != null) {
            onSelDateListener.onSelDate(myDates.get(position));
        }
        dismiss();
    }

    @ResId(R.layout.listview_sel_year_month)
    private class YearLvAdapter extends BaseListViewAdapter<Integer> {

        public YearLvAdapter() {
            super(getActivity(), yearList);
        }

        @Override
        public void convert(BaseViewHolder holder, Integer year, int position) {
            TextView dateTv = (TextView) holder.getView(R.id.dateTv);
            dateTv.setText(year + "年");
            // The Integer is unboxed, so values are compared, not references.
            if (selYear == year) {
                dateTv.setBackgroundResource(R.color.bg_blue_1);
            } else {
                dateTv.setBackgroundResource(R.color.transparent);
            }
        }
    }

    @ResId(R.layout.listview_sel_year_month)
    private class MonthLvAdapter extends BaseListViewAdapter<MyDate> {

        public MonthLvAdapter() {
            super(getActivity(), myDates);
        }

        @Override
        public void convert(BaseViewHolder holder, MyDate myDate, int position) {
            TextView dateTv = (TextView) holder.getView(R.id.dateTv);
            // MyDate holds Calendar's zero-based month, so 1 is added for display.
            dateTv.setText((myDate.getMonth() + 1) + "月");
        }
    }

    /**
     * Set this before a month is tapped; without it, a selection only closes the dialog.
     */
    public void setOnSelDateListener(OnSelDateListener onSelDateListener) {
        this.onSelDateListener = onSelDateListener;
    }

    public interface OnSelDateListener {
        void onSelDate(MyDate myDate);
    }
}
