/*
 * Shows a year, month and day wheel picker that cannot go past the timestamp maxDate. It starts
 * from the year, month and day labels passed in the arguments. onCreate builds the year list (1990
 * up to maxDate's year) and the month and day lists, and finds each wheel's start index.
 * onViewCreated binds the lists to the wheels, then resetDay adds listeners that rebuild the month
 * and day lists whenever the year or month wheel moves. Tapping OK passes the three labels under
 * the wheels to the listener from setOnSelDateListener, so a listener must be set before OK is
 * tapped.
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
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.util.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_summary_sel_date_dialog)
public class SummarySelDateDialogFragment extends DialogFragment {

    /**
     * Argument keys: the year label ("yyyy"), the zero-padded month and day labels ("MM", "dd"),
     * and the upper-bound timestamp as a long.
     */
    public static final String KEY_SEL_MONTH = "KEY_SEL_MONTH";
    public static final String KEY_MAX_DATE = "KEY_MAX_DATE";
    public static final String KEY_SEL_YEAR = "KEY_SEL_YEAR";
    public static final String KEY_SEL_DAY = "KEY_SEL_DAY";
    /**
     * Timestamp that AppUtil.getTimeToString formats into year, month and day; these cap the year
     * list and, in the final year and month, the month and day lists.
     */
    private long maxDate;
    @ViewInject(R.id.yearWv)
    private WheelView yearWv;
    @ViewInject(R.id.monthWv)
    private WheelView monthWv;
    @ViewInject(R.id.dayWv)
    private WheelView dayWv;
    /**
     * Called once on OK with the labels exactly as the wheels show them, e.g. "2020", "03", "07".
     */
    public interface OnSelDateListener {
        void onSelDate(String year, String month, String day);
    }

    private OnSelDateListener onSelDateListener;
    private String selYear;
    private String selMonth;
    private String selDay;
    private ArrayList<String> years;
    private ArrayList<String> months;
    private ArrayList<String> days;
    /**
     * Zero-based wheel indexes into years, months and days. Each stays 0 when its argument label
     * is not in the list.
     */
    private int minYear = 1990;
    private int maxYear;
    private int currYear;
    private int currMonth;
    private int currDay;

    /**
     * Months with 31 and 30 days, stored without padding. Lookups therefore use
     * String.valueOf(int): month 9 becomes "9", which is found in list_little and gives 30 days.
     * Any month in neither list is February.
     */
    String months_big[] = {"1", "3", "5", "7", "8", "10", "12"};
    String months_little[] = {"4", "6", "9", "11"};
    final List<String> list_big = Arrays.asList(months_big);
    final List<String> list_little = Arrays.asList(months_little);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selYear = getArguments().getString(KEY_SEL_YEAR); //选中的日期
        selMonth = getArguments().getString(KEY_SEL_MONTH);
        selDay = getArguments().getString(KEY_SEL_DAY);
        // The arguments must be set and hold the year and day strings; the leap-year test below
        // parses selYear with Integer.valueOf.
        maxDate = getArguments().getLong(KEY_MAX_DATE);
        years = new ArrayList<>();
        months = new ArrayList<>(12);
        // This first 12-month list only fixes currMonth for the day count below; it is replaced
        // after the days are built.
        for (int m = 1; m < 13; m++) {
            String month = String.format("%02d",m);
            if(month.equals(selMonth)){
                currMonth = m-1;
            }
            months.add(month);
        }
        Calendar calendar = Calendar.getInstance();
        maxYear = Integer.parseInt(AppUtil.getTimeToString(maxDate,"yyyy"));
        // If maxDate's year is before 1990, the year list holds only the device's current year.
        if(minYear <= maxYear) {
            int y = 0;
            // y counts positions, so selYear "2020" gives currYear 30, because 1990 sits at index
            // 0.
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

        days=new ArrayList<>();

        // The upper bounds are exclusive, so d < 32 yields "01".."31". February reaches the
        // leap-year branch, which tests selYear: 2000 gives 29 days, 1900 gives 28 (divisible by
        // 100 but not by 400).
        if (list_big.contains(String.valueOf(currMonth+1))) {
            for (int d = 1; d < 32; d++) {
                String day = String.format("%02d", d);
                if(day.equals(selDay))
                    currDay = d-1;
                days.add(day);
            }
        }
        else if(list_little.contains(String.valueOf(currMonth+1))){
            for (int d = 1; d < 31; d++) {
                String day = String.format("%02d", d);
                if(day.equals(selDay))
                    currDay = d-1;
                days.add(day);
            }
        }
        else if((Integer.valueOf(selYear) % 4 == 0 && Integer.valueOf(selYear) % 100 != 0) || Integer.valueOf(selYear) % 400 == 0){
            for (int d = 1; d < 30; d++) {
                String day = String.format("%02d", d);
                if(day.equals(selDay))
                    currDay = d-1;
                days.add(day);
            }
        }
        else{
            for (int d = 1; d < 29; d++) {
                String day = String.format("%02d", d);
                if(day.equals(selDay))
                    currDay = d-1;
                days.add(day);
            }
        }

        //初始化的时候月份添加到最新月
        int month = Integer.parseInt(years.get(currYear)) == maxYear ? Integer.parseInt(AppUtil.getTimeToString(maxDate,"MM")) : 12;  //主要看考勤月份是当前月还是以前月份
        // In maxDate's year the month list stops at maxDate's month, e.g. a maxDate in March gives "01" to "03".
        months = new ArrayList<>(month);
        // Rebuilds the list up to the cap and recomputes currMonth against it.
        for (int m = 1; m < month+1; m++) {
            String currentMonth = String.format("%02d",m);
            if(currentMonth.equals(selMonth)){
                currMonth = m-1;
            }
            months.add(currentMonth);
        }

        //初始化的时候，未来日期不显示
        if (Integer.parseInt(years.get(currYear)) == maxYear && currMonth + 1 == month) {
            // When the start year and month equal maxDate's, days runs from "01" to maxDate's day,
            // e.g. "15" gives 15 entries. currDay is not recomputed here.
            days.clear();
            String day = AppUtil.getTimeToString(maxDate,"dd");
            for(int d=1; d<Integer.valueOf(day)+1; d++){
                String dateday = String.format("%02d", d);
                days.add(dateday);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature has to be requested before the content view is inflated below. The
        // transparent background leaves only the inflated layout visible.
        getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        // xUtils inflates the @ContentView layout, fills the @ViewInject wheel fields and connects
        // the @Event click handlers.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Non-cyclic wheels stop at the first and last entries. resetDay runs last, so the
        // listeners attach only after the start positions are set.
        yearWv.setAdapter(new ArrayWheelAdapter<>(years));
        yearWv.setCurrentItem(currYear);
        yearWv.setCyclic(false);
        monthWv.setAdapter(new ArrayWheelAdapter<>(months));
        monthWv.setCurrentItem(currMonth);
        monthWv.setCyclic(false);
        dayWv.setAdapter(new ArrayWheelAdapter<>(days));
        dayWv.setCurrentItem(currDay);
        dayWv.setCyclic(false);
        resetDay();
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // Integer division runs first, so a 1080-pixel screen gives 1080 / 5 * 4 = 864.
        lp.width = DensityUtil.getScreenWidth() / 5 * 4;
        getDialog().getWindow().setAttributes(lp);
    }

    @Event(R.id.closeIv)
    private void closeIvOnClick(View view) {
        dismiss();
    }

    @Event(R.id.okTv)
    private void okTvOnClick(View view) {
        // Indexes the current lists by the wheel positions. This only stays aligned because the
        // listeners update months and days before they give the wheels new adapters.
        onSelDateListener.onSelDate(years.get(yearWv.getCurrentItem()), months.get(monthWv.getCurrentItem()),days.get(dayWv.getCurrentItem()));
        dismiss();
    }

    public void setOnSelDateListener(OnSelDateListener onSelDateListener) {
        this.onSelDateListener = onSelDateListener;
    }

    /**
     * Adds both wheel listeners. Each listener rebuilds the day list, and the year listener also
     * rebuilds the month list, from the wheels' positions at that moment.
     */
    private void resetDay() {
        //年份wv
        yearWv.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // The old month and day positions and labels are read before days is cleared. The
                // rebuild needs the old day label to decide where the day wheel lands.
                int year = Integer.parseInt(years.get(position));
                int month = monthWv.getCurrentItem();
                int monthss = Integer.parseInt(months.get(month));
                String currentMonth = months.get(month);
                int day = dayWv.getCurrentItem();
                String currentDay = days.get(day);
                days.clear();
                //根据月份显示天数
                if (list_big.contains(String.valueOf(monthss))) {
                    for (int d = 1; d < 32; d++) {
                        String currentDates = String.format("%02d", d);
                        days.add(currentDates);
                    }
                }
                else if(list_little.contains(String.valueOf(monthss))){
                    for (int d = 1; d < 31; d++) {
                        String currentDates = String.format("%02d", d);
                        days.add(currentDates);
                    }
                }
                else if((year % 4 == 0 && year % 100 != 0) || year % 400 == 0){
                    for (int d = 1; d < 30; d++) {
                        String currentDates = String.format("%02d", d);
                        days.add(currentDates);
                    }
                }
                else{
                    for (int d = 1; d < 29; d++) {
                        String currentDates = String.format("%02d", d);
                        days.add(currentDates);
                    }
                }

                //最大年份时月份只添加到最新月
                if(year == maxYear){
                    int monthLater = Integer.parseInt(AppUtil.getTimeToString(maxDate,"MM"));
                    months = new ArrayList<>(monthLater);
                    for (int m = 1; m < monthLater+1; m++) {
                        String changeYearMonth = String.format("%02d",m);
                        if(changeYearMonth.equals(selMonth)){
                            currMonth = m-1;
                        }
                        months.add(changeYearMonth);
                    }
                    monthWv.setAdapter(new ArrayWheelAdapter<>(months));
                    monthWv.setCyclic(false);
                    String selMon = months.get(monthWv.getCurrentItem());
                    if (currentMonth.equals(selMon)) {
                        monthWv.setCurrentItem(month);
                    }
                    else {
                        int maxPositionMonth = months.size()-1;
                        monthWv.setCurrentItem(maxPositionMonth);
                    }
                }else{
                    months = new ArrayList<>(12);
                    for (int m = 1; m < 13; m++) {
                        String changeYearMonth = String.format("%02d",m);
                        if(changeYearMonth.equals(selMonth)){
                            currMonth = m-1;
                        }
                        months.add(changeYearMonth);
                    }
                    monthWv.setAdapter(new ArrayWheelAdapter<>(months));
                    monthWv.setCyclic(false);
                    monthWv.setCurrentItem(month);
                }

                //未来日期不显示
                if(year == maxYear && Integer.parseInt(months.get(monthWv.getCurrentItem())) == Integer.parseInt(AppUtil.getTimeToString(maxDate,"MM"))){
                    days.clear();
                    String changeMonth = AppUtil.getTimeToString(maxDate,"dd");
                    for(int d=1; d<Integer.valueOf(changeMonth)+1; d++){
                        String dateday = String.format("%02d", d);
                        days.add(dateday);
                    }
                }
                // If the label under the day wheel still equals the previously shown day, the old
                // position is restored; otherwise the wheel moves to the last day. Moving from
                // "31" in March to February, for instance, lands on "28" or "29".
                dayWv.setAdapter(new ArrayWheelAdapter<>(days));
                dayWv.setCyclic(false);
                String selDay = days.get(dayWv.getCurrentItem());
                if (currentDay.equals(selDay)) {
                    dayWv.setCurrentItem(day);
                } else {
                    int maxPositionDay = days.size()-1;
                    dayWv.setCurrentItem(maxPositionDay);
                }
            }
        });
        //月份wv
        monthWv.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                int years = yearWv.getCurrentItem();
                // Qualified with the outer class because the local int years hides the field.
                int year = Integer.parseInt(SummarySelDateDialogFragment.this.years.get(years)); //当前的年
                int monthss = Integer.parseInt(months.get(position));  //当前的月
                int dayt = dayWv.getCurrentItem();
                String currentDay = days.get(dayt);
                days.clear();
                //根据月份显示天数
                if (list_big.contains(String.valueOf(monthss))) {
                    for (int d = 1; d < 32; d++) {
                        String currentDate = String.format("%02d", d);
                        days.add(currentDate);
                    }
                }
                else if(list_little.contains(String.valueOf(monthss))){
                    for (int d = 1; d < 31; d++) {
                        String currentDate = String.format("%02d", d);
                        days.add(currentDate);
                    }
                }
                else if((year % 4 == 0 && year % 100 != 0) || year % 400 == 0){
                    for (int d = 1; d < 30; d++) {
                        String currentDate = String.format("%02d", d);
                        days.add(currentDate);
                    }
                }
                else{
                    for (int d = 1; d < 29; d++) {
                        String currentDate = String.format("%02d", d);
                        days.add(currentDate);
                    }
                }

                //未来日期不显示
                if(year == maxYear && monthss == Integer.parseInt(AppUtil.getTimeToString(maxDate,"MM"))){
                    days.clear();
                    String day = AppUtil.getTimeToString(maxDate,"dd");
                    for(int d=1; d<Integer.valueOf(day)+1; d++){
                        String dateday = String.format("%02d", d);
                        days.add(dateday);
                    }
                }
                dayWv.setAdapter(new ArrayWheelAdapter<>(days));
                dayWv.setCyclic(false);
                String selDay = days.get(dayWv.getCurrentItem());
                if (currentDay.equals(selDay)) {
                    dayWv.setCurrentItem(dayt);
                } else {
                    int maxPositionDay = days.size()-1;
                    dayWv.setCurrentItem(maxPositionDay);
                }
            }
        });
    }

}
