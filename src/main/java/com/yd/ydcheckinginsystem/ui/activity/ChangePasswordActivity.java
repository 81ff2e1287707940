/*
 * Lets a signed-in user, or one arriving from login with a User in the intent extras, change their
 * password. The new password is checked on the device first: at least 6 characters, ASCII letters
 * and digits only, and equal to the confirmation field. The old and new passwords are then sent as
 * MD5 digests, with the token, in a JSON PUT body through xUtils. Whether the `user` field is set
 * decides three things: whether the hint is shown, where back navigation goes, and what happens
 * after a successful change.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.User;
import com.yd.ydcheckinginsystem.util.AppConFileUtil;
import com.yd.ydcheckinginsystem.util.AppUtil;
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

@ContentView(R.layout.activity_change_password)
public class ChangePasswordActivity extends BaseActivity  {

    /**
     * Used as both the extra key and its value on the intent to NewMainActivity, when leaving
     * without a passed-in user.
     */
    public static final String FLAG_CHANGE_PWD_RETURN = "FLAG_CHANGE_PWD_RETURN";

    @ViewInject(R.id.nowPwdEt)
    private EditText nowPwdEt;

    @ViewInject(R.id.newPwdEt)
    private EditText newPwdEt;

    @ViewInject(R.id.affNewPwdEt)
    private EditText affNewPwdEt;

    @ViewInject(R.id.fristLoginHintTv)
    private TextView fristLoginHintTv;

//  是否是第一次登录
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the inherited flag already reads false while the base
        // onCreate runs.
        isResetApp=false;
        super.onCreate(savedInstanceState);
        setTitle("修改密码");
        try {
            // Any exception, such as a null extras bundle, leaves user null. A non-null user marks
            // the first-login path that the rest of the class checks.
            user=getIntent().getExtras().getParcelable("user");
        }catch (Exception e){
            user=null;
        }
        if(user!=null){
            // The hint stays in its layout state unless a User came in through the intent.
            fristLoginHintTv.setVisibility(View.VISIBLE);
        }
        setReturnBtnOnClick(v -> returnEvent());
    }

    /**
     * On the first-login path it only finishes back. Otherwise it opens the main screen carrying
     * the return flag, then finishes this screen.
     */
    private void returnEvent() {
        //退回主界面
         if(user!=null){
             animFinish();
         }else {
             Intent intent1 = new Intent(ChangePasswordActivity.this, NewMainActivity.class);
             intent1.putExtra(FLAG_CHANGE_PWD_RETURN, FLAG_CHANGE_PWD_RETURN);
             animStartActivity(intent1);
             finish();
         }
    }

    @Event(R.id.saveBtn)
    private void saveBtnOnClick(View view) {
        submitCheckingIn();
    }

    private void submitCheckingIn() {
        String oldPwd = nowPwdEt.getText().toString();
        String newPwd = newPwdEt.getText().toString();
        // The checks run in order: length, character set, confirmation. The first failure toasts
        // and aborts. For example, "abc12" fails on length, "abc_123" fails on the character set,
        // and an empty field fails on length.
        if(newPwd.length()<6){
            toast("密码不能小于6位！");
            return;
        }
        // The anchored pattern with + accepts only ASCII digits and letters. The old password is
        // never validated locally.
        if(!newPwd.matches("^[0-9a-zA-Z]+$")){
            toast("密码必须由数字、大小写英文字母组成！");
            return;
        }
        if (!newPwd.equals(affNewPwdEt.getText().toString())) {
            toast("两次密码输入不一致！");
            return;
        }
        RequestParams params = new RequestParams("https://check-api.example/rel/api/useraccount/UpdatePwd");
        // The token comes from the passed-in user when present, else from the application's
        // current user.
        User user1 = user;
        if(user1==null) {
            user1 = ((MyApplication) getApplication()).user;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", user1.getToken());
            // Both passwords go through AppUtil.MD5, so the plain text is not put in the body.
            jsonObject.put("oldPwd", AppUtil.MD5(oldPwd));
            jsonObject.put("pwd", AppUtil.MD5(newPwd));
        } catch (JSONException ex) {
            toast("请求失败，请重试！");
            LogUtil.e("请求参数错误！", ex);
            return;
        }
        // The JSON string is sent as the request body of a PUT rather than as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(jsonObject.toString());
        Callback.Cancelable cancelable = x.http().request(HttpMethod.PUT, params,
                new SimpleCommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Success requires the integer 1. A missing field reads as -1 and
                            // falls through to the server's msg.
                            if (jsonObject.optInt("success", -1) == 1) {
                                toast("修改密码成功，再次登录请使用新密码！");
                                // First-login path: the passed user is stored in the application
                                // and the config file, then the main screen opens.
                                if(user!=null){ //说明是第一次使用改密码，登陆成功
                                    // 手机新用户登录时记录
                                    MobclickAgent.onProfileSignIn(user.getUserNO());
                                    MyApplication myApplication = (MyApplication)getApplication();
                                    myApplication.user=user;
                                    AppConFileUtil appConFileUtil = new AppConFileUtil(ChangePasswordActivity.this);
                                    appConFileUtil.setUserInfo(user);
                                    animStartActivity(new Intent(ChangePasswordActivity.this, NewMainActivity.class));

                                }else { //说明是用户进入设置界面，然后更改密码
                                    // 手机新用户登录时登出
                                    MobclickAgent.onProfileSignOff();
                                    // 清除用户信息
                                    ((MyApplication) getApplication()).removeUser();
                                    // Settings path: the analytics profile is signed off and the
                                    // stored user removed, so the next login must use the new
                                    // password.
                                    animStartActivity(new Intent(ChangePasswordActivity.this, LoginActivity.class));
                                }
                                // Reached on both success branches, so this screen never stays on
                                // the back stack after a change.
                                finish();
                            } else {
                                toast(jsonObject.optString("msg", "修改密码失败，请重试！"));
                            }
                        } catch (JSONException e) {
                            LogUtil.e("onSuccess", e);
                            toast("修改密码失败，请重试！");
                        }
                        // Runs after success, failure or a parse error, because JSONException is
                        // caught above it.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        toast("修改密码失败，请检查您的网络连接是否正常！");
                        dismissProgressDialog();
                        LogUtil.e("onError", ex);
                    }
                });
        // Shown after the request is issued and given its Cancelable, which ties the dialog to
        // this request.
        showProgressDialog("正在提交数据，请稍候...", null, cancelable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to returnEvent. The method returns false for every key.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            returnEvent();
        }
        return  false;
    }

    /**
     * Rejects the whole inserted chunk if any character is outside ASCII 0-9, A-Z or a-z, by
     * returning "". Returning null keeps the input unchanged.
     */
    private class PwdInputFilter implements InputFilter{

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for(int i=start;i<end;i++){
                int s0 = source.charAt(i);
                if(!(s0 >='0' && s0<='9')&&!(s0 >='A' && s0<='Z') &&!(s0 >='a' && s0<='z')){
                    toast("密码必须由数字、大小写英文字母组成！");
                     return "";
                }
            }
            return null;
        }
    }
}
