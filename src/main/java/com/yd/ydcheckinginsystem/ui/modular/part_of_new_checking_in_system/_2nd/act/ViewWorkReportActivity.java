/*
 * Shows a menu of up to three report sections for a schedule, keeping only those the server says
 * are available. onCreate reads the schedule and point extras and makes one request while a
 * progress dialog is shown. setData stores the returned bean and shows or hides each section.
 * Tapping a section opens the matching viewer with the ids it needs. The section-two click reads
 * the stored bean, so that click depends on setData having run.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean.SubmittableWorkTypeListBean;
import com.yd.ydcheckinginsystem.util.StringCallback;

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
 * 查看工作报告
 */
@ContentView(R.layout.activity_view_work_report)
public class ViewWorkReportActivity extends BaseActivity {

    @ViewInject(R.id.container1)
    private RelativeLayout container1;
    @ViewInject(R.id.container2)
    private RelativeLayout container2;
    @ViewInject(R.id.container3)
    private RelativeLayout container3;

    private String scheduleId;

    private String pointNo;
    private String pointName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);//无论操作成功与否都返回RESULT_OK
        setTitle("查看工作报告");

        Intent intent = getIntent();
        scheduleId = intent.getStringExtra("scheduleId");
        pointNo = intent.getStringExtra("pointNo");
        pointName = intent.getStringExtra("pointName");

        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        RequestParams params = new RequestParams("https://check-api.checkin.example/go-rel/api/workContent/submittableWorkTypeList");
        params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("scheduleId", scheduleId);
        // The returned Cancelable is handed to showProgressDialog below together with the loading
        // message.
        Callback.Cancelable md = x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if ("1".equals(json.optString("success", ""))) {
                        JSONObject jsonObject = json.getJSONObject("data");
                        Gson gson = new Gson();
                        // The "data" object is serialized back to a string so that Gson can map it
                        // onto the bean.
                        SubmittableWorkTypeListBean submittableWorkTypeListBean = gson.fromJson(jsonObject.toString(), SubmittableWorkTypeListBean.class);
                        setData(submittableWorkTypeListBean);
                    } else {
                        toast(json.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException ex) {
                    LogUtil.e("onSuccess", ex);
                    toast("数据加载失败，请刷新重试！");
                }

                // Reached after both the success branch and the JSONException branch, so the
                // dialog closes whether or not parsing worked.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                dismissProgressDialog();
            }
        });

        // x.http().get returns before the response arrives, so the dialog is shown after the
        // request has started, and the callbacks later dismiss it.
        showProgressDialog("正在加载数据...", null, md);
    }

    /**
     * Stays null until the first successful load reaches setData.
     */
    private SubmittableWorkTypeListBean submittableWorkTypeListBean;

    /**
     * 对各个板块的显示进行控制
     */
    private void setData(SubmittableWorkTypeListBean submittableWorkTypeListBean) {
        this.submittableWorkTypeListBean = submittableWorkTypeListBean;

        // Each section follows the same rule: a flag equal to "1" shows it, and any other value
        // hides it.
        if (submittableWorkTypeListBean.getHasPointCheck().equals("1")) {
            container1.setVisibility(View.VISIBLE);
        } else {
            container1.setVisibility(View.GONE);
        }

        if (submittableWorkTypeListBean.getHasPostReport().equals("1")) {
            container2.setVisibility(View.VISIBLE);
        } else {
            container2.setVisibility(View.GONE);
            Bundle bundle = getIntent().getExtras();
            scheduleId = bundle.getString("scheduleId");
        }

        if (submittableWorkTypeListBean.getHasOtherWorkReport().equals("1")) {
            container3.setVisibility(View.VISIBLE);
        } else {
            container3.setVisibility(View.GONE);
        }
    }

    @Event(R.id.container1)
    private void container1OnClick(View view) {
        Intent intent = new Intent(this, ViewDailyPatrolReportActivity.class);
        intent.putExtra("scheduleId", scheduleId);
        animStartActivity(intent);
    }

    @Event(R.id.container2)
    private void container2OnClick(View view) {
        // If the schedule has areas, the user first picks an area; otherwise the user goes
        // straight to choosing a position. Both targets receive the same extras.
        if (submittableWorkTypeListBean.getHasArea().equals("1")) {
            Intent intent = new Intent(this, PleaseSelectAWorkAreaActivity.class);
            intent.putExtra("Flag", "2");//查看岗位报告
            intent.putExtra("scheduleId", scheduleId);
            intent.putExtra("pointNo", pointNo);
            intent.putExtra("pointName", pointName);
            animStartActivity(intent);
        } else {
            Intent intent = new Intent(this, PleaseChooseAPositionActivity.class);
            intent.putExtra("Flag", "2");
            intent.putExtra("scheduleId", scheduleId);
            intent.putExtra("pointNo", pointNo);
            intent.putExtra("pointName", pointName);
            animStartActivity(intent);
        }
    }

    @Event(R.id.container3)
    private void container3OnClick(View view) {
        Intent intent = new Intent(this, ViewOtherWorkReportsActivity.class);
        intent.putExtra("scheduleId", scheduleId);
        // Flag "1" makes ViewOtherWorkReportsActivity query by scheduleId and hide its date
        // picker, which is why pointNo is not passed here.
        intent.putExtra("Flag", "1");
        animStartActivity(intent);
    }

}
