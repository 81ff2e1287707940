/*
 * Collects the inputs for a personnel transfer request and passes them to the next screen. On
 * first tap the user's points are fetched over HTTP and cached in points, and the user picks one.
 * The user then enters a positive head count, a start time and, unless yesRb is checked, an end
 * time. The time pickers write into shared Calendar fields and into millisecond fields that stay 0
 * until a time is picked. The toolbar button runs next(), which validates these in order and stops
 * at the first failure with a toast. It then fills a LaunchPerTransfer and hands it as a
 * Parcelable argument to LaunchPerTransferCommitFragment.
 */
package com.yd.ydcheckinginsystem.ui.fragment.newfragment.regionalmanager;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.regionalmanager.LaunchPerTransfer;
import com.yd.ydcheckinginsystem.beans.regionalmanager.Point;
import com.yd.ydcheckinginsystem.ui.activity.MainNewActivity;
import com.yd.ydcheckinginsystem.ui.dialog.AppSingleChoiceDialogFragment;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 发起人员调动
 */
@ContentView(R.layout.fragment_launch_per_transfer)
public class LaunchPerTransferFragment extends BaseFragment
        implements AppSingleChoiceDialogFragment.OnItemChoiceListener<Point>, TextWatcher {
    @ViewInject(R.id.selPointTv)
    private TextView selPointTv;
    @ViewInject(R.id.userCountEt)
    private EditText userCountEt;
    @ViewInject(R.id.startDateTv)
    private TextView startDateTv;
    @ViewInject(R.id.rg)
    private RadioGroup rg;
    @ViewInject(R.id.endDateTv)
    private TextView endDateTv;

    /**
     * Point chosen in the selection dialog; it is null until onItemChoice runs, and next() refuses
     * to continue while it is null.
     */
    private Point choicePoint;

    /**
     * Cached result of loadPoints(); a null or empty list makes the next tap on selPointTv fetch
     * again instead of opening the dialog.
     */
    private ArrayList<Point> points;
    /**
     * Created lazily on the first picker open with seconds zeroed, then reused so a reopened
     * picker starts at the last choice.
     */
    private Calendar startCal, endCal;
    /**
     * Epoch milliseconds of the picked times; 0 means not picked yet, which next() tests with <=
     * 0.
     */
    private long startTime, endTime;
    /**
     * Colors resolved once in onCreate and applied to the title bar and buttons of both time
     * pickers.
     */
    private int bg_white, text_black_1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bg_white = ContextCompat.getColor(getActivity(), R.color.bg_white);
        text_black_1 = ContextCompat.getColor(getActivity(), R.color.text_black_1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle("发起人员调动");

        setToolsTvEnabled(true);
        setToolsTvText("下一步");
        setToolsTvOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });

        // Removing first keeps the fragment registered at most once if onViewCreated runs again
        // with the same EditText.
        userCountEt.removeTextChangedListener(this);
        userCountEt.addTextChangedListener(this);
    }

    /**
     * Needs startCal to be non-null, which holds because it is only called from the picker
     * callback after startCal is created.
     */
    private void setStartDateText() {
        startDateTv.setText("调动开始时间：" + AppUtil.getTimeToString(startCal.getTimeInMillis(), "yyyy/MM/dd HH:mm"));
    }

    private void setEndDateText() {
        endDateTv.setText("调动结束时间：" + AppUtil.getTimeToString(endCal.getTimeInMillis(), "yyyy/MM/dd HH:mm"));
    }

    @Event(R.id.startDateTv)
    private void startDateTvOnClick(View view) {
        // The start picker opens only from this dialog's button listener, so the hint is shown
        // before every start time choice.
        AppUtil.showUserDialog(getActivity(), "调动开始时间说明",
                getString(R.string.per_transfer_hint), ContextCompat.getColor(getActivity(), R.color.text_red_4), 3, "确定", true, null, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (startCal == null) {
                            startCal = Calendar.getInstance();
                            // Seconds are cleared because the picker's type array shows year,
                            // month, day, hour and minute but no seconds column.
                            startCal.set(Calendar.SECOND, 0);
                        }

                        TimePickerView pickerView =
                                new TimePickerBuilder(getActivity(),
                                        new OnTimeSelectListener() {
                                            @Override
                                            public void onTimeSelect(Date date, View v) {
                                                // startCal takes the picked date and startTime
                                                // copies its millis; the two stay in step only
                                                // through this callback.
                                                startCal.setTime(date);
                                                startTime = startCal.getTimeInMillis();
                                                setStartDateText();
                                            }
                                        }).setType(new boolean[]{true, true, true, true, true, false})
                                        .setTitleBgColor(bg_white)
                                        .setSubmitColor(text_black_1)
                                        .setCancelColor(text_black_1)
                                        .setContentTextSize(16)
                                        .setTextXOffset(1, 1, 1, 1, 1, 1)
                                        .setLineSpacingMultiplier(2.3f)
                                        .isDialog(false)
                                        .build();
                        // Seeds the wheels from startCal, so the first open shows the current time
                        // and later opens show the last pick.
                        pickerView.setDate(startCal);
                        pickerView.show();
                    }
                }, null);
    }

    @Event(R.id.endDateTv)
    private void endDateTvOnClick(View view) {
        // Same lazy setup as the start picker, but no explanatory dialog is shown first.
        if (endCal == null) {
            endCal = Calendar.getInstance();
            endCal.set(Calendar.SECOND, 0);
        }
        TimePickerView pickerView =
                new TimePickerBuilder(getActivity(),
                        new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                endCal.setTime(date);
                                endTime = endCal.getTimeInMillis();
                                setEndDateText();
                            }
                        }).setType(new boolean[]{true, true, true, true, true, false})
                        .setTitleBgColor(bg_white)
                        .setSubmitColor(text_black_1)
                        .setCancelColor(text_black_1)
                        .setContentTextSize(16)
                        .setTextXOffset(1, 1, 1, 1, 1, 1)
                        .setLineSpacingMultiplier(2.3f)
                        .isDialog(false)
                        .build();
        pickerView.setDate(endCal);
        pickerView.show();
    }

    @Event(value = R.id.rg, type = RadioGroup.OnCheckedChangeListener.class)
    private void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only visibility changes here; endTime keeps any earlier pick, and next() ignores it
        // unless noRb is checked.
        switch (checkedId) {
            case R.id.yesRb:
                endDateTv.setVisibility(View.GONE);
                break;
            case R.id.noRb:
                endDateTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Event(R.id.selPointTv)
    private void selPointTvOnClick(View view) {
        // Uses the cache when it has entries; otherwise loadPoints() fetches and opens the dialog
        // itself on success.
        if (points != null && points.size() > 0) {
            showSelPointDialog();
        } else {
            loadPoints();
        }
    }

    private void showSelPointDialog() {
        AppSingleChoiceDialogFragment.showDialog(getChildFragmentManager(), "选择驻点", points, -1, this);
    }

    @Override
    public void onItemChoice(int position, Point point) {
        choicePoint = point;
        selPointTv.setText(point.getPointName());
    }

    /**
     * 加载驻点
     */
    private void loadPoints() {
        // The token and user number of the logged-in user from MyApplication are sent as body
        // parameters of a POST.
        RequestParams params = new RequestParams("https://check.example/API/PointList.aspx?");
        params.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        params.addBodyParameter("user_no", ((MyApplication) getActivity().getApplication()).user.getUserNO());

        Callback.Cancelable cancelable = x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A success field equal to "1" marks a good response; anything else, including
                    // a missing field, goes to the error toast.
                    if ("1".equals(object.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type pointsType = new TypeToken<ArrayList<Point>>() {
                        }.getType();
                        // Gson maps the data string to a list of Point; an empty list leaves
                        // points empty, so the next tap reloads.
                        points = gson.fromJson(object.getString("data"), pointsType);

                        if (points.size() > 0) {
                            showSelPointDialog();
                        } else {
                            toast("没有可选的驻点！");
                        }

                    } else {
                        // Shows the server's msg field, or the default text when msg is absent.
                        toast(object.optString("msg", "数据加载失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请重试！");
                }
                // Runs after both the success and the parse-failure paths, so the progress dialog
                // closes either way.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network failure the progress dialog is closed and points keeps whatever it
                // held before.
                toast("数据加载失败，网络连接错误，点击重试！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });

        // Called after post() because it takes the Cancelable that post() returns.
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    /**
     * Checks, in order: a point is chosen, the count, the start time, and for noRb an end time
     * that is present and not before the start. The first failure toasts and returns. Example:
     * start 10:00 and end 09:30 is rejected, while an end equal to the start passes because the
     * check is strict.
     */
    private void next() {
        if (choicePoint == null) {
            toast("请选择驻点！");
            return;
        }
        int userCount = 0;
        try {
            // Empty or non-numeric text throws, which leaves userCount at 0 for the next check to
            // reject.
            userCount = Integer.valueOf(userCountEt.getText().toString());
        } catch (Exception ex) {
        }
        if (userCount <= 0) {
            toast("请输入正确的需求人员数量！");
            return;
        }
        if (startTime <= 0) {
            toast("请选择调动开始时间！");
            return;
        }
        // With no radio button checked the id is -1, so this block is skipped and the request is
        // built as for yesRb.
        if (rg.getCheckedRadioButtonId() == R.id.noRb) {
            if (endTime <= 0) {
                toast("请选择调动结束时间！");
                return;
            }
            if (endTime < startTime) {
                toast("调动结束时间不能小于调动开始时间！");
                return;
            }
        }

        LaunchPerTransfer per = new LaunchPerTransfer();
        per.setCompanyNO(((MyApplication) getActivity().getApplication()).user.getCompanyNO());
        per.setPointNO(choicePoint.getPointNO());
        per.setPointName(choicePoint.getPointName());
        per.setPointType(choicePoint.getPointType());
        per.setPointUser(choicePoint.getPointUser());
        per.setTrueName(choicePoint.getTrueUser());
        per.setPointUser(((MyApplication) getActivity().getApplication()).user.getUserNO());
        per.setTrueName(((MyApplication) getActivity().getApplication()).user.getTrueName());
        per.setUserCount(userCount);
        // Both times go through AppUtil.getUnixTime; the end time is set only for noRb and
        // otherwise keeps LaunchPerTransfer's default.
        per.setStartTime(AppUtil.getUnixTime(startTime));
        if (rg.getCheckedRadioButtonId() == R.id.noRb) {
            per.setEndTime(AppUtil.getUnixTime(endTime));
        }
        // "2" for noRb, the case that requires an end time, and "1" otherwise.
        per.setIsPermanent(rg.getCheckedRadioButtonId() == R.id.noRb ? "2" : "1");
        per.setAddUserNO(((MyApplication) getActivity().getApplication()).user.getUserNO());
        per.setAddUserType("1");
        per.setIsCrossRegion("2");

        // The built request reaches the commit screen as the Parcelable argument under the key
        // "lpt".
        LaunchPerTransferCommitFragment fragment = new LaunchPerTransferCommitFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("lpt", per);
        fragment.setArguments(bundle);

        ((MainNewActivity) getActivity()).startFragment(fragment);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable etv) {
        // Any leading zero clears the field, so "0" and "05" both disappear. The setText("") call
        // fires this method again with empty text, which does not start with "0", so it stops
        // there.
        if (etv.toString().startsWith("0")) {
            userCountEt.setText("");
        }
    }
}
