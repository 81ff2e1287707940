/*
 * Lets the user pick which kind of work report to file for one schedule. On creation it reads
 * scheduleId, pointNo and pointName from the launching intent and asks the server which work types
 * this schedule may submit. setData shows or hides the three containers from the returned flags
 * and stores the bean. Each container's click handler then starts the matching next screen and
 * forwards the ids that screen needs. The second container's handler reads the stored bean, so it
 * relies on a successful load having run first.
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

@ContentView(R.layout.acticity_please_select_the_type_of_work)
public class PleaseSelectTheTypeOfWorkActivity extends BaseActivity {

    @ViewInject(R.id.container1)
    private RelativeLayout container1;
    @ViewInject(R.id.container2)
    private RelativeLayout container2;
    @ViewInject(R.id.container3)
    private RelativeLayout container3;

    private String scheduleId;
    private String pointNo;
    private String pointName;
    private SubmittableWorkTypeListBean submittableWorkTypeListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the result to OK at the start, so the caller gets RESULT_OK whenever this screen
        // closes unless something sets it again later.
        setResult(RESULT_OK);
        setTitle("请选择工作类型");
        Intent intent = getIntent();
        scheduleId = intent.getStringExtra("scheduleId");
        pointNo = intent.getStringExtra("pointNo");
        pointName = intent.getStringExtra("pointName");
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        // The token header identifies the logged-in user, and scheduleId tells the server which
        // schedule's submittable work types to return.
        RequestParams requestParams = new RequestParams("https://api.example/go-rel/api/workContent/submittableWorkTypeList");
        requestParams.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        requestParams.addBodyParameter("scheduleId", scheduleId);
        Callback.Cancelable cancelable = x.http().get(requestParams, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.optString("success", "");
                    // Only a success value of exactly "1" counts as success. Any other value, or a
                    // missing field (which becomes the empty string), shows the server's msg or
                    // the default text.
                    if ("1".equals(success)) {
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        // The data object is parsed into the bean and passed to setData, which
                        // both updates the containers and keeps the bean for later clicks.
                        SubmittableWorkTypeListBean submittableWorkTypeListBean = gson.fromJson(dataJsonObject.toString(), SubmittableWorkTypeListBean.class);
                        setData(submittableWorkTypeListBean);
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Runs after both the success branch and the JSON-error branch, so the dialog
                // closes either way.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                dismissProgressDialog();
            }
        });
        // The dialog is shown after the request starts so that the returned Cancelable can be
        // handed to it.
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    /**
     * Each flag equal to "1" makes its container VISIBLE and any other value makes it GONE, so the
     * layout follows the latest response. For example, hasPointCheck "1" with hasPostReport "0"
     * and hasOtherWorkReport "0" shows only the first container.
     */
    private void setData(SubmittableWorkTypeListBean submittableWorkTypeListBean) {
        this.submittableWorkTypeListBean = submittableWorkTypeListBean;
        //日常巡逻
        if (submittableWorkTypeListBean.getHasPointCheck().equals("1")) {
            container1.setVisibility(View.VISIBLE);
        } else {
            container1.setVisibility(View.GONE);
        }
        //岗位日志
        if (submittableWorkTypeListBean.getHasPostReport().equals("1")) {
            container2.setVisibility(View.VISIBLE);
        } else {
            container2.setVisibility(View.GONE);
        }
        //其他工作日志
        if (submittableWorkTypeListBean.getHasOtherWorkReport().equals("1")) {
            container3.setVisibility(View.VISIBLE);
        } else {
            container3.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the patrol screen with scheduleId and pointNo; pointName is not forwarded on this
     * path.
     */
    @Event(value = R.id.container1)
    private void container1OnClick(View view) {
        Intent intent = new Intent(this, DailyPatrolActivity.class);
        intent.putExtra("scheduleId", scheduleId);
        intent.putExtra("pointNo", pointNo);
        animStartActivity(intent);
    }

    @Event(value = R.id.container2)
    private void container2OnClick(View view) {
        // When hasArea is "1" the user goes to area selection, and for any other value straight to
        // position selection. Both screens get Flag "1" and the same three ids. The bean is
        // assigned only in setData.
        if (submittableWorkTypeListBean.getHasArea().equals("1")) {
            //有区域划分，跳转区域选择页面
            Intent intent = new Intent(this, PleaseSelectAWorkAreaActivity.class);
            intent.putExtra("Flag", "1");
            intent.putExtra("scheduleId", scheduleId);
            intent.putExtra("pointNo", pointNo);
            intent.putExtra("pointName", pointName);
            animStartActivity(intent);
        } else {
            //没有区域划分，跳转点位选择页面
            Intent intent = new Intent(this, PleaseChooseAPositionActivity.class);
            intent.putExtra("Flag", "1");
            intent.putExtra("scheduleId", scheduleId);
            intent.putExtra("pointNo", pointNo);
            intent.putExtra("pointName", pointName);
            animStartActivity(intent);
        }
    }

    @Event(value = R.id.container3)
    private void container3OnClick(View view) {
        // Only scheduleId is forwarded to the other-work report screen.
        Intent intent = new Intent(this, SubmitOtherWorkReportsActivity.class);
        intent.putExtra("scheduleId", scheduleId);
        animStartActivity(intent);
    }
}
