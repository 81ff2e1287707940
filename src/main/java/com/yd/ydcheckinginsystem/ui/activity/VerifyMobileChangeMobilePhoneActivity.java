/*
 * Screen that shows a phone number handed in by the previous screen, asks a server to send a
 * verification code to it, and then checks the code the user types. If the check passes, it stores
 * the returned sign code, records the passed-in user as signed in, and opens the main screen. The
 * 60-second resend cooldown survives pause and resume because the send time, measured since boot,
 * is saved in SharedPreferences and a CountDownTimer is rebuilt from it in onResume. Both requests
 * are JSON POSTs through xUtils, each shown with a progress dialog the user can cancel.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Context;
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

import com.umeng.analytics.MobclickAgent;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.User;
import com.yd.ydcheckinginsystem.util.AppConFileUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_verify_mobile_change_mobile_phone)
public class VerifyMobileChangeMobilePhoneActivity extends BaseActivity {
    //控件
    @ViewInject(R.id.mobileEt)
    private TextView mobileEt;
    @ViewInject(R.id.clearCodeIv)
    private ImageView clearCodeIv;
    @ViewInject(R.id.codeEt)
    private EditText codeEt;
    @ViewInject(R.id.sendCodeTv)
    private TextView sendCodeTv;
    @ViewInject(R.id.commitTv)
    private TextView commitTv;
    /**
     * Taken from the launching intent and, on a successful check, installed as the application's
     * user and persisted.
     */
    User user;
    /**
     * The number shown in mobileEt; it is also part of the key under which the returned sign code
     * is saved.
     */
    String cellNumber;
    //验证码时间相关
    private final String MOBILE_CODE_TIME_FILE_NAME = "BIND_MOBILE_CODE_TIME_FILE_NAME_CHANGE_MOBILE_PHONE";
    private final String MOBILE_CODE_TIME_KEY = "BIND_MOBILE_CODE_TIME_KEY_CHANGE_MOBILE_PHONE";
    /**
     * Length of the resend cooldown; both the resume arithmetic and a fresh send start from this
     * value.
     */
    private final int MAX_MILLISECOND = 60 * 1000;   //最大时间为60s
    private final int INTERVAL = 1000;          //1s执行一次

    //变量
    private String token;                     //上个页面传来的token
    private CodeTimer codeTimer;              //验证码时间
    /**
     * Boot-relative send time loaded from preferences; 0 means no send is on record.
     */
    private long sendCodeTime = 0;            //上次发送验证码时间
    /**
     * Milliseconds the next CodeTimer will run; set before every startTimer call.
     */
    private long nowMillisecond;              //计时器倒计时的毫秒数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class already sees false while its own
        // onCreate runs.
        isResetApp = false;
        super.onCreate(savedInstanceState);
        token = getIntent().getExtras().getString("token");
        user = getIntent().getExtras().getParcelable("user");
        cellNumber = getIntent().getExtras().getString("CellNumber");
        setTitle("换手机验证");
        mobileEt.setText(cellNumber);
        codeEt.addTextChangedListener(new ClearTextWatcher(clearCodeIv));
        // Two watchers on the same field: one toggles the clear icon, the other gates the commit
        // button.
        codeEt.addTextChangedListener(new NotNullTextWatcher(commitTv));

        //显示验证码计时信息
        sendCodeTime = getValue();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the cooldown from the saved send time. For example, a send at 100000 ms with
        // now at 130000 ms gives a delta of 30000 and a 30000 ms timer.
        if (sendCodeTime > 0) {
            //验证码有效，则更新界面
            long nowTime = SystemClock.elapsedRealtime();
            long millisecondDelta = nowTime - sendCodeTime;
            // A negative delta means the boot clock restarted, such as after a reboot; a delta of
            // 60000 or more means the cooldown is over. Either way the record is dropped and the
            // button is enabled again.
            if(millisecondDelta < 0 || millisecondDelta >= MAX_MILLISECOND){
                //未防手机时间的改变造成重大影响
                clearValue();
                resetSendCodeTv();
            }else{
                nowMillisecond = MAX_MILLISECOND - millisecondDelta;
                startTimer();
            }
        }
    }

    @Override
    public void onPause() {
        // Only the timer is stopped here; the saved send time stays, so onResume can restart the
        // countdown with the time that is left.
        cancelTimer();
        super.onPause();
    }

    @Event(R.id.clearCodeIv)
    private void clearCodeIvOnClick(View view) {
        codeEt.setText("");
    }

    @Event(R.id.sendCodeTv)
    private void sendCodeTvOnClick(View view) {
        // Only an 11-character number is accepted after trimming.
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
        // Rejects blank or whitespace-only codes; the watcher separately keeps commit disabled
        // below four characters.
        if (TextUtils.isEmpty(codeEt.getText().toString().trim())) {
            toastCenter("请输入验证码！");
            return;
        }
        sendMobileAndCodeChangePwd();
    }

    /*验证码计时相关方法*/
    //开始计时器
    private void startTimer() {
        // Any running timer is cancelled first, so two timers never write to sendCodeTv at once.
        cancelTimer();
        setSendCodeTvColor();
        codeTimer = new CodeTimer(nowMillisecond, INTERVAL);
        codeTimer.start();
    }

    //关闭计时器
    private void cancelTimer() {
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    /**
     * Counts whole seconds itself and ignores the millisUntilFinished argument to onTick.
     */
    private class CodeTimer extends CountDownTimer {

        private long second;  //秒数

        public CodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            second = millisInFuture / 1000;
            // Rounds partial seconds up: 30000 ms gives 30, and 29500 ms gives 29 + 1 = 30.
            second = (millisInFuture % 1000 > 0) ? second + 1 : second;
        }

        @Override
        public void onTick(long l) {
            // The counter is decremented before it is shown, so a 60000 ms timer displays 59, 58,
            // and so on.
            second--;
            sendCodeTv.setText(String.valueOf(second));
            sendCodeTv.append("秒后重新获取");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is re-enabled and the saved send time is
            // removed, so a later onResume will not restart the timer.
            resetSendCodeTv();
            clearValue();
        }
    }

    //设置验证码计时控件颜色
    private void setSendCodeTvColor() {
        // Disables resend and shows a fixed 60-second label, which the timer's ticks then
        // overwrite with the real count.
        sendCodeTv.setEnabled(false);
        sendCodeTv.setTextColor(Color.parseColor("#dedede"));
        sendCodeTv.setText("60秒后重新获取");
    }

    //重置验证码计时控件颜色
    private void resetSendCodeTv() {
        sendCodeTv.setEnabled(true);
        sendCodeTv.setTextColor(Color.parseColor("#10a1ff"));
        sendCodeTv.setText("获取验证码");
    }

    private void saveValue(long value) {
        // The file holds only this one key, which is why clearValue can wipe the whole file.
        SharedPreferences preferences = getSharedPreferences(MOBILE_CODE_TIME_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(MOBILE_CODE_TIME_KEY, value);
        // apply writes asynchronously, so onResume reads the in-memory value right away without
        // waiting for the disk.
        editor.apply();
    }

    private long getValue() {
        SharedPreferences preferences = getSharedPreferences(MOBILE_CODE_TIME_FILE_NAME, Context.MODE_PRIVATE);
        // Returns 0 when nothing is stored, which onResume treats as no active cooldown.
        return preferences.getLong(MOBILE_CODE_TIME_KEY, 0);
    }

    private void clearValue() {
        SharedPreferences preferences = getSharedPreferences(MOBILE_CODE_TIME_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear();
        edit.apply();
    }

    //获取验证码
    private void getCode() {
        RequestParams params = new RequestParams("https://service.example/rel/api/verificationCode");
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            // The same type value is sent to both the send and the check endpoints.
            json.put("type", 5);
            json.put("tel", mobileEt.getText().toString().trim());
        } catch (JSONException e) {
            toast("请求失败，请重试！");
            LogUtil.e("请求参数错误！", e);
            return;
        }
        params.setAsJsonContent(true);
        params.setBodyContent(json.toString());
        Callback.Cancelable cancelable = x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only success equal to 1 counts; a missing field falls back to -1 and shows
                    // the server's msg or a default text.
                    if (jsonObject.optInt("success", -1) == 1) {
                        // The send time is recorded and the cooldown starts only after the server
                        // accepts the request, so a failed send leaves the button usable.
                        sendCodeTime = SystemClock.elapsedRealtime();
                        saveValue(sendCodeTime);   //记录时间
                        nowMillisecond = MAX_MILLISECOND;
                        startTimer();
                    } else {
                        toastCenter(jsonObject.optString("msg", "请求发送失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toastCenter("请求发送失败，请重试！");
                }
                // Placed after the try/catch so the dialog closes on both the success and the
                // failure paths.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                toastCenter("请求发送失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", throwable);
            }
        });
        // Shown after the request is issued and given its Cancelable, so dismissing the dialog can
        // abort the call.
        showProgressDialog("正在发送请求...", null, cancelable);
    }

    //验证手机和验证码
    private void sendMobileAndCodeChangePwd() {
        // Unlike getCode, this request carries no token, only the number and the entered code.
        RequestParams params = new RequestParams("https://service.example/rel/api/verificationCode/CheckCode");
        JSONObject json = new JSONObject();
        try {
            json.put("type", 5);
            json.put("tel", mobileEt.getText().toString().trim());
            json.put("code", codeEt.getText().toString().trim());
        } catch (JSONException e) {
            toast("请求失败，请重试！");
            LogUtil.e("请求参数错误！", e);
            return;
        }
        params.setAsJsonContent(true);
        params.setBodyContent(json.toString());
        Callback.Cancelable cancelable = x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("success", -1) == 1) {
                        //保存云端返回的签名
                        AppConFileUtil.setValue(VerifyMobileChangeMobilePhoneActivity.this, "FILE_NAME_LOGIN_SIGN_CODES", cellNumber + "RX",
                                jsonObject.getJSONObject("data").getString("signCode"));
                        // Sign-in is reported to analytics, the user is set on the application and
                        // saved, and then the main screen opens while this one finishes, so Back
                        // does not return here.
                        MobclickAgent.onProfileSignIn(user.getUserNO());
                        ((MyApplication) getApplication()).user = user;
                        new AppConFileUtil(VerifyMobileChangeMobilePhoneActivity.this).setUserInfo(user);
                        animStartActivity( new Intent(VerifyMobileChangeMobilePhoneActivity.this,NewMainActivity.class));
                        finish();
                    } else {
                        // A rejected code leaves the screen and the timer as they are, so the user
                        // can retry or request a new code.
                        toastCenter(jsonObject.optString("msg", "请求发送失败，请重试！"));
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

    //清除输入框
    private static class ClearTextWatcher implements TextWatcher {

        private final ImageView clearIv;

        public ClearTextWatcher(ImageView clearIv) {
            this.clearIv = clearIv;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // INVISIBLE rather than GONE keeps the icon's layout space, so the field does not
            // shift while the user types.
            if (editable.toString().length() > 0) {
                clearIv.setVisibility(View.VISIBLE);
            } else {
                clearIv.setVisibility(View.INVISIBLE);
            }
        }
    }

    //控制按钮是否可点击
    private static class NotNullTextWatcher implements TextWatcher {

        private final TextView commitTv;

        public NotNullTextWatcher(TextView commitTv) {
            this.commitTv = commitTv;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Commit is enabled at four or more characters. Before the first edit, its state is
            // whatever the layout sets.
            commitTv.setEnabled(editable.toString().length() >= 4);
        }
    }
}
