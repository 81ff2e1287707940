/*
 * Shows the other-work reports in a pull-to-refresh list, where the opening intent's "Flag" extra
 * picks the query. With "1" the list is fetched by schedule id and the date picker is hidden; with
 * "2" it is fetched by point number for the day picked in the date picker. onCreate wires the
 * refresh listener, the date listener and the adapter, then starts an automatic refresh. Both a
 * pull and a date change run onRefresh and then commonLoadData, whose callback replaces the
 * contents of the owrs list that the adapter wraps and then stops the refresh animation. Tapping a
 * row opens the detail screen for that report.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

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
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean.OtherWorkReports;
import com.yd.ydcheckinginsystem.ui.view.SelDateLayout_YearMonthDay;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnQuickItemSingleClickListener;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 查看其他工作报告main界面
 */
@ContentView(R.layout.activity_view_other_work_reports)
public class ViewOtherWorkReportsActivity extends BaseActivity implements OnRefreshListener, SelDateLayout_YearMonthDay.OnDateChangerListener {

    @ViewInject(R.id.srl)
    private SmartRefreshLayout srl;
    @ViewInject(R.id.rv)
    private RecyclerView rv;
    @ViewInject(R.id.selDateLayout)
    private SelDateLayout_YearMonthDay selDateLayout;
    @ViewInject(R.id.timePickerPlace)
    private LinearLayout timePickerPlace;

    private String scheduleId;
    private String pointNo;
    private String flag;//flag为1时，不显示日期选择器，flag为2时显示日期选择器

    private RvAdapter rvAdapter;
    /**
     * This is the same list instance handed to the adapter, so reloads must clear and refill it in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private List<OtherWorkReports> owrs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化数据
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        scheduleId = bundle.getString("scheduleId");
        pointNo = intent.getStringExtra("pointNo");
        flag = intent.getStringExtra("Flag");
        // Any value other than "1" or "2" leaves the picker area with its layout default
        // visibility.
        if (flag.equals("1")) {
            timePickerPlace.setVisibility(View.GONE);
        } else if (flag.equals("2")) {
            timePickerPlace.setVisibility(View.VISIBLE);
        }

        selDateLayout.setOnDateChangerListener(this);
        // Caps the selectable date at the current moment, so only today or earlier days can be
        // queried.
        selDateLayout.setMaxDate(new Date().getTime());
        selDateLayout.setActivity(this);

        //初始化标题栏
        setTitle("查看其他工作报告");

        //初始化组件
        AppUtil.initSmartRefreshLayout(srl);
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(this);

        rv.setLayoutManager(new LinearLayoutManager(this));
        owrs = new ArrayList<>();
        rv.setAdapter(rvAdapter = new RvAdapter(owrs));
        // Shown whenever owrs is empty, including before the first load completes.
        rvAdapter.setEmptyView(R.layout.layout_view_other_work_reports_enpty);
        rvAdapter.setOnItemClickListener(new OnQuickItemSingleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, long id) {
                Intent intent = new Intent(ViewOtherWorkReportsActivity.this, ViewOtherWorkReportDetailActivity.class);
                // The position indexes owrs directly, which works because the adapter displays
                // that exact list.
                intent.putExtra("OtherWorkReports", owrs.get(position));
                animStartActivity(intent);
            }
        });

        // The automatic refresh shows the spinner and calls onRefresh, which performs the first
        // load.
        srl.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        commonLoadData();
    }

    @Override
    public void onDateChanger(Date date) {
        // Reloads through the refresh layout rather than calling commonLoadData directly, so the
        // spinner shows and is later stopped by finishRefresh.
        srl.autoRefresh();
    }

    @Override
    public void commonLoadData() {
        RequestParams params = null;
        if (flag.equals("1")) {
            //flag为1时，不显示日期选择器
            params = new RequestParams("https://check-api.checkin.example/go-rel/api/workContent/pointCheck/otherWorkList");
            params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
            params.addBodyParameter("scheduleId", scheduleId);
        } else if (flag.equals("2")) {
            //flag为2时，且显示日期选择器
            params = new RequestParams("https://check-api.checkin.example/go-rel/api/management/pointCheck/otherWorkList");
            params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
            params.addBodyParameter("pointNo", pointNo);

            // The selected day is rendered as two strings, its midnight and 23:59:59, which are
            // then parsed back in the device's default time zone. On an ordinary day endTime minus
            // startTime is 86399 seconds.
            String time01 = AppUtil.getUnixTimeToString(AppUtil.getUnixTime(selDateLayout.getNowDate().getTime()), "yyyy-MM-dd 00:00:00");
            String time02 = AppUtil.getUnixTimeToString(AppUtil.getUnixTime(selDateLayout.getNowDate().getTime()), "yyyy-MM-dd 23:59:59");

            // getTime() is in milliseconds; dividing by 1000 gives the Unix seconds the request
            // sends.
            long startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time01, new ParsePosition(0)).getTime() / 1000;
            long endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time02, new ParsePosition(0)).getTime() / 1000;

            params.addBodyParameter("startTime", startTime);
            params.addBodyParameter("endTime", endTime);

        }

        x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Only a "success" field whose string form is exactly "1" counts as success; a
                    // missing field becomes "" and falls to the message toast.
                    if ("1".equals(json.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<OtherWorkReports>>() {
                        }.getType();
                        // This local owrs shadows the field, which is why the next lines qualify
                        // the field with ViewOtherWorkReportsActivity.this.
                        List<OtherWorkReports> owrs = gson.fromJson(json.getString("data"), type);
                        ViewOtherWorkReportsActivity.this.owrs.clear();
                        ViewOtherWorkReportsActivity.this.owrs.addAll(owrs);
                        rvAdapter.notifyDataSetChanged();
                    } else {
                        toast(json.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (Exception ex) {
                    LogUtil.e("onSuccess", ex);
                    toast("数据加载失败，请刷新重试！");
                }

                // Runs after both the success and failure branches, so the refresh animation
                // always stops once a response arrives.
                srl.finishRefresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                srl.finishRefresh();
                LogUtil.e("onError", ex);
            }
        });
    }

    /**
     * Binds one row per report, with time, name and memo text views filled from the bean.
     */
    public class RvAdapter extends BaseQuickAdapter<OtherWorkReports, BaseViewHolder> {

        public RvAdapter(List<OtherWorkReports> data) {
            super(R.layout.item_of_the_adapter_view_other_work_reports_activity, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OtherWorkReports item) {
            // addTime is passed as Unix time and shown as year/month/day hour:minute.
            helper.setText(R.id.timeTv, AppUtil.getUnixTimeToString(item.getAddTime(), "yyyy/MM/dd HH:mm"));
            // The result of AppUtil.textIsEmpty on the origin place is appended directly after the
            // person's name.
            helper.setText(R.id.nameTv, item.getTrueName() + AppUtil.textIsEmpty(item.getOriginPlace()));
            helper.setText(R.id.memoTv, item.getMemo());
        }
    }
}
