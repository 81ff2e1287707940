/*
 * Verifies a phone number with an SMS code and then opens ForgetPwdActivity, in one of two modes
 * chosen by whether a "token" extra arrives. Without a token it is the forgot-password path:
 * getCode asks for a type 1 code, and commit checks that code and forwards the token the server
 * returns. With a token it changes the bound number: the code request is type 3, and commit sends
 * a PUT, stores the returned signCode and forwards the original token. A 60-second resend lock is
 * kept as an elapsedRealtime stamp in SharedPreferences; CodeTimer displays it, onPause cancels it
 * and onResume rebuilds it. When ForgetPwdActivity returns RESULT_OK, this screen finishes too.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.util.AppConFileUtil;
import com.yd.ydcheckinginsystem.util.DialogUtils;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 手机验证
 */
@ContentView(R.layout.activity_verify_mobile)
public class VerifyMobileActivity extends BaseActivity {

    /**
     * Request code for ForgetPwdActivity, matched in onActivityResult to close this screen once
     * that screen reports success.
     */
    private final int REQUEST_CODE_CHANGE_PWD = 0x0B25;

    @ViewInject(R.id.telTitleTv)
    private TextView telTitleTv;//手机号码标题
    @ViewInject(R.id.telHintTv)
    private TextView telHintTv;//手机号码提示
    @ViewInject(R.id.clearMobileIv)
    private ImageView clearMobileIv;//清空手机号码
    @ViewInject(R.id.mobileEt)
    private EditText mobileEt;//手机号码
    @ViewInject(R.id.sendCodeTv)
    private TextView sendCodeTv;//获取手机验证码
    @ViewInject(R.id.clearCodeIv)
    private ImageView clearCodeIv;//清空验证码
    @ViewInject(R.id.codeEt)
    private EditText codeEt;//验证码
    @ViewInject(R.id.commitTv)
    private TextView commitTv;//下一步（确定）

    /**
     * The current countdown, or null when none is running. startTimer and cancelTimer keep at most
     * one alive.
     */
    private CodeTimer codeTimer;//计时器

    /**
     * Preference file and key that hold the send time, so the resend lock outlives this activity
     * and the process.
     */
    private final String MOBILE_CODE_TIME_FILE_NAME = "BIND_MOBILE_CODE_TIME_FILE_NAME";
    private final String MOBILE_CODE_TIME_KEY = "BIND_MOBILE_CODE_TIME_KEY";//请求验证码时间
    private final int MAX_MILLISECOND = 60 * 1000;//1分钟 60 * 1000
    private final int INTERVAL = 1 * 1000;//1秒
    /**
     * Milliseconds the next CodeTimer should run. getCode or onResume sets it just before calling
     * startTimer.
     */
    private long nowMillisecond;//剩余时间
    /**
     * elapsedRealtime of the last successful code request, or 0 when none is recorded. It is
     * loaded once in onCreate and updated in getCode.
     */
    private long sendCodeTime = 0;//请求验证码时间值
    /**
     * When present, selects the change-number mode; an empty or missing value means
     * forgot-password mode.
     */
    private String token;//修改个人信息用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        isResetApp = false;
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            token = getIntent().getExtras().getString("token");
        }
        setTitle("手机验证");
        // Forgot-password mode relabels the phone field and hides the hint line.
        if (TextUtils.isEmpty(token)) {
            telTitleTv.setText("手机号码");
            telHintTv.setVisibility(View.GONE);
        }
        mobileEt.addTextChangedListener(new ClearTextWatcher(clearMobileIv));
        codeEt.addTextChangedListener(new ClearTextWatcher(clearCodeIv));
        // codeEt gets two watchers: one toggles its clear icon, and the other enables commit from
        // four characters on.
        codeEt.addTextChangedListener(new NotNullTextWatcher(commitTv));
        // Only reads the stored stamp; onResume, which follows onCreate, decides whether a
        // countdown is still due.
        sendCodeTime = getValue();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sendCodeTime > 0) {
            // Example: a code sent 20 000 ms ago gives an interval of 20 000, so the timer resumes
            // with 40 000 ms left. elapsedRealtime restarts at zero on reboot, so a stamp from
            // before a reboot can give a negative interval, which falls to the else branch like an
            // expired one.
            long interval = SystemClock.elapsedRealtime() - sendCodeTime;
            if (interval >= 0 && interval < MAX_MILLISECOND) {
                nowMillisecond = MAX_MILLISECOND - interval;
                startTimer();
                // Returns early so the reset branch is skipped while the lock is still active.
                return;
            } else {
                // An expired or invalid stamp is dropped from storage and the send button is
                // re-enabled.
                clearValue();
                resetSendCodeTv();
            }
        }
    }

    @Override
    public void onPause() {
        // The timer stops while the screen is hidden. onResume recomputes the remainder from the
        // stored stamp, so the countdown stays in step with real time.
        cancelTimer();
        super.onPause();
    }

    @Event(R.id.clearMobileIv)
    private void clearMobileIvOnClick(View view) {
        mobileEt.setText("");
    }

    @Event(R.id.clearCodeIv)
    private void clearCodeIvOnClick(View view) {
        codeEt.setText("");
    }

    @Event(R.id.sendCodeTv)
    private void sendCodeTvOnClick(View view) {
        // Only the trimmed length is checked, exactly 11 characters; the content is left for the
        // server to judge.
        if (mobileEt.getText().toString().trim().length() != 11) {
            toastCenter("请输入正确的手机号码！");
            return;
        }
        getCode();
    }

    @Event(R.id.commitTv)
    private void commitTvOnClick(View view) {
        if (mobileEt.getText().toString().trim().length() != 11) {
            toastCenter("请输入正确的手机号码！");
            return;
        }
        // The watcher already disables commit below four characters, so this mainly catches a code
        // made only of spaces, which trims to empty.
        if (TextUtils.isEmpty(codeEt.getText().toString().trim())) {
            toastCenter("请输入验证码！");
            return;
        }
        // With no token the code is checked for a password reset; with a token the bound number is
        // changed.
        if (TextUtils.isEmpty(token)) {
            sendMobileAndCodeChangePwd();
        } else {
            sendMobileAndCode();
        }

    }

    private void startTimer() {
        // Locks the button before the timer is replaced; the first onTick then overwrites this
        // fixed label with the real count.
        setSendCodeTvColor();
        // Cancels any running timer first so two countdowns never write to the same button.
        cancelTimer();
        codeTimer = new CodeTimer(nowMillisecond, INTERVAL);
        codeTimer.start();
    }

    private void cancelTimer() {
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    private void setSendCodeTvColor() {
        sendCodeTv.setEnabled(false);
        // Same RGB as the enabled colour in resetSendCodeTv with an alpha byte added, so the
        // locked button looks faded.
        sendCodeTv.setTextColor(Color.parseColor("#8010a1ff"));
        sendCodeTv.setText("60秒后重新获取");
    }

    private void resetSendCodeTv() {
        sendCodeTv.setEnabled(true);
        sendCodeTv.setTextColor(Color.parseColor("#10a1ff"));
        sendCodeTv.setText("获取验证码");
    }

    private void saveValue(long value) {
        SharedPreferences.Editor edit = getSharedPreferences(MOBILE_CODE_TIME_FILE_NAME, MODE_PRIVATE).edit();
        edit.putLong(MOBILE_CODE_TIME_KEY, value);
        // apply writes in the background; the running screen relies on the in-memory sendCodeTime,
        // not on this stored copy.
        edit.apply();
    }

    private long getValue() {
        // Returns 0 when nothing is stored, which onResume treats as no pending lock.
        return getSharedPreferences(MOBILE_CODE_TIME_FILE_NAME, MODE_PRIVATE).getLong(MOBILE_CODE_TIME_KEY, 0);
    }

    private void clearValue() {
        SharedPreferences.Editor edit = getSharedPreferences(MOBILE_CODE_TIME_FILE_NAME, MODE_PRIVATE).edit();
        // clear empties the whole preference file, which here holds only the send-time key.
        edit.clear();
        edit.apply();
    }

    private class CodeTimer extends CountDownTimer {

        /**
         * Whole seconds left for display, decremented once per tick.
         */
        private long second;

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Rounds up: 45 300 ms gives 45 plus 1 for the remainder, so 46, and the first tick
            // shows 45.
            second = millisInFuture / 1000;
            if ((millisInFuture % 1000) > 0) {
                second++;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The decrement comes before the display, so the label reads one less than the
            // rounded-up start. The tick count drives the number, not millisUntilFinished.
            second--;
            sendCodeTv.setText(String.valueOf(second));
            sendCodeTv.append("秒后重新获取");
        }

        @Override
        public void onFinish() {
            // The lock has ended: the button is re-enabled and the stamp removed, so a later
            // onResume finds nothing to resume.
            resetSendCodeTv();
            clearValue();
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        final RequestParams requestParams = new RequestParams("https://api.attendance.example/rel/api/verificationCode");
        JSONObject data = new JSONObject();
        try {
            // With a token this is a change-number code request (type 3 plus the token); otherwise
            // it is type 1 for the reset path.
            if (!TextUtils.isEmpty(token)) {
                data.put("token", token);
                data.put("type", 3);
            } else {
                data.put("type", 1);
            }
            data.put("tel", mobileEt.getText().toString().trim());
        } catch (JSONException e) {
            toast("请求失败，请重试！");
            LogUtil.e("请求参数错误！", e);
            return;
        }

        // Sent as a JSON body rather than as form fields.
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(data.toString());
        Callback.Cancelable cancelable = x.http().post(requestParams, new SimpleCommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // optInt with a default of -1 makes a missing or non-numeric flag count as
                    // failure.
                    int success = object.optInt("success", -1);
                    if (success == 1) {
                        //记录时间
                        sendCodeTime = SystemClock.elapsedRealtime();
                        saveValue(sendCodeTime);
                        // A fresh request starts the full 60-second countdown.
                        nowMillisecond = MAX_MILLISECOND;
                        startTimer();
                    } else {
                        toastCenter(object.optString("msg", "请求发送失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toastCenter("请求发送失败，请重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                toastCenter("请求发送失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", throwable);
            }
        });
        showProgressDialog("正在发送请求...", null, cancelable);
    }

    /**
     * 发送手机号码和当前收到的验证码信息，验证成功后获取token并跳转修改登录密码界面
     */
    private void sendMobileAndCodeChangePwd() {
        final RequestParams requestParams = new RequestParams("https://api.attendance.example/rel/api/verificationCode/CheckCode");
        JSONObject data = new JSONObject();
        try {
            // Always type 1, because this path runs only when there is no token.
            data.put("type", 1);
            data.put("tel", mobileEt.getText().toString().trim());
            data.put("code", codeEt.getText().toString().trim());
        } catch (JSONException e) {
            toast("请求失败，请重试！");
            LogUtil.e("请求参数错误！", e);
            return;
        }
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(data.toString());
        Callback.Cancelable cancelable = x.http().post(requestParams, new SimpleCommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    int success = object.optInt("success", -1);
                    if (success == 1) {
                        //跳转修改界面
                        Intent intent = new Intent(VerifyMobileActivity.this, ForgetPwdActivity.class);
                        //token
                        JSONObject dataJo = object.getJSONObject("data");
                        // The token for the reset screen comes from the response's data object. A
                        // missing data object or token throws JSONException and shows the generic
                        // failure toast.
                        String signCode_token = dataJo.getString("token");
                        intent.putExtra("token", signCode_token);
                        // Started for a result so that a successful reset closes this screen as
                        // well, via onActivityResult.
                        animStartActivityForResult(intent, REQUEST_CODE_CHANGE_PWD);
                    } else {
                        toastCenter(object.optString("msg", "请求发送失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toastCenter("请求发送失败，请重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                toastCenter("请求发送失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", throwable);
            }
        });
        showProgressDialog("正在发送请求...", null, cancelable);
    }


    /**
     * 修改用户信息，包括手机号，验证码
     */
    private void sendMobileAndCode() {
        final RequestParams requestParams = new RequestParams("https://api.attendance.example/rel/api/useraccount/EditTel");
        JSONObject data = new JSONObject();
        try {
            data.put("token", token);
            data.put("tel", mobileEt.getText().toString().trim());
            data.put("code", codeEt.getText().toString().trim());
        } catch (JSONException e) {
            toast("请求失败，请重试！");
            LogUtil.e("请求参数错误！", e);
            return;
        }
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(data.toString());
        // Unlike the other two calls in this activity, this one is a PUT request.
        Callback.Cancelable cancelable = x.http().request(HttpMethod.PUT, requestParams, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    int success = object.optInt("success", -1);
                    if (success == 1) {
                        // Stores the returned signCode in the login sign-code file, keyed by the
                        // new number with the suffix appended. A missing data object or signCode
                        // throws before the navigation below.
                        AppConFileUtil.setValue(VerifyMobileActivity.this, "FILE_NAME_LOGIN_SIGN_CODES", mobileEt.getText().toString().trim() + "RX", object.getJSONObject("data").getString("signCode"));
                        //跳转修改密码界面
                        Intent intent = new Intent(VerifyMobileActivity.this, ForgetPwdActivity.class);
                        //token
                        intent.putExtra("token", token);
                        // Passes the original token on, not a token from the response.
                        animStartActivityForResult(intent, REQUEST_CODE_CHANGE_PWD);
                    } else if ("5".equals(object.optString("success", ""))) {
                        DialogUtils.showErrorDialog(VerifyMobileActivity.this, object.optString("msg", "未知人员"));
                    } else {
                        toastCenter(object.optString("msg", "请求发送失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toastCenter("请求发送失败，请重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                toastCenter("请求发送失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", throwable);
            }
        });
        showProgressDialog("正在发送请求...", null, cancelable);
    }


    /**
     * 清除图片显示和隐藏
     */
    private static class ClearTextWatcher implements TextWatcher {

        /**
         * The icon whose visibility follows whether the watched field has text.
         */
        private ImageView clearIv;

        public ClearTextWatcher(ImageView clearIv) {
            this.clearIv = clearIv;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                clearIv.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so the field does not shift as text appears
                // and disappears.
                clearIv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 验证码输入框监听
     */
    private static class NotNullTextWatcher implements TextWatcher {

        private TextView commitTv;

        public NotNullTextWatcher(TextView commitTv) {
            this.commitTv = commitTv;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Four characters is the threshold for enabling commit; the click handler still
            // rejects a code made only of spaces.
            if (s.toString().length() >= 4) {
                commitTv.setEnabled(true);
            } else {
                commitTv.setEnabled(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from ForgetPwdActivity closes this screen; a cancelled reset leaves the
        // user here to try again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHANGE_PWD:
                    animFinish();
                    break;
            }
        }
    }

}
