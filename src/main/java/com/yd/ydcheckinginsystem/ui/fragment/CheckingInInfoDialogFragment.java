/*
 * Shows a confirmation dialog for one clock-in or clock-out on a shift, and checks the device's
 * current location against the shift's allowed area. The host passes the shift, flag, list
 * position, shift list and optional continue flag as arguments. It must also call setBdLocation
 * and setWorkFragment before the view is created, because onViewCreated reads the location and the
 * click handlers use the work fragment. Creating the view writes an attendance log entry with
 * result "1" when the location passes or is unrestricted, and "2" otherwise. Confirming hands the
 * shift to WorkFragment.downloadFeature; when the location fails, confirm is disabled and an
 * underlined link opens YdkqRemarkActivity with the same data.
 */
package com.yd.ydcheckinginsystem.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.UserScheduleInfo;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.YdkqRemarkActivity;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.WorkFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.AttendanceLogUtil;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 签到界面
 */
@ContentView(R.layout.fragment_checking_in_info_dialog)
public class CheckingInInfoDialogFragment extends BaseDialogFragment {

    /**
     * Values compared against flagWork; only FLAG_WORK_XG selects the clock-out title, and the
     * other three all get the clock-in title.
     */
    public static int FLAG_WORK_SG = 150; // 上工
    public static int FLAG_WORK_XG = 151; // 下工
    public static int FLAG_WORK_SG_YD = 152;
    public static int FLAG_WORK_XG_YD = 153;

    @ViewInject(R.id.titleTv)
    private TextView titleTv;
    private int screenWidth; // 屏幕宽度
    private UserScheduleInfo userScheduleInfo;
    // 上工/下工标志，取值为 FLAG_WORK_* 常量
    private int flagWork;
    @ViewInject(R.id.contentTv)
    private TextView contentTv;

    @ViewInject(R.id.locationHint)
    private TextView locationHint;

    @ViewInject(R.id.ciTv)
    private TextView ciTv;
    // 上工定位下工定位
    private BDLocation bdLocation;
    @ViewInject(R.id.nowLocationTv)
    private TextView nowLocationTv;

    private WorkFragment workFragment;

    private int position;
    private ArrayList<UserScheduleInfo> scheduleInfos;

    @ViewInject(R.id.ydkqTv)
    private TextView ydkqTv;
    @ViewInject(R.id.subsidyLl)
    private LinearLayout subsidyLl;
    @ViewInject(R.id.subsidyEt)
    private EditText subsidyEt;
    private String continueFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "确认考勤信息对话框";
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog width is four fifths of the display, with the integer division done first;
        // for example, 1080 pixels gives 1080/5 = 216, times 4 = 864.
        screenWidth = dm.widthPixels / 5 * 4;
        // Every value here comes from the arguments bundle, so getArguments must not be null;
        // continueFlag falls back to null when absent.
        userScheduleInfo = getArguments().getParcelable("userScheduleInfo");
        flagWork = getArguments().getInt("flagWork");
        position = getArguments().getInt("position");
        scheduleInfos = getArguments().getParcelableArrayList("scheduleInfos");
        continueFlag = getArguments().getString("continueFlag", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs before
        // injection; the window background is replaced with a transparent one.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(ContextCompat.getColor(getActivity(),
                        android.R.color.transparent)));
        // Neither the back key nor outside taps close the dialog, so only the close,
        // remote-attendance and confirm handlers dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        // 可使用注解
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化控件
        if (flagWork == FLAG_WORK_XG) {
            titleTv.setText("下班考勤信息确认");
            subsidyLl.setVisibility(View.GONE);
        } else {
            titleTv.setText("上班考勤信息确认");
            subsidyLl.setVisibility(View.GONE);
        }
        contentTv.setText(userScheduleInfo.getWorkTime() + "\n" + userScheduleInfo.getPostClassName() + "\n" + userScheduleInfo.getPointName());
        // Dereferences bdLocation, so setBdLocation must have been called; an empty address or
        // location description is shown as 未知.
        nowLocationTv.setText((TextUtils.isEmpty(bdLocation.getAddrStr()) ? "未知" : bdLocation.getAddrStr()) + "\n" + (TextUtils.isEmpty(bdLocation.getLocationDescribe()) ? "未知" : bdLocation.getLocationDescribe()));
        // The value "1" marks a shift with no location limit, so the position check is skipped and
        // confirmation is enabled at once.
        if ("1".equals(userScheduleInfo.getHasXYAddress())) {
            // 无位置限制 可直接签到
            ciTv.setEnabled(true);
            locationHint.setVisibility(View.INVISIBLE);
            ydkqTv.setVisibility(View.GONE);
            // 添加考勤记录
            AttendanceLogUtil.addLog(getActivity(), AttendanceLogUtil.ActionCode.ACTION_CODE_10003, ((MyApplication) getActivity().getApplication()).user.getUserNO(), System.currentTimeMillis(), "1", userScheduleInfo.getScheduleID(), "");
        } else {
            // 有位置限制 计算位置是否正确
            // 计算经度和纬度
            Double x_Address1 = !TextUtils.isEmpty(userScheduleInfo.getX_Address1()) ? Double.parseDouble(userScheduleInfo.getX_Address1()) : 0d;
            Double y_Address1 = !TextUtils.isEmpty(userScheduleInfo.getY_Address1()) ? Double.parseDouble(userScheduleInfo.getY_Address1()) : 0d;
            Double x_Address2 = !TextUtils.isEmpty(userScheduleInfo.getX_Address2()) ? Double.parseDouble(userScheduleInfo.getX_Address2()) : 0d;
            Double y_Address2 = !TextUtils.isEmpty(userScheduleInfo.getY_Address2()) ? Double.parseDouble(userScheduleInfo.getY_Address2()) : 0d;
            // The two stored points are passed first, then the fix's longitude and latitude;
            // AppUtil.getLocation returns whether the fix is accepted for this shift.
            if (AppUtil.getLocation(x_Address1, y_Address1, x_Address2, y_Address2, bdLocation.getLongitude(), bdLocation.getLatitude())) {
                // 位置正确
                ciTv.setEnabled(true);
                locationHint.setVisibility(View.INVISIBLE);
                ydkqTv.setVisibility(View.GONE);
                // 添加考勤记录
                AttendanceLogUtil.addLog(getActivity(), AttendanceLogUtil.ActionCode.ACTION_CODE_10003, ((MyApplication) getActivity().getApplication()).user.getUserNO(), System.currentTimeMillis(), "1", userScheduleInfo.getScheduleID(), "");
            } else {
                // 位置错误
                ciTv.setEnabled(false);
                locationHint.setVisibility(View.VISIBLE);
                ydkqTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                ydkqTv.setVisibility(View.VISIBLE);
                // 添加考勤记录
                AttendanceLogUtil.addLog(getActivity(), AttendanceLogUtil.ActionCode.ACTION_CODE_10003, ((MyApplication) getActivity().getApplication()).user.getUserNO(), System.currentTimeMillis(), "2", userScheduleInfo.getScheduleID(), "");
            }
        }
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, so the window is sized afterwards using the width
        // computed in onCreate.
        super.onStart();
        // 设置宽度
        WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();
        params.width = screenWidth;
        getDialog().getWindow().setAttributes(params);
    }

    @Event(R.id.closeTv)
    private void closeTvOnClick(View view) {
        dismiss();
    }

    @Event(R.id.ydkqTv)
    private void ydkqTvOnClick(View view) {
        // The remark activity gets the same extras that arrived in the arguments; request code
        // 1001 marks the result for workFragment, which must have been set before this click.
        dismiss();

        Intent intent = new Intent(getActivity(), YdkqRemarkActivity.class);
        intent.putExtra("userScheduleInfo", userScheduleInfo);
        intent.putExtra("flagWork", flagWork);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("scheduleInfos", scheduleInfos);
        intent.putExtra("continueFlag", continueFlag);
        workFragment.animStartActivityForResult(intent, 1001);

    }

    @Event(R.id.ciTv)
    private void ciTvOnClick(View view) {
        // The subsidy is optional: an empty string skips parsing, while other text must parse as a
        // double, so "12.5" passes and "12a" shows a toast and keeps the dialog open.
        String subsidyStr = subsidyEt.getText().toString().trim();
        if (!TextUtils.isEmpty(subsidyStr)) {
            try {
                Double.valueOf(subsidyStr);
            } catch (Exception e) {
                LogUtil.e("输入的补贴有误！", e);
                ((BaseActivity) getActivity()).toast("请输入正确的补贴金额！");
                return;
            }
        }

        // The trimmed text, not the parsed number, is stored on the shift object that
        // downloadFeature receives, and it may be empty.
        userScheduleInfo.setSubsidy(subsidyStr);

        dismiss();

        // Runs after dismiss and passes the shift list, shift, flag, position and continue flag
        // unchanged from the arguments.
        WorkFragment.downloadFeature(workFragment, scheduleInfos, userScheduleInfo, flagWork, position, continueFlag, null, null);
    }

    /**
     * Must be called before the view is created, because onViewCreated reads this location without
     * a null check.
     */
    public void setBdLocation(BDLocation bdLocation) {
        this.bdLocation = bdLocation;
    }

    /**
     * Both the remote-attendance and confirm handlers use this fragment, so it has to be set
     * before either button is tapped.
     */
    public void setWorkFragment(WorkFragment workFragment) {
        this.workFragment = workFragment;
    }
}
