/*
 * Shows a non-cancellable dialog that asks the user to bind a mobile number: the user requests an
 * SMS verification code, then sends the number and code to the server. After a successful code
 * request, the send button is locked for a 60-second countdown. The moment of the request, taken
 * from SystemClock.elapsedRealtime(), is stored in SharedPreferences, so the countdown carries on
 * across pause, resume and a later instance of the dialog. onResume rebuilds the timer from that
 * stored time and onPause cancels it; when the timer finishes, it clears the stored time and
 * re-enables the button. The "success" field of each JSON reply selects the outcome, and every
 * dismissal is reported through OnDialogDismiss.
 */
package com.yd.ydcheckinginsystem.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.DialogUtils;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_input_mobile_dialog)
public class InputMobileDialogFragment extends DialogFragment {
    @ViewInject(R.id.msgTv)
    private TextView msgTv;
    @ViewInject(R.id.mobileEt)
    private EditText mobileEt;
    @ViewInject(R.id.codeEt)
    private EditText codeEt;
    @ViewInject(R.id.sendCodeTv)
    private TextView sendCodeTv;

    /**
     * The preference file and key hold the elapsedRealtime() value of the last successful code
     * request. In the shown code the file holds only this key, so clearValue can wipe the whole
     * file.
     */
    private final String MOBILE_CODE_TIME_FILE_NAME = "MOBILE_CODE_TIME_FILE_NAME";
    private final String MOBILE_CODE_TIME_KEY = "MOBILE_CODE_TIME_KEY";
    /**
     * The countdown lasts 60 000 ms and ticks every 1000 ms, so MAX_MILLISECOND / INTERVAL gives
     * the 60 seconds shown when it starts.
     */
    private final int MAX_MILLISECOND = 60 * 1000;
    private final int INTERVAL = 1000;
    /**
     * Milliseconds the next CodeTimer will run: the full 60 000 after a new request, or the
     * remainder computed in onResume.
     */
    private long nowMillisecond;
    /**
     * elapsedRealtime() of the last successful request, or 0 when none is recorded; onCreate loads
     * it from preferences.
     */
    private long sendCodeTime = 0;
    /**
     * Defaults to AppUtil.getUnixTime() at construction and can be replaced through
     * setValidityTime.
     */
    private long validityTime = AppUtil.getUnixTime();

    private int screenWidth;
    private CodeTimer codeTimer;
    private OnDialogDismiss onDialogDismiss;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The division happens first, so a 1080-pixel screen gives 1080/5*4 = 864 pixels; onStart
        // applies this width to the window.
        screenWidth = DensityUtil.getScreenWidth()/5*4;

        // Loads the stored request time so that onResume can continue a countdown started by an
        // earlier instance of the dialog.
        sendCodeTime = getValue();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes before the
        // injection below.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        getDialog().setCanceledOnTouchOutside ( false );
        // With both flags off, the back key and outside touches cannot close the dialog; only
        // closeIv or a successful binding does.
        getDialog().setCancelable(false);

        // xUtils inflates the @ContentView layout, then fills the @ViewInject fields and wires the
        // @Event handlers; those fields are null until this runs.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        msgTv.setText("考勤系统将修改为使用手机号登录！\n" + "请尽快绑定您正在使用的手机号！\n" + "否则将会影响您之后登录考勤系统！");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs once the dialog window is showing and overrides its width with 4/5 of the screen
        // width.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = screenWidth;
        getDialog().getWindow().setAttributes(lp);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: a request at elapsed 100 000 ms and a resume at 142 500 ms give a diffTime of
        // 42 500, so the timer runs for 17 500 ms. A diff of 60 000 or more, or a negative one,
        // drops the stored time and re-enables the button.
        if (sendCodeTime > 0) {//有等待时间
            long diffTime = SystemClock.elapsedRealtime() - sendCodeTime;
            if (diffTime >= 0 && diffTime < MAX_MILLISECOND) {//正在等待
                nowMillisecond = MAX_MILLISECOND - diffTime;
                startTimer();
            } else {
                clearValue();
                resetSendCodeTv();
            }
        }
    }

    @Override
    public void onPause() {
        // Stops the ticks while paused; onResume recomputes the remainder from the stored time, so
        // the countdown stays in step with real time.
        cancelTimer();
        super.onPause();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDialogDismiss != null) {
            onDialogDismiss.onDialogDismiss();
        }
    }

    /**
     * Disables the button, fades its color through the 0x80 alpha prefix, and shows the full 60
     * seconds until the first tick replaces the text.
     */
    private void setSendCodeTvColor() {//发送验证码，计时为真
        sendCodeTv.setEnabled(false);
        sendCodeTv.setTextColor(Color.parseColor("#80" + "10a1ff"));
        sendCodeTv.setText( MAX_MILLISECOND / INTERVAL + "秒后重新获取");
    }

    private void resetSendCodeTv() {//计时结束，恢复获取验证码按钮
        sendCodeTv.setEnabled(true);
        sendCodeTv.setTextColor(Color.parseColor("#" + "10a1ff"));
        sendCodeTv.setText("获取验证码");
    }

    /**
     * Cancels any running timer first, so two timers never write to the button at once.
     */
    private void startTimer() {
        cancelTimer();
        setSendCodeTvColor();
        codeTimer = new CodeTimer(nowMillisecond, INTERVAL);
        codeTimer.start();
    }

    private void cancelTimer() {
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    /**
     * Counts down whole seconds on sendCodeTv, then restores the button and removes the stored
     * request time.
     */
    private class CodeTimer extends CountDownTimer {

        private long second;

        public CodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Rounds up to whole seconds: 17 500 ms gives 17, plus 1 for the remainder, which
            // makes 18.
            this.second = millisInFuture / 1000;
            if (millisInFuture % 1000 > 0) {
                second++;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Decrements before displaying, so a timer starting at 18 shows 17 on its first tick.
            second--;
            sendCodeTv.setText(String.valueOf(second));
            sendCodeTv.append("秒后重新获取");
        }

        @Override
        public void onFinish() {
            // Removing the stored time means a later instance of the dialog starts with the button
            // enabled.
            resetSendCodeTv();
            clearValue();
        }
    }

    @Event(R.id.closeIv)
    private void closeIvOnClick(View v) {
        // Dismissing runs onDismiss, which notifies any registered OnDialogDismiss.
        dismiss();
    }

    private void saveValue(long value) {
        // apply() writes to disk in the background, but the new value is visible to getValue
        // immediately.
        SharedPreferences sp = getActivity().getSharedPreferences(MOBILE_CODE_TIME_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(MOBILE_CODE_TIME_KEY, value);
        editor.apply();
    }

    private long getValue() {
        SharedPreferences sp = getActivity().getSharedPreferences(MOBILE_CODE_TIME_FILE_NAME, Context.MODE_PRIVATE);
        // Returns 0 when nothing is stored, which onResume treats as no countdown.
        return sp.getLong(MOBILE_CODE_TIME_KEY, 0);
    }

    private void clearValue() {
        SharedPreferences sp = getActivity().getSharedPreferences(MOBILE_CODE_TIME_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in this preference file, not only MOBILE_CODE_TIME_KEY.
        editor.clear();
        editor.apply();
    }

    @Event(R.id.sendCodeTv)
    private void sendCodeTvOnClick(View v) {
        // Only the trimmed length is checked, so any text of 11 or more characters is sent as the
        // number.
        if (mobileEt.getText().toString().trim().length() < 11) {//没有输入手机号或输入有误
            ((BaseActivity) getActivity()).toastCenter("请输入正确的手机号码！");
            return;
        }
        getCode();
    }

    @Event(R.id.okTv)
    private void okTvOnClick(View v) {
        // Applies the same length rule as sendCodeTvOnClick, then also requires a non-empty code
        // before submitting.
        if (mobileEt.getText().toString().trim().length() < 11) {//没有输入手机号或输入有误
            ((BaseActivity) getActivity()).toastCenter("请输入正确的手机号码！");
            return;
        }
        if (TextUtils.isEmpty(codeEt.getText().toString().trim())) {
            ((BaseActivity) getActivity()).toastCenter("请输入验证码！");
            return;
        }
        sendMobileAndCode();

    }

    private void getCode() {
        StringBuilder urlSb = new StringBuilder();
        urlSb.append("https://checkin.example/API/");
        urlSb.append("VerificationCodeSend.aspx?");
        // The body carries the logged-in user's token, the trimmed number and type 3.
        RequestParams rp = new RequestParams(urlSb.toString());
        rp.addBodyParameter("token", ((MyApplication)getActivity().getApplication()).user.getToken());
        rp.addBodyParameter("tel", mobileEt.getText().toString().trim());
        rp.addBodyParameter("type", "3");
        // post returns at once with a Cancelable. It is passed to the progress dialog shown
        // afterwards, so cancelling that dialog can cancel the request; both callbacks dismiss it.
        Callback.Cancelable cancelable = x.http().post(rp, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The progress dialog is dismissed after every reply, including one that fails to
                // parse as JSON.
                try {
                    JSONObject jo = new JSONObject(result);
                    // Only a success value of "1" starts the countdown. Any other value, including
                    // a missing field, shows the server's msg or a default text.
                    if ("1".equals(jo.optString("success", ""))) {
                        // The time is saved before the timer starts, so a pause or a new dialog
                        // instance during the countdown can pick it up.
                        sendCodeTime = SystemClock.elapsedRealtime();
                        saveValue(sendCodeTime);
                        nowMillisecond = MAX_MILLISECOND;
                        startTimer();
                    } else {
                        ((BaseActivity) getActivity()).toastCenter(jo.optString("msg", "请求发送失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    ((BaseActivity) getActivity()).toastCenter("请求发送失败，请重试！");
                }
                ((BaseActivity) getActivity()).dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ((BaseActivity) getActivity()).toastCenter("请求发送失败，请检查您的网络连接是否正常！");
                ((BaseActivity) getActivity()).dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        ((BaseActivity) getActivity()).showProgressDialog("正在发送请求...", null, cancelable);
    }
    /**
     * Sends the token, number and code. A reply of "1" confirms the binding and closes the dialog,
     * "5" shows the server's msg in an error dialog, and any other value shows it as a toast.
     */
    private void sendMobileAndCode() {
        StringBuilder urlSb = new StringBuilder();
        urlSb.append("https://checkin.example/API/");
        urlSb.append("EditUserAccountTel.aspx?");
        RequestParams rp = new RequestParams(urlSb.toString());
        rp.addBodyParameter("token", ((MyApplication)getActivity().getApplication()).user.getToken());
        rp.addBodyParameter("tel", mobileEt.getText().toString().trim());
        rp.addBodyParameter("code", codeEt.getText().toString().trim());
        Callback.Cancelable cancelable = x.http().post(rp, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    if ("1".equals(jo.optString("success", ""))) {
                        ((BaseActivity) getActivity()).toastCenter("绑定手机号成功！");
                        // Dismissing triggers onDismiss and with it the OnDialogDismiss callback.
                        dismiss();
                    } else if ("5".equals(jo.optString("success", ""))) {
                        DialogUtils.showErrorDialog(getActivity(), jo.optString("msg", "未知人员"));
                    } else {
                        ((BaseActivity) getActivity()).toastCenter(jo.optString("msg", "请求发送失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    ((BaseActivity) getActivity()).toastCenter("请求发送失败，请重试！");
                }
                ((BaseActivity) getActivity()).dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ((BaseActivity) getActivity()).toastCenter("请求发送失败，请检查您的网络连接是否正常！");
                ((BaseActivity) getActivity()).dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        ((BaseActivity) getActivity()).showProgressDialog("正在发送请求...", null, cancelable);
    }

    /**
     * Replaces the value captured from AppUtil.getUnixTime() when the fragment was constructed.
     */
    public void setValidityTime(long validityTime) {
        this.validityTime = validityTime;
    }

    /**
     * Called from onDismiss on every dismissal, including a close through the icon and a
     * successful binding.
     */
    public interface OnDialogDismiss {
        void onDialogDismiss();
    }

    public void setOnDialogDismiss(OnDialogDismiss onDialogDismiss) {
        this.onDialogDismiss = onDialogDismiss;
    }
}
