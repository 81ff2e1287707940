/*
 * Lets the user choose one team member and an overtime start and end time, then hands the
 * filled-in PersonOvertimeInfo back to whoever registered through setOnAddPersonListener. If a
 * "personOvertimeInfo" argument is supplied, its person and times fill the form so an existing
 * entry can be edited; otherwise a blank entry is created. The person is picked in
 * OvertimeSelectPersonFragment, which calls onSelItem; the two times come from time-picker
 * dialogs. The submit button checks the fields, works out the hours and writes everything into
 * personOvertimeInfo before popping the back stack.
 */
package com.yd.ydcheckinginsystem.ui.fragment.newfragment.overtime;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.beans.PersonOvertimeInfo;
import com.yd.ydcheckinginsystem.beans.PointInfo;
import com.yd.ydcheckinginsystem.beans.regionalmanager.Point;
import com.yd.ydcheckinginsystem.beans.regionalmanager.PointPer;
import com.yd.ydcheckinginsystem.ui.activity.MainNewActivity;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils ContentView annotation sets the layout, ViewInject binds the three TextViews, and the
 * Event-annotated methods below are their click handlers.
 */
@ContentView(R.layout.fragment_overtime_add_person)
public class OvertimeAddPersonFragment extends BaseFragment implements OvertimeSelectPersonFragment.OnSelItemListener {
    @ViewInject(R.id.selPersonTv)
    private TextView selPersonTv;
    @ViewInject(R.id.startDateTv)
    private TextView startDateTv;
    @ViewInject(R.id.endDateTv)
    private TextView endDateTv;

    /**
     * Cleared on the first onViewCreated, so the toolbar setup and form seeding run once per
     * instance and a later view creation does not overwrite a person or time already chosen.
     */
    private boolean isFirstOpen = true;

    private PointInfo selPoint;
    private PersonOvertimeInfo personOvertimeInfo;

    /**
     * Stays null until a person is picked or seeded from an existing entry; the submit handler
     * refuses to continue while it is null.
     */
    private PointPer pointPer;
    /**
     * Each stays null until its picker returns a time or an existing entry is seeded, so the
     * submit checks can tell a time that was never chosen.
     */
    private Calendar startCal, endCal;

    private OnAddPersonListener onAddPersonListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "selPoint" is needed later to open the person picker; a missing "personOvertimeInfo"
        // means a new entry rather than an edit.
        selPoint = getArguments().getParcelable("selPoint");
        personOvertimeInfo = getArguments().getParcelable("personOvertimeInfo");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (isFirstOpen) {
            isFirstOpen = false;
            setTitle("添加人员");
            setToolsTvEnabled(true);
            setToolsTvText("提交");
            setToolsTvOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order (person, start, end), and the first missing field stops
                    // the submit with its own toast.
                    if (pointPer == null) {
                        toast("请选择队员！");
                        return;
                    }
                    if (startCal == null) {
                        toast("请选择加班开始时间！");
                        return;
                    }
                    if (endCal == null) {
                        toast("请选择加班结束时间！");
                        return;
                    }
                    // Both times are stored as the values AppUtil.getUnixTime returns; when
                    // seeding, these are multiplied by 1000 to get milliseconds, so the stored
                    // unit is seconds.
                    long startTime = AppUtil.getUnixTime(startCal.getTimeInMillis());
                    long endTime = AppUtil.getUnixTime(endCal.getTimeInMillis());
                    if (endTime <= startTime) {
                        toast("结束时间必须大于开始时间！");
                        return;
                    }
                    // Integer division drops leftover seconds. For example, a gap of 8400 gives
                    // min 140, which splits into hour 2 and min 20, so doubleHour is 2.333… and
                    // "#0.0" formats it as "2.3".
                    long min = (endTime - startTime) / 60;
                    long hour = min / 60;
                    min = min % 60;
                    double doubleHour = hour + (min > 0 ? ((double) min) / 60 : 0);
                    String sHour = new DecimalFormat("#0.0").format(doubleHour);
                    personOvertimeInfo.setHour(sHour);
                    personOvertimeInfo.setUserNO(pointPer.getUserNO());
                    personOvertimeInfo.setTrueName(pointPer.getTrueName());
                    personOvertimeInfo.setOriginPlace(pointPer.getOriginPlace());
                    personOvertimeInfo.setStartTime(startTime);
                    personOvertimeInfo.setEndTime(endTime);
                    // The same personOvertimeInfo object that was edited is passed on, then this
                    // screen pops itself off the back stack.
                    if (onAddPersonListener != null) onAddPersonListener.onAddPerson(personOvertimeInfo);
                    getFragmentManager().popBackStack();
                }
            });

            // Edit mode copies the entry's person fields into a fresh PointPer, so the submit
            // check sees a person, and rebuilds both calendars from the stored seconds.
            if (personOvertimeInfo != null) {
                pointPer = new PointPer();
                pointPer.setUserNO(personOvertimeInfo.getUserNO());
                pointPer.setTrueName(personOvertimeInfo.getTrueName());
                pointPer.setOriginPlace(personOvertimeInfo.getOriginPlace());
                selPersonTv.setText(pointPer.getTrueName());

                startCal = Calendar.getInstance();
                endCal = Calendar.getInstance();
                startCal.setTimeInMillis(personOvertimeInfo.getStartTime() * 1000L);
                endCal.setTimeInMillis(personOvertimeInfo.getEndTime() * 1000L);
                setViewDate(startDateTv, startCal.getTimeInMillis());
                setViewDate(endDateTv, endCal.getTimeInMillis());
            } else {
                // New-entry mode starts from an empty object, which the submit handler fills in.
                personOvertimeInfo = new PersonOvertimeInfo();
            }
        }
    }

    /**
     * A zero or negative time leaves the text unchanged instead of showing the epoch.
     */
    private void setViewDate(TextView txView, long millisecond) {
        if (millisecond > 0)
            txView.setText(AppUtil.getTimeToString(millisecond, "yyyy/MM/dd HH:mm"));
    }

    @Event(R.id.startDateTv)
    private void startDateTvOnClick(View view) {
        // The existing calendar is reused so the picker opens on the current choice. A new one has
        // its seconds zeroed because the picker hides the seconds column (setType shows year
        // through minute only). The field is assigned only in onTimeSelect, so dismissing the
        // dialog leaves an unset time null.
        final Calendar cal = startCal != null ? startCal : Calendar.getInstance();
        if (startCal == null) {
            cal.set(Calendar.SECOND, 0);
        }
        TimePickerView pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                cal.setTime(date);
                startCal = cal;
                setViewDate(startDateTv, startCal.getTimeInMillis());
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setContentTextSize(16)
                .setTextXOffset(1, 1, 1, 1, 1, 1)
                .isDialog(true)
                .build();
        pvTime.setDate(cal);
        pvTime.show();
    }

    @Event(R.id.endDateTv)
    private void endDateTvOnClick(View view) {
        // Same scheme as the start picker, applied to endCal and endDateTv.
        final Calendar cal = endCal != null ? endCal : Calendar.getInstance();
        if (endCal == null) {
            cal.set(Calendar.SECOND, 0);
        }
        TimePickerView pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                cal.setTime(date);
                endCal = cal;
                setViewDate(endDateTv, endCal.getTimeInMillis());
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setContentTextSize(16)
                .setTextXOffset(1, 1, 1, 1, 1, 1)
                .isDialog(true)
                .build();
        pvTime.setDate(cal);
        pvTime.show();
    }

    @Event(R.id.selPersonTv)
    private void selPersonTvOnClick(View view) {
        // The person picker receives a new Point that carries only the pointNO of selPoint, under
        // the same "selPoint" key; selPoint must not be null here.
        OvertimeSelectPersonFragment overtimeSelectPersonFragment = new OvertimeSelectPersonFragment();
        overtimeSelectPersonFragment.setOnSelItemListener(this);
        Bundle bundle = new Bundle();
        Point point = new Point();
        point.setPointNO(selPoint.getPointNO());
        bundle.putParcelable("selPoint", point);
        overtimeSelectPersonFragment.setArguments(bundle);
        ((MainNewActivity) getActivity()).startFragment(overtimeSelectPersonFragment);
    }

    @Override
    public void onSelItem(PointPer pointPer) {
        this.pointPer = pointPer;
        selPersonTv.setText(pointPer.getTrueName());
    }

    public void setOnAddPersonListener(OnAddPersonListener onAddPersonListener) {
        this.onAddPersonListener = onAddPersonListener;
    }

    /**
     * The callback receives the filled-in entry after the checks pass and the hours are computed.
     */
    public interface OnAddPersonListener {
        public void onAddPerson(PersonOvertimeInfo perOvertimeInfo);
    }
}
