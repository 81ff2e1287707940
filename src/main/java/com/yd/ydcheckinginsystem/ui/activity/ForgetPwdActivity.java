/*
 * Lets a user set a new password using a token passed in the launching intent. It checks the two
 * entered fields locally, then sends the token and the password, passed through AppUtil.MD5, as
 * the JSON body of a PUT request. Each field has a clear icon whose visibility follows that
 * field's content through one shared watcher class. On a success response a dialog appears, and
 * tapping it sets RESULT_OK and finishes; every other outcome shows a message and keeps the screen
 * open.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.DialogUtils;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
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

@ContentView(R.layout.activity_forget_pwd)
public class ForgetPwdActivity extends BaseActivity {

    @ViewInject(R.id.newPwdEt)
    private EditText newPwdEt;

    @ViewInject(R.id.affirmNewPwdEt)
    private EditText affirmNewPwdEt;

    @ViewInject(R.id.clearNewPwdIv)
    private ImageView clearNewPwdIv;

    @ViewInject(R.id.clearAffirmNewPwdIv)
    private ImageView clearAffirmNewPwdIv;

    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set while the base class's
        // onCreate runs.
        isResetApp = false;
        super.onCreate(savedInstanceState);
        // Without extras the token stays null, and the JSONObject put below then leaves the key
        // out.
        if (getIntent() != null && getIntent().getExtras() != null) {
            token = getIntent().getExtras().getString("token");
        }
        setTitle("");
        setReturnBtnText("返回");
        newPwdEt.addTextChangedListener(new ClearTextWatcher(clearNewPwdIv));
        affirmNewPwdEt.addTextChangedListener(new ClearTextWatcher(clearAffirmNewPwdIv));
    }

    @Event(R.id.clearNewPwdIv)
    private void clearNewPwdIvOnClick(View view) {
        newPwdEt.setText("");
    }

    @Event(R.id.clearAffirmNewPwdIv)
    private void clearAffirmNewPwdIvOnClick(View view) {
        affirmNewPwdEt.setText("");
    }

    @Event(R.id.commitTv)
    private void commitTvOnClick(View view) {
        String newPwdStr = newPwdEt.getText().toString();
        // Checks run in order and the first failure stops: empty, length outside 6 to 16 inclusive
        // (a 5-character entry fails), a character that is not a letter or digit, then a mismatch
        // with the confirmation.
        if (TextUtils.isEmpty(newPwdStr)) {
            toastCenter("请输入新密码");
            return;
        }
        if (newPwdStr.length() < 6 || newPwdStr.length() > 16) {
            toastCenter("密码长度为6-16位");
            return;
        }
        if (!AppUtil.isLetterDigit(newPwdStr)) {
            toastCenter("密码必须由数字、大小写英文字母组成！");
            return;
        }
        // Compared exactly, without trimming; a mismatch shows a failure dialog instead of a
        // toast.
        if (!newPwdStr.equals(affirmNewPwdEt.getText().toString())) {
            DialogUtils.showFailDialog(this, "2次密码输入不一致", null);
            return;
        }
        sendMobileAndCode(newPwdStr);
    }

    private void sendMobileAndCode(String password) {
        RequestParams requestParams = new RequestParams("https://check-api.company.example/rel/api/useraccount/EditPwd");
        JSONObject joParams = new JSONObject();
        try {
            joParams.put("token", token);
            joParams.put("pwd", AppUtil.MD5(password));
        } catch (JSONException e) {
            toast("请求失败，请重试！");
            LogUtil.e("请求参数错误！", e);
            return;
        }
        // The JSON object becomes the raw request body instead of form fields.
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(joParams.toString());

        Callback.Cancelable cancelable = x.http().request(HttpMethod.PUT, requestParams, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    // Read as an int with -1 when missing, so only an explicit 1 counts as
                    // success.
                    int success = jo.optInt("success", -1);
                    if (success == 1) {
                        DialogUtils.showSuccessDialog(ForgetPwdActivity.this, "密码修改完成", new OnSingleClickListener() {
                            @Override
                            public void onClick(View view, long clickCount) {
                                // The result is set only after the user taps the success dialog,
                                // just before the screen closes.
                                setResult(RESULT_OK);
                                animFinish();
                            }
                        });
                    } else {
                        toastCenter(jo.optString("msg", "请求发送失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toastCenter("请求发送失败，请重试！");
                }
                // Closes the progress dialog after both the parsed success and failure paths.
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

    private static class ClearTextWatcher implements TextWatcher {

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
            // INVISIBLE, not GONE, so the icon keeps its space in the layout when the field is
            // empty.
            if (s.toString().length() > 0) {
                clearIv.setVisibility(View.VISIBLE);
            } else {
                clearIv.setVisibility(View.INVISIBLE);
            }
        }
    }
}
