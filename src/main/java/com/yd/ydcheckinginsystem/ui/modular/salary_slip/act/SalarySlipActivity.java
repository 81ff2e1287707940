/*
 * Loads the user's pay slips with a GET to UrlPath.SALARY_SLIP_URL, using xUtils' own
 * RequestParams and sending the token as a header. The answer's data array is parsed with Gson
 * into SalarySlipBean objects and refilled, in place, into the list the adapter was given in
 * onCreate. An empty result shows the no-data view. A refused or unreadable answer keeps the old
 * rows and shows a message. Each row shows the month, attendance shift count, base pay, other pay
 * and net pay.
 */
package com.yd.ydcheckinginsystem.ui.modular.salary_slip.act;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.salary_slip.bean.SalarySlipBean;
import com.yd.ydcheckinginsystem.util.StringCallback;
import com.yd.ydcheckinginsystem.util.UrlPath;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 工资条: the user's monthly pay slips, newest first as the server sends them.
 */
@ContentView(R.layout.activity_salary_slip)
public class SalarySlipActivity extends BaseActivity {

    @ViewInject(R.id.rv)
    private RecyclerView rv;
    @ViewInject(R.id.noDataTv)
    private View noDataTv;

    /**
     * Final and shared with the adapter. Loads clear and refill it rather than replacing it, so
     * the adapter keeps drawing the same list.
     */
    private final List<SalarySlipBean> salarySlips = new ArrayList<>();
    private RvAdapter rvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller opened this for a result; it gets RESULT_OK however the screen is left.
        setResult(RESULT_OK);
        setTitle("工资条");
        rv.setLayoutManager(new LinearLayoutManager(this));
        rvAdapter = new RvAdapter(salarySlips);
        rv.setAdapter(rvAdapter);
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        // This is org.xutils.http.RequestParams, not the util class used by the recruit screens.
        RequestParams params = new RequestParams(UrlPath.SALARY_SLIP_URL);
        // The token is sent as a header, not as a body parameter.
        params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        LogUtil.d(params.toString());
        // A GET, where the recruit lists use POST.
        Callback.Cancelable cancelable = x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                LogUtil.d(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString gives "1" for a numeric 1 too. A missing key gives "" and goes to
                    // the message branch.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Type type = new TypeToken<List<SalarySlipBean>>() {
                        }.getType();
                        // Gson returns null for a JSON null, which the check below handles.
                        List<SalarySlipBean> list = new Gson().fromJson(jsonObject.getString("data"), type);
                        // Clearing before adding stops a reload from appending duplicates.
                        salarySlips.clear();
                        if (list != null) {
                            salarySlips.addAll(list);
                        }
                        rvAdapter.notifyDataSetChanged();
                        // Recomputed after each successful load, so the no-data view hides as soon
                        // as one slip exists.
                        noDataTv.setVisibility(salarySlips.size() > 0 ? View.GONE : View.VISIBLE);
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                // Runs after both the parsed and the JSONException paths.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                dismissProgressDialog();
            }
        });
        // Shown after get because it needs the Cancelable that get returns.
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    private static class RvAdapter extends BaseQuickAdapter<SalarySlipBean, BaseViewHolder> {

        RvAdapter(List<SalarySlipBean> data) {
            super(R.layout.rv_salary_slip, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SalarySlipBean item) {
            // The month is shown exactly as getMonth returns it, with no formatting here.
            helper.setText(R.id.monthTv, item.getMonth());
            helper.setText(R.id.scheduleCountTv, "出勤班次：" + item.getScheduleCount());
            // Each amount is printed as its getter returns it, with a label in front and 元 after,
            // for example "基本工资：3000元".
            helper.setText(R.id.baseWagesTv, "基本工资：" + item.getBaseWages() + "元");
            helper.setText(R.id.otherWagesTv, "其他工资：" + item.getOtherWages() + "元");
            helper.setText(R.id.totalWagesTv, "实发工资：" + item.getTotalWages() + "元");
        }
    }
}
