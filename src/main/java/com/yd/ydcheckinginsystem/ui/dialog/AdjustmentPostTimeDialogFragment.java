/*
 * Dialog for editing a shift's start and end time, as hour and minute, on an
 * AdjustmentPostClassInfo. init must supply the info and a listener before onCreate runs, because
 * onCreate parses the stored hour and minute strings into startCal and endCal. Each time field
 * opens a picker with only hour and minute columns, and the shared cal seeds the picker. Confirm
 * writes both times back as hour and minute strings, notifies the listener and closes. The dialog
 * cannot be dismissed by touching outside it or by the back key.
 */
package com.yd.ydcheckinginsystem.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.beans.pointadjustment.AdjustmentPostClassInfo;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.util.AppUtil;

import java.util.Calendar;
import java.util.Date;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能：POST（调岗）- 编辑岗位时间dialog
 * */
@ContentView(R.layout.fragment_adjustment_post_time_dialog)
public class AdjustmentPostTimeDialogFragment extends DialogFragment {
    @ViewInject(R.id.postStartTimeTv)
    private TextView postStartTimeTv;
    @ViewInject(R.id.postEndTimeTv)
    private TextView postEndTimeTv;

    /**
     * This is 4/5 of the screen width, worked out in onCreate and applied to the window in
     * onStart.
     */
    private int screenWidth;// 屏幕宽度 px
    /**
     * cal is the picker's starting value, reused by both pickers. startCal and endCal are null
     * when no valid time is known yet.
     */
    private Calendar cal,startCal,endCal;

    private AdjustmentPostClassInfo adjustmentPostClassInfo;
    private OnSelListener onSelListener;

    /**
     * 初始化数据
     * */
    public void init(AdjustmentPostClassInfo adjustmentPostClassInfo, OnSelListener onSelListener){
        // Only stores references. It must be called before the fragment is created, because
        // onCreate reads the info right away.
        this.adjustmentPostClassInfo = adjustmentPostClassInfo;
        this.onSelListener = onSelListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取屏幕宽度 取4/5 像素
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer division runs first: 1080 px gives 1080/5 = 216, times 4 = 864.
        screenWidth = dm.widthPixels/5*4;

        cal = Calendar.getInstance();

        // Both times are parsed together. A non-numeric string, or a null info when init was
        // skipped, throws here, and then both calendars fall back to null.
        try {
            int startHour = Integer.valueOf(adjustmentPostClassInfo.getStartTimeHourEdit());
            int startMinute = Integer.valueOf(adjustmentPostClassInfo.getStartTimeMinuteEdit());
            int endHour = Integer.valueOf(adjustmentPostClassInfo.getEndTimeHourEdit());
            int endMinute = Integer.valueOf(adjustmentPostClassInfo.getEndTimeMinuteEdit());
            startCal = Calendar.getInstance();
            endCal = Calendar.getInstance();
            startCal.set(Calendar.HOUR_OF_DAY,startHour);
            startCal.set(Calendar.MINUTE,startMinute);
            endCal.set(Calendar.HOUR_OF_DAY,endHour);
            endCal.set(Calendar.MINUTE,endMinute);
        }catch (Exception e){
            LogUtil.e("时间转换错误！",e);
            startCal = null;
            endCal = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the content view is built, which happens in
        // the inject call below.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(),android.R.color.transparent)));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

        // xUtils inflates the layout, fills the @ViewInject fields and wires the @Event click
        // methods.
        return x.view().inject(this,inflater,container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The two calendars are either both set or both null after onCreate. When they are null,
        // the fields keep the layout's default text.
        if (startCal != null){
            setTimeText(postStartTimeTv,startCal);
            setTimeText(postEndTimeTv,endCal);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 自定义dialog宽度
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The width is applied in onStart because the dialog window is available by then.
        params.width = screenWidth;
        getDialog().getWindow().setAttributes(params);
    }

//====================================================================================================
// 功能方法
    // 设置时间文本
    private void setTimeText(TextView textView, Calendar c){
        String text = AppUtil.getTimeToString(c.getTimeInMillis(),"HH:mm");
        textView.setText(text);
    }

//====================================================================================================
// 点击方法
    // 岗位开始时间
    @Event(R.id.postStartTimeTv)
    private void postStartTimeTvOnClick(View v){
        // The picker opens at the current start time when there is one. Otherwise it opens at
        // cal's last value, which may be the current time or whatever the other picker seeded.
        if (startCal != null)cal.setTimeInMillis(startCal.getTimeInMillis());
        TimePickerBuilder builder = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The first pick creates the calendar, so Confirm can pass after the user picks a
                // time even if parsing failed.
                if (startCal == null)startCal = Calendar.getInstance();

                startCal.setTime(date);
                setTimeText(postStartTimeTv,startCal);
            }
        });
        // The flags follow the year, month, day, hour, minute, second column order, so only hour
        // and minute are shown.
        builder.setType(new boolean[]{false,false,false,true,true,false})
                .setTitleText("岗位开始时间")
                .setTitleColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setTitleBgColor(ContextCompat.getColor(getActivity(), R.color.bg_blue_1))
                .setDate(cal)
                .isDialog(true)
                .build().show();
    }

    // 岗位结束时间
    @Event(R.id.postEndTimeTv)
    private void postEndTimeTvOnClick(View v){
        // Seeds the shared cal from the end time in the same way the start picker uses the start
        // time.
        if (endCal != null)cal.setTimeInMillis(endCal.getTimeInMillis());
        TimePickerBuilder builder = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (endCal == null)endCal = Calendar.getInstance();

                endCal.setTime(date);
                setTimeText(postEndTimeTv,endCal);
            }
        });
        builder.setType(new boolean[]{false,false,false,true,true,false})
                .setTitleText("岗位结束时间")
                .setTitleColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setTitleBgColor(ContextCompat.getColor(getActivity(), R.color.bg_blue_1))
                .setDate(cal)
                .isDialog(true)
                .build().show();
    }

    // 取消
    @Event(R.id.clearTv)
    private void clearTvOnClick(View v){
        dismiss();
    }

    // 确定
    @Event(R.id.okTv)
    private void okTvOnClick(View v){
        // Both times must be set before anything is written back.
        if (startCal == null){
            ((BaseActivity)getActivity()).toast("请选择岗位开始时间！");
            return;
        }

        if (endCal == null){
            ((BaseActivity)getActivity()).toast("请选择岗位结束时间！");
            return;
        }

        // Nothing to write back to when the dialog was recreated without init.
        if (adjustmentPostClassInfo == null){
            dismiss();
            return;
        }

        // Each time is split back into separate hour and minute strings in the same fields
        // onCreate parsed. No check is made that the end comes after the start.
        adjustmentPostClassInfo.setStartTimeHourEdit(AppUtil.getTimeToString(startCal.getTimeInMillis(),"HH"));
        adjustmentPostClassInfo.setStartTimeMinuteEdit(AppUtil.getTimeToString(startCal.getTimeInMillis(),"mm"));
        adjustmentPostClassInfo.setEndTimeHourEdit(AppUtil.getTimeToString(endCal.getTimeInMillis(),"HH"));
        adjustmentPostClassInfo.setEndTimeMinuteEdit(AppUtil.getTimeToString(endCal.getTimeInMillis(),"mm"));

        // Called only after the info has been updated, so the listener reads the new values. A
        // null listener is skipped.
        if (onSelListener != null)onSelListener.onSel();

        dismiss();
    }

//====================================================================================================
// 自定义接口
    public interface OnSelListener{
        void onSel();
    }
}
