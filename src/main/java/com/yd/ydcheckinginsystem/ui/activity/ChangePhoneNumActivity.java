/*
 * Changes the account's phone number through a verification code. The user enters an 11-character
 * number, requests a code, then submits the number and code together, each as a form POST with the
 * token. A 60-second resend cooldown is kept by saving the elapsedRealtime of the last successful
 * send in SharedPreferences, so it survives leaving the screen. onResume recomputes the remaining
 * time and restarts a CountDownTimer, and onPause cancels it. A successful change shows a
 * non-cancelable dialog whose OK button finishes with RESULT_OK.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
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

@ContentView(R.layout.activity_change_phone_num)
public class ChangePhoneNumActivity extends BaseActivity {

    private final String MOBILE_CODE_TIME_FILE_NAME = "CHANGE_MOBILE_CODE_TIME_FILE_NAME";
    private final String MOBILE_CODE_TIME_KEY       = "CHANGE_MOBILE_CODE_TIME_KEY";
    /**
     * The cooldown length, 60000 ms. It is both the limit checked in onResume and the start value
     * after a fresh send.
     */
    private final int MAX_MILLISECOND = 60 * 1000;//最大毫秒数60秒
    private final int INTERVAL = 1000;//时间间隔 1秒


    @ViewInject(R.id.mobileEt)
    private EditText mobileEt;

    @ViewInject(R.id.clearMobileIv)
    private ImageView clearMobileIv;

    @ViewInject(R.id.codeEt)
    private EditText codeEt;

    @ViewInject(R.id.clearCodeIv)
    private ImageView clearCodeIv;

    @ViewInject(R.id.sendCodeTv)
    private TextView sendCodeTv;

    /**
     * At most one timer exists, because startTimer cancels the previous one first.
     */
    private CodeTimer codeTimer;

    // 上次发送验证码的时间
    private long sendCodeTime = 0;

    // 验证码剩余的毫秒数
    private long nowMillisecond;

    /**
     * Width of the success dialog: four fifths of the screen, with integer division first. For
     * example, 1080 gives 1080/5=216, then 216*4=864.
     */
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("手机号修改");
        mobileEt.addTextChangedListener(new ClearTextWatcher(clearMobileIv));
        codeEt.addTextChangedListener(new ClearTextWatcher(clearCodeIv));
        // Reloaded on create, so a cooldown from an earlier visit is recovered. 0 means nothing is
        // stored.
        sendCodeTime = getValue();
        screenWidth = DensityUtil.getScreenWidth() / 5 * 4;
    }

    @Override
    public void onResume() {
        super.onResume();
        // elapsedRealtime counts from boot, so after a reboot the stored time can exceed the
        // current time and the difference goes negative; that case is cleared. For example, sent
        // at 100000 and now 125000 gives time=25000, so 35000 ms remain.
        if(sendCodeTime > 0){
            // 记录上次发送验证码的时间为：sendCodeTime
            // 现在的时间为：SystemClock.elapsedRealtime()
            // 现在的时间和上次发送验证码的时间差：
            long time = SystemClock.elapsedRealtime() - sendCodeTime;
            // 如果差异的时间大于0（上次发送验证码的时间如果大于重启时间（现在的时间）会出现该值小于0）
            // 并且差异的时间小于最大的限制毫秒数时，重新计算毫秒数
            if(time >= 0 && time < MAX_MILLISECOND){
                // The remaining milliseconds become the new timer's starting length.
                nowMillisecond = MAX_MILLISECOND - time;
                startTimer();
            } else{
                // The cooldown has expired or the stored time predates a reboot: the record is
                // dropped and the button enabled again.
                clearValue();
                resetSendCodeTv();
            }
        }
    }

    @Override
    public void onPause() {
        // Stops ticks while paused. onResume rebuilds the countdown from the saved send time, not
        // from where the timer stopped.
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
        // Only the trimmed length is checked, and it must be exactly 11.
        if(mobileEt.getText().toString().trim().length() != 11){
            toastCenter("请输入正确的手机号码！");
            return;
        }
        getCode();
    }

    @Event(R.id.commitTv)
    private void commitTvOnClick(View view) {
        if(mobileEt.getText().toString().trim().length() != 11){
            toastCenter("请输入正确的手机号码！");
            return;
        }
        // The code only needs to be non-empty after trimming.
        if(TextUtils.isEmpty(codeEt.getText().toString().trim())){
            toastCenter("请输入验证码！");
            return;
        }
        sendMobileAndCode();
    }
    /**
     * 开启定时器
     */
    private void startTimer(){
        // Cancelling first keeps two timers from writing to the same view.
        cancelTimer();
        setSendCodeTvColor();
        codeTimer = new CodeTimer(nowMillisecond,INTERVAL);
        codeTimer.start();
    }

    /**
     * 销毁定时器
     */
    private void cancelTimer(){
        if(codeTimer != null){
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    private void setSendCodeTvColor(){
        sendCodeTv.setEnabled(false);
        sendCodeTv.setTextColor(Color.parseColor("#8010a1ff"));
        // Placeholder text that the timer's ticks overwrite with the actual count, even when
        // resuming with less than 60 seconds left.
        sendCodeTv.setText("60秒后重新获取");
    }

    private void resetSendCodeTv(){
        sendCodeTv.setEnabled(true);
        sendCodeTv.setTextColor(Color.parseColor("#10a1ff"));
        sendCodeTv.setText("获取验证码");
    }

    /**
     * 保存值
     */
    private void saveValue(long time){
        // Mode 0 is MODE_PRIVATE. The file holds only the last send time.
        SharedPreferences.Editor editor = getSharedPreferences(MOBILE_CODE_TIME_FILE_NAME, 0).edit();
        editor.putLong(MOBILE_CODE_TIME_KEY, time);
        editor.apply();
    }

    /**
     * 得到保存的值
     */
    private long getValue(){
        SharedPreferences settings = getSharedPreferences(MOBILE_CODE_TIME_FILE_NAME, 0);
        return settings.getLong(MOBILE_CODE_TIME_KEY, 0);
    }

    /**
     * 清除值
     */
    private void clearValue(){
        SharedPreferences.Editor editor = getSharedPreferences(MOBILE_CODE_TIME_FILE_NAME, 0).edit();
        // clear() removes every key in this file, which here is only the timestamp key.
        editor.clear();
        editor.apply();
    }

    private void getCode() {
        RequestParams params = new RequestParams("https://check.example/API/VerificationCodeSend.aspx?");
        params.addBodyParameter("token",((MyApplication)getApplication()).user.getToken());
        params.addBodyParameter("tel",mobileEt.getText().toString().trim());
        // Passed through unchanged as the request's type value.
        params.addBodyParameter("type", "3");
        Callback.Cancelable cancelable = x.http().post(params,
                new SimpleCommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The result is compared as a string. optString turns a JSON number 1
                            // into "1", so both forms count as success.
                            if ("1".equals(jsonObject.optString("success", ""))) {
                                // 获取验证码时间设置为 sendCodeTime
                                sendCodeTime = SystemClock.elapsedRealtime();
                                // 保存时间数
                                saveValue(sendCodeTime);
                                // 验证码剩余毫秒数为MAX_MILLISECOND
                                nowMillisecond = MAX_MILLISECOND;
                                startTimer();
                            } else {
                                toastCenter(jsonObject.optString("msg", "请求发送失败，请重试！"));
                            }
                        } catch (JSONException e) {
                            LogUtil.e("onSuccess", e);
                            toastCenter("请求发送失败，请重试！");
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        toastCenter("请求发送失败，请检查您的网络连接是否正常！");
                        dismissProgressDialog();
                        LogUtil.e("onError", ex);
                    }
                });
        showProgressDialog("正在发送请求...", null, cancelable);
    }

    private void sendMobileAndCode() {
        RequestParams params = new RequestParams("https://check.example/API/EditUserAccountTel.aspx?");
        params.addBodyParameter("token",((MyApplication)getApplication()).user.getToken());
        params.addBodyParameter("tel",mobileEt.getText().toString().trim());
        params.addBodyParameter("code",codeEt.getText().toString().trim());
        Callback.Cancelable cancelable = x.http().post(params,
                new SimpleCommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            LogUtil.d(result);
                            JSONObject jsonObject = new JSONObject(result);
                            //1、成功 5、未知人员
                            if ("1".equals(jsonObject.optString("success", ""))) {
                                showSuccessDialog();
                            } else if ("5".equals(jsonObject.optString("success", ""))){
                                DialogUtils.showErrorDialog(ChangePhoneNumActivity.this, jsonObject.optString("msg", "未知人员"));
                            } else {
                                toastCenter(jsonObject.optString("msg", "请求发送失败，请重试！"));
                            }
                        } catch (JSONException e) {
                            LogUtil.e("onSuccess", e);
                            toastCenter("请求发送失败，请重试！");
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        toastCenter("请求发送失败，请检查您的网络连接是否正常！");
                        dismissProgressDialog();
                        LogUtil.e("onError", ex);
                    }
                });
        showProgressDialog("正在发送请求...", null, cancelable);
    }

    private void showSuccessDialog() {
        // The dialog cannot be closed with back or an outside touch. Only OK closes it, sets
        // RESULT_OK and finishes.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_phone_num_success);
        dialog.findViewById(R.id.okTv).setOnClickListener(v -> {
            dialog.dismiss();
            setResult(Activity.RESULT_OK);
            animFinish();
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The width is applied to the window after show().
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = screenWidth;
        dialog.getWindow().setAttributes(params);
        // The window background is made transparent, so only the layout's own drawing is visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * countDown
     */
    private class CodeTimer extends CountDownTimer{

        /**
         * Whole seconds left, rounded up. For example, 35000 gives 35 and 35400 gives 36. Each
         * tick decrements before displaying, so a fresh 60000 ms start first shows 59.
         */
        private long second;

        public CodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            second = millisInFuture / 1000;
            if(millisInFuture % 1000 > 0){
                second++;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            second--;
            sendCodeTv.setText(String.valueOf(second));
            sendCodeTv.append("秒后重新获取");
        }

        @Override
        public void onFinish() {
            // On finish the button is re-enabled and the stored time cleared, so a later onResume
            // finds no cooldown.
            resetSendCodeTv();
            clearValue();
        }
    }

    /**
     * Static and holding only the icon it toggles, so it keeps no reference to the activity.
     */
    private static class ClearTextWatcher implements TextWatcher {
        private ImageView clearIv;

        public ClearTextWatcher(ImageView clearIv) {
            this.clearIv = clearIv;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // The icon shows only while the field has text. INVISIBLE keeps its layout space when
            // the field is empty.
            if (s.toString().length() > 0) {
                clearIv.setVisibility(View.VISIBLE);
            } else {
                clearIv.setVisibility(View.INVISIBLE);
            }
        }
    }
}
