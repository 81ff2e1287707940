/*
 * Handles string responses for a request started from either an activity or a fragment. onSuccess
 * parses the body as JSON. A success field of "10" triggers sign-out handling and then
 * onClearLoadBar. Any other value, or a body that is not JSON, goes to onResultSuccess. Subclasses
 * override onResultSuccess and onClearLoadBar, which do nothing here.
 */
package com.yd.ydcheckinginsystem.util;

import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.NewMainActivity;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class StringCallback extends SimpleCommonCallback<String> {

    /**
     * Each constructor sets only one of these; onLoginInvalid uses the activity when it is set and
     * otherwise the fragment.
     */
    private BaseActivity baseActivity;
    private BaseFragment baseFragment;

    public StringCallback(BaseActivity activity) {
        baseActivity = activity;
    }

    public StringCallback(BaseFragment fragment) {
        baseFragment = fragment;
    }

    @Override
    public void onSuccess(java.lang.String result) {
        try {
            // optString with an empty default means a missing success field counts as a normal
            // result.
            if ("10".equals(new JSONObject(result).optString("success", ""))) {
                //登录信息失效；
                onLoginInvalid();
                //关闭正在加载弹窗
                onClearLoadBar();
            } else {
                onResultSuccess(result);
            }
        } catch (JSONException e) {
            // The JSON parse failure is only logged, and the raw body is still delivered.
            LogUtil.e("onSuccess", e);
            //返回的不是JSON格式；
            onResultSuccess(result);
        }
    }

    public void onLoginInvalid() {
        // Once one open tab's answer "10" has logged out, the others' have nothing left to do.
        if (((MyApplication) (baseActivity != null ? baseActivity : baseFragment.getActivity()).getApplication()).user == null) return;
        // Past the user check, the sign-off is recorded before the host dismisses its progress
        // dialog, shows the toast, removes the user and starts NewMainActivity with the reset
        // extra.
        MobclickAgent.onProfileSignOff();
        if (baseActivity != null) {
            baseActivity.dismissProgressDialog();
            baseActivity.toast("登录已失效，请重新登录！");
            ((MyApplication) baseActivity.getApplication()).removeUser();
            Intent intent = new Intent(baseActivity, NewMainActivity.class);
            intent.putExtra("ACTION_RESET_APP_TAG", "ACTION_RESET_APP_TAG");
            baseActivity.startActivity(intent);
        } else {
            // This branch needs the fragment to be attached, since getActivity() is dereferenced
            // both here and in the user check above.
            baseFragment.dismissProgressDialog();
            baseFragment.toast("登录已失效，请重新登录！");
            ((MyApplication) baseFragment.getActivity().getApplication()).removeUser();
            Intent intent = new Intent(baseFragment.getActivity(), NewMainActivity.class);
            intent.putExtra("ACTION_RESET_APP_TAG", "ACTION_RESET_APP_TAG");
            baseFragment.startActivity(intent);
        }
    }

    /**
     * Receives the raw response body, whether or not it parsed as JSON.
     */
    public void onResultSuccess(String result) {}

    /**
     * Runs only after login-invalid handling, for subclasses that show their own loading
     * indicator.
     */
    public void onClearLoadBar() {}
}
