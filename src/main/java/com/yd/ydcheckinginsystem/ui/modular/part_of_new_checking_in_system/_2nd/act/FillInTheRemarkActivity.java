/*
 * Lets the user write a remark for one check route and posts it to the server, then returns to the
 * main screen. onCreate reads memo, checkId, checkName and startTime from the intent. It shows the
 * route name and pre-fills any existing memo, with the cursor placed at its end. The submit button
 * validates the text, and sendData posts it as a JSON body built from CheckPlanMemoAddBean.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.NewMainActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean.CheckPlanMemoAddBean;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 填写备注
 *
 */

@ContentView(R.layout.activity_fill_in_the_remark)
public class FillInTheRemarkActivity extends BaseActivity{
    @ViewInject(R.id.nameTv)
    private TextView nameTv;
    @ViewInject(R.id.et)
    private EditText et;
    private String memo;
    private String checkId;
    private String checkName;
    private String startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("填写备注");
        Intent intent=getIntent();
        memo=intent.getStringExtra("memo");
        checkId=intent.getStringExtra("checkId");
        checkName=intent.getStringExtra("checkName");
        startTime=intent.getStringExtra("startTime");
        nameTv.setText("路线名称："+checkName);
        if(!TextUtils.isEmpty(memo)){
            et.setText(memo);
            et.setSelection(memo.length());
        }
    }
    /********************按钮*******************/
    @Event(R.id.submit)
    private void submitOnClick(View view) {
        String string=et.getText().toString();
        // Spaces are removed only for the checks. For example, "a b c" counts as 3 characters,
        // while sendData still receives the text with its spaces. Only the plain space character
        // is stripped, so tabs and line breaks still count toward both checks.
        string=string.replaceAll(" ","");
        if(TextUtils.isEmpty(string)){
            toast("请填写备注内容");
        }else if(string.length()>100){
            toast("字数超限");
        }else{
            sendData(et.getText().toString());
        }
    }
    /**
     * Posts the memo together with the route id and start time; the same progress-dialog pattern
     * as the other screens closes the dialog on success, parse failure and network error.
     */
    private void sendData(String memo) {
        RequestParams requestParams=new RequestParams("https://checkin-api.example/go-rel/api/workContent/pointCheck/checkPlanMemoAdd");
        requestParams.addHeader("token",((MyApplication)getApplication()).user.getToken());
        requestParams.setAsJsonContent(true);
        CheckPlanMemoAddBean addBean=new CheckPlanMemoAddBean();
        addBean.memo=memo;
        // Precondition: the checkId and startTime extras are decimal integer strings, as
        // Integer.valueOf requires.
        addBean.checkId=Integer.valueOf(checkId);
        addBean.checkStartTime=Integer.valueOf(startTime);
        Gson gson=new Gson();
        requestParams.setBodyContent(gson.toJson(addBean));
        showProgressDialog("正在加载数据...", null,x.http().post(requestParams, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.d(result);
                    if ("1".equals(jsonObject.optString("success",""))) {
                        toast("提交成功");
                        // On success the result is set to OK, NewMainActivity is opened and this
                        // screen finishes. On failure the screen stays open with the typed text so
                        // the user can submit again.
                        setResult(RESULT_OK);
                        Intent intent1=new Intent(FillInTheRemarkActivity.this,NewMainActivity.class);
                        animStartActivity(intent1);
                        finish();
                    } else {
                        toast(jsonObject.optString("msg","数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess",e);
                    toast("数据加载失败，请稍后重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError",ex);
                dismissProgressDialog();
            }
        }));
    }
}
