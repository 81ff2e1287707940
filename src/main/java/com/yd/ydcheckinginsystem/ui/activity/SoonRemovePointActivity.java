/*
 * Lists the points due to be removed, with each one's name and expected removal date, and reloads
 * the list from the server on every pull-to-refresh. onCreate wires the SmartRefreshLayout to this
 * activity and calls autoRefresh, so the first load takes the same onRefresh → commonLoadData path
 * as a manual pull. The response's data array is parsed with Gson into SoonRemovePoint objects
 * that replace the adapter's list in place. Each of the three callback paths ends the refresh
 * spinner.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 即将撤点的驻点列表
 */
@ContentView(R.layout.activity_soon_remove_point)
public class SoonRemovePointActivity extends BaseActivity implements OnRefreshListener {

    @ViewInject(R.id.srl)
    private SmartRefreshLayout srl;
    @ViewInject(R.id.rv)
    private RecyclerView rv;

    private RvAdapter rvAdapter;
    /**
     * This list backs rvAdapter. It is refreshed with clear and addAll and is never reassigned.
     */
    private List<SoonRemovePoint> soonRemovePoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set to RESULT_OK up front, so the caller gets it however the screen is
        // closed.
        setResult(RESULT_OK);
        setTitle("即将撤点驻点");
        AppUtil.initSmartRefreshLayout(srl, false);
        srl.setOnRefreshListener(this);

        rv.setLayoutManager(new LinearLayoutManager(this));
        soonRemovePoints = new ArrayList<>();
        rvAdapter = new RvAdapter(soonRemovePoints);
        rv.setAdapter(rvAdapter);

        // autoRefresh shows the spinner and triggers onRefresh, which starts the first load.
        srl.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        // This RequestParams is the app's own util class, and StringCallback comes from the same
        // package.
        RequestParams requestParams = new RequestParams("https://api.checkin.example/API/PointDeleteList.aspx?");
        requestParams.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        x.http().post(requestParams, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        LogUtil.d(jsonObject.toString());
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<SoonRemovePoint>>() {
                        }.getType();
                        // Unlike a clear-before-request load, the old rows are replaced only after
                        // the data has parsed, so a failed response keeps the previous list on
                        // screen.
                        List<SoonRemovePoint> temp = gson.fromJson(jsonObject.getString("data"), type);
                        soonRemovePoints.clear();
                        soonRemovePoints.addAll(temp);
                        rvAdapter.notifyDataSetChanged();
                    } else {
                        // The server's "msg" text is shown when present. Otherwise the default
                        // failure text is used.
                        toast(jsonObject.optString("msg","数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                srl.finishRefresh();
            }

            // The spinner is stopped on this path as well, after StringCallback's own
            // login-invalid handling.
            @Override
            public void onLoginInvalid() {
                super.onLoginInvalid();
                srl.finishRefresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                srl.finishRefresh();
            }
        });
    }

    /**
     * Gson maps JSON keys to these field names by default, so renaming a field stops that key from
     * being filled. PostEndTime is passed to AppUtil.getUnixTimeToString for display.
     */
    private static class SoonRemovePoint {
        String PointNO;
        String PointName;
        long PostEndTime;
    }

    public class RvAdapter extends BaseQuickAdapter<SoonRemovePoint, BaseViewHolder> {

        public RvAdapter(List<SoonRemovePoint> data) {
            super(R.layout.rv_soon_remove_point, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SoonRemovePoint item) {
            helper.setText(R.id.pointNameTv, item.PointName);
            helper.setText(R.id.pointEndTimeTv, "预计撤点时间：" + AppUtil.getUnixTimeToString(item.PostEndTime, "yyyy/MM/dd"));

            // The divider is hidden under the last row only. For example, with 3 items, the row at
            // position 2 hides lineView and rows 0 and 1 show it.
            if (helper.getAdapterPosition() == getData().size() - 1) {
                helper.setVisible(R.id.lineView, false);
            } else {
                helper.setVisible(R.id.lineView, true);
            }
        }

    }

}
