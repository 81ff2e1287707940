/*
 * Login screen: checks the phone number and password, posts them as a JSON body with device
 * details and a locally stored sign code, and routes the user by the returned account flags. Only
 * the final branch (phone checked, not first login, sign status not "2") stores the user in the
 * application and in AppConFileUtil and opens the main screen; the other branches open
 * verification, forgot-password or change-phone screens, passing the token. On any successful
 * response the phone number is saved so the next launch pre-fills it.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.User;
import com.yd.ydcheckinginsystem.util.AppConFileUtil;
import com.yd.ydcheckinginsystem.util.AppUpdateUtil;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.util.Locale;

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
 * 登录
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";
    @ViewInject(R.id.userNameEt)
    private EditText userNameEt;
    @ViewInject(R.id.userPwdEt)
    private EditText userPwdEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        isResetApp = false;
        super.onCreate(savedInstanceState);

        AppUpdateUtil.startAppUpdate(this, "dialog");

        // Pre-fills the last phone number saved after a successful login and puts the cursor at
        // its end; the default "" leaves the field empty.
        String userName = AppConFileUtil.getValue(this, "FILE_NAME_LOGIN_INFO", "LOGIN_USER_NAME", "");
        userNameEt.setText(userName);
        userNameEt.setSelection(userName.length());
    }

    @Event(R.id.changePwdTv)
    private void changePwdTvOnClick(View view) {
        Intent intent = new Intent(this, VerifyMobileActivity.class);
        animStartActivity(intent);
    }

    @Event(R.id.loginBtn)
    private void loginBtnOnClick(View view) {
        String userNameStr = userNameEt.getText().toString().trim();
        // Only the length is checked: any trimmed input of exactly 11 characters passes as a phone
        // number.
        if (userNameStr.length() != 11) {
            toast("手机号格式不对，请输入正确的手机号");
            return;
        }

        String pwdStr = userPwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(pwdStr)) {
            toast("请输入密码");
            return;
        }

        sendReq(userNameStr, pwdStr);
    }

    private void sendReq(String userNameStr, String pwdStr) {
        //获取本地存储的signCode
        String key = userNameStr + "RX";
        String value;
        value = AppConFileUtil.getValue(this, "FILE_NAME_LOGIN_SIGN_CODES", key, "");

        RequestParams params = new RequestParams("https://api.attendance.example/rel/api/login");
        JSONObject paramsObj = new JSONObject();

        String equipNo = "";
        String phoneType = "";
        // If reading the system version or model throws, both fall back to "", so device info
        // never blocks login.
        try {
            equipNo = AppUtil.getSystemVersion();
            phoneType = AppUtil.getSystemModel();
        } catch (Exception e) {
            LogUtil.e("获取手机信息失败！");
            equipNo = "";
            phoneType = "";
        }
        try {
            paramsObj.put("tel", userNameStr);
            String md5Pwd = AppUtil.MD5(pwdStr);
            // An empty hash aborts before any request, so no progress dialog is shown on this
            // path.
            if (TextUtils.isEmpty(md5Pwd)) {
                toast("加密失败，请重试！");
                return;
            }
            // Upper-cased with Locale.US so the hex digest's letters do not depend on the device
            // locale.
            paramsObj.put("pwd", md5Pwd.toUpperCase(Locale.US));

            paramsObj.put("equipNO", equipNo == null ? "" : equipNo);

            paramsObj.put("type", 1);
            paramsObj.put("phoneModel", phoneType == null ? "" : phoneType);
            paramsObj.put("signCode", value);

        } catch (JSONException e) {
            toast("登录失败，请重试！");
            LogUtil.e("请求参数错误！", e);
            return;
        }
        // The parameters are sent as a raw JSON body, not as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(paramsObj.toString());

        Log.d(TAG, "sendReq");

        Callback.Cancelable cancelable = x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int flag = jsonObj.optInt("success", -1);
                    if (flag == 1) {

                        JSONObject dataObj = jsonObj.getJSONObject("data");

                        User user=new Gson().fromJson(dataObj.toString(), User.class);
                        Log.d("LoginActivity", "onSuccess");

                        // A null user or empty token is raised as a JSONException so it ends in
                        // the same parse-error toast as malformed JSON.
                        if (user == null || TextUtils.isEmpty(user.getToken())) {
                            throw new JSONException("用户信息错误！");
                        }

                        // CheckTel other than "1" goes to mobile verification; otherwise
                        // FirstLogin other than "2" goes to forgot-password; otherwise SignStatus
                        // "2" goes to the change-phone screen with the user and number; anything
                        // else completes login.
                        if ("1".equals(user.getCheckTel())) {
                            if ("2".equals(user.getFirstLogin())) {
                                if ("2".equals(user.getSignStatus())) {
                                    Intent intent = new Intent(LoginActivity.this, VerifyMobileChangeMobilePhoneActivity.class);
                                    intent.putExtra("token", user.getToken());
                                    intent.putExtra("user", user);
                                    intent.putExtra("CellNumber", userNameStr);
                                    animStartActivity(intent);
                                } else {
                                    // 登录成功
                                    MobclickAgent.onProfileSignIn(user.getUserNO());//友盟
                                    ((MyApplication) getApplication()).user = user;
                                    // Only this branch makes the session current, in memory and on
                                    // disk, and finishes the login screen.
                                    new AppConFileUtil(LoginActivity.this).setUserInfo(user);
                                    animStartActivity(new Intent(LoginActivity.this, NewMainActivity.class));
                                    finish(); //结束登录活动
                                }
                            } else {
                                // 跳转忘记密码界面
                                Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                                intent.putExtra("token", user.getToken());
                                animStartActivity(intent);
                            }
                        } else {
                            // 跳转验证界面
                            Intent intent = new Intent(LoginActivity.this, VerifyMobileActivity.class);
                            intent.putExtra("token", user.getToken());
                            animStartActivity(intent);
                        }

                        //记录登录的用户名
                        AppConFileUtil.setValue(LoginActivity.this, "FILE_NAME_LOGIN_INFO", "LOGIN_USER_NAME", userNameStr);

                        userPwdEt.setText("");
                    } else {
                        toast(jsonObj.optString("msg", "登录失败,请检查用户名和密码是否正确！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("登录失败，解析错误！");
                }

                // Dismissed after every parsed response, whether it succeeded, failed or raised a
                // parse error.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("登录失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        showProgressDialog("正在登录...", null, cancelable);
    }

}
