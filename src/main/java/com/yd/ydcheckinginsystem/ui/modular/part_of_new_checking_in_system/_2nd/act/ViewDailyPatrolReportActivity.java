/*
 * Shows the daily patrol reports of one schedule as an expandable list. onCreate sets up a
 * pull-to-refresh layout and calls autoRefresh, which reaches onRefresh and then commonLoadData.
 * The response replaces dprs, and the first report is expanded. GroupRvAdapter shows each report
 * as a header with its time interval and, when expanded, one child per check plan. Each child
 * holds a nested RvAdapter that lists that plan's positions. The expanded state is stored on the
 * report objects in dprs, which the group adapter and the header click handler read and write.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean.DailyPatrolReport;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_view_daily_patrol_report)
public class ViewDailyPatrolReportActivity extends BaseActivity implements OnRefreshListener {

    @ViewInject(R.id.srl)
    private SmartRefreshLayout srl;
    @ViewInject(R.id.rv)
    private RecyclerView rv;

    private List<DailyPatrolReport> dprs;
    private GroupRvAdapter groupRvAdapter;

    private String scheduleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is called directly, so the launching intent must carry extras that include
        // scheduleId.
        scheduleId = getIntent().getExtras().getString("scheduleId");
        setResult(RESULT_OK);
        setTitle("查看日常巡逻报告");
        AppUtil.initSmartRefreshLayout(srl);
        // Only pull-to-refresh is used because the whole list arrives in one response.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        dprs = new ArrayList<>();
        groupRvAdapter = new GroupRvAdapter(this);
        rv.setAdapter(groupRvAdapter);
        // A header tap flips the group's stored flag and redraws through the non-animated expand
        // and collapse paths.
        groupRvAdapter.setOnHeaderClickListener((adapter, holder, groupPosition) -> {
            if (groupRvAdapter.isExpand(groupPosition)) {
                groupRvAdapter.collapseGroup(groupPosition);
            } else {
                groupRvAdapter.expandGroup(groupPosition);
            }
        });
        // Starting a refresh here triggers the first load through onRefresh.
        srl.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        RequestParams requestParams = new RequestParams("https://api.example/go-rel/api/workContent/pointCheck/viewCheckReport");
        requestParams.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        requestParams.addBodyParameter("scheduleId", scheduleId);
        // The refresh header shows loading instead of a progress dialog, so srl.finishRefresh is
        // called in both callbacks.
        x.http().get(requestParams, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                LogUtil.d(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.optString("success", "");
                    if ("1".equals(success)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<DailyPatrolReport>>() {
                        }.getType();
                        // The data field is parsed as a JSON array of reports. Catching Exception
                        // covers both org.json and Gson parse failures.
                        List<DailyPatrolReport> dprList = gson.fromJson(jsonObject.getString("data"), type);
                        // The old reports are replaced, not appended. The parsed objects are new,
                        // so earlier expand states are lost and only the first group starts
                        // expanded.
                        dprs.clear();
                        dprs.addAll(dprList);
                        if (dprs.size() > 0) {
                            dprs.get(0).setExpand(true);
                        }
                        groupRvAdapter.notifyDataSetChanged();
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (Exception e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Placed after the try/catch so the indicator stops whether parsing succeeded or
                // failed.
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
     * A group adapter whose groups are the entries of dprs and whose children are each report's
     * check plans. It keeps no state of its own.
     */
    private class GroupRvAdapter extends GroupedRecyclerViewAdapter {

        public GroupRvAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getGroupCount() {
            return dprs.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A collapsed group reports zero children, which is how collapsing hides them. An
            // expanded group shows one child per check plan.
            if (isExpand(groupPosition)) {
                return dprs.get(groupPosition).getCheckPlanList().size();
            }
            return 0;
        }

        @Override
        public boolean hasHeader(int groupPosition) {
            // Every group has a header and none has a footer, so the footer layout of 0 and the
            // empty footer binding are not reached.
            return true;
        }

        @Override
        public boolean hasFooter(int groupPosition) {
            return false;
        }

        @Override
        public int getHeaderLayout(int viewType) {
            return R.layout.item_of_the_adapter_view_daily_patrol_report_activity;
        }

        @Override
        public int getFooterLayout(int viewType) {
            return 0;
        }

        @Override
        public int getChildLayout(int viewType) {
            return R.layout.item_of_the_adapter_view_daily_patrol_report_child;
        }

        @Override
        public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
            // The start and end intervals are Unix times formatted as yyyy/MM/dd HH:mm and shown
            // as "start - end".
            String startTime = AppUtil.getUnixTimeToString(dprs.get(groupPosition).getStartInterval(), "yyyy/MM/dd HH:mm");
            String endTime = AppUtil.getUnixTimeToString(dprs.get(groupPosition).getEndInterval(), "yyyy/MM/dd HH:mm");
            holder.setText(R.id.infoTv, String.format("%s - %s", startTime, endTime));
            TextView showOrHideTv = holder.get(R.id.showOrHideTv);
            // The label and icon follow the stored flag, so the header has to be rebound after a
            // toggle before they change.
            if (dprs.get(groupPosition).isExpand()) {
                showOrHideTv.setText("收起");
                showOrHideTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_icon_down, 0);
            } else {
                showOrHideTv.setText("查看");
                showOrHideTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_icon, 0);
            }
        }

        @Override
        public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

        }

        @Override
        public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
            DailyPatrolReport.CheckPlanListBean cplb = dprs.get(groupPosition).getCheckPlanList().get(childPosition);
            holder.setText(R.id.titleTv, cplb.getCheckName());
            String completePercentStr = cplb.getCompletePercent();
            // A "%" is added only when missing, so "80" shows as "完成度：80%" while "80%" is shown
            // unchanged.
            holder.setText(R.id.degreeOfCompletionTv, "完成度：" + ((!completePercentStr.contains("%")) ? (completePercentStr + "%") : (completePercentStr)));
            TextView memoTv = holder.get(R.id.memoTv);
            // A null or empty memo hides the row, so no bare "备注：" label appears.
            if (TextUtils.isEmpty(cplb.getMemo())) {
                memoTv.setVisibility(View.GONE);
            } else {
                memoTv.setVisibility(View.VISIBLE);
                memoTv.setText("备注：" + cplb.getMemo());
            }
            RecyclerView recyclerView = holder.get(R.id.recyclerView);
            // A new layout manager and RvAdapter are created on every bind, so a recycled child
            // shows the positions of its current plan.
            recyclerView.setLayoutManager(new LinearLayoutManager(ViewDailyPatrolReportActivity.this));
            recyclerView.setAdapter(new RvAdapter(cplb.getCheckPositionList()));
        }

        /**
         * 判断是否展开
         *
         * @param groupPosition 要判断的组位置
         * @return true：已展开  false：未展开
         */
        public boolean isExpand(int groupPosition) {
            // Reads the flag from the report itself, so expansion follows the data rather than
            // anything held in the adapter.
            return dprs.get(groupPosition).isExpand();
        }

        /**
         * 展开一个组。
         *
         * @param groupPosition 要展开的组的索引。
         */
        public void expandGroup(int groupPosition) {
            expandGroup(groupPosition, false);
        }

        /**
         * 展开一个有动画的组。
         *
         * @param groupPosition 要展开的组的索引。
         * @param animate       如果为true，则以动画形式展开组
         */
        public void expandGroup(int groupPosition, boolean animate) {
            // The flag is set first and the adapter is notified afterwards. With animate, the
            // group's children are reported as inserted; otherwise the whole list is redrawn.
            dprs.get(groupPosition).setExpand(true);
            if (animate) {
                notifyChildrenInserted(groupPosition);
            } else {
                notifyDataChanged();
            }
        }

        /**
         * 折叠一个组
         *
         * @param groupPosition 要折叠的组的位置。
         */
        public void collapseGroup(int groupPosition) {
            collapseGroup(groupPosition, false);
        }

        /**
         * 折叠一个有动画的组
         *
         * @param groupPosition 要折叠的组的位置。
         * @param animate       如果为true，则以动画形式折叠组。
         */
        public void collapseGroup(int groupPosition, boolean animate) {
            // Works in the same order as expanding: the flag is cleared, then the children are
            // reported as removed or the whole list is redrawn.
            dprs.get(groupPosition).setExpand(false);
            if (animate) {
                notifyChildrenRemoved(groupPosition);
            } else {
                notifyDataChanged();
            }
        }
    }

    /**
     * Lists the positions of one check plan. Each row joins the building, floor and position names
     * with "-", for example "A-3-Lobby", and colours the status from isChecked.
     */
    public class RvAdapter extends BaseQuickAdapter<DailyPatrolReport.CheckPositionListBean, com.chad.library.adapter.base.viewholder.BaseViewHolder> {

        public RvAdapter(@Nullable List<DailyPatrolReport.CheckPositionListBean> data) {
            super(R.layout.item_of_item_adapter_view_daily_patrol_report_activity, data);
        }

        @Override
        protected void convert(@NonNull com.chad.library.adapter.base.viewholder.BaseViewHolder holder, DailyPatrolReport.CheckPositionListBean cpl) {
            holder.setText(R.id.nameTv, cpl.getBuildName() + "-" + cpl.getFloorName() + "-" + cpl.getPositionName());
            // isChecked 1 gives a green 已报告, and any other value, including 0, gives a yellow 未报告.
            if (cpl.getIsChecked() == 1) {
                holder.setText(R.id.statusTv, "已报告");
                holder.setTextColorRes(R.id.statusTv, R.color.text_green_3);
            } else {
                holder.setText(R.id.statusTv, "未报告");
                holder.setTextColorRes(R.id.statusTv, R.color.text_yellow_1);
            }
        }
    }
}
