/*
 * Lists the log entries of one task, grouped by year, and lets the user open any entry's detail.
 * init wires the pull-to-refresh layout and the grouped adapter, and its autoRefresh call triggers
 * onRefresh, which calls commonLoadData. The response's data array is parsed into TaskYear groups
 * that replace the contents of taskYears, the list the adapter reads for its counts and bindings.
 * Each callback shown ends the refresh animation. Tapping an entry opens CheckTaskActivity in log
 * mode with that entry's log id and log type.
 */
package com.yd.ydcheckinginsystem.ui.modular.personal_task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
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

@ContentView(R.layout.activity_history_task_item)
public class HistoryTaskItemActivity extends BaseActivity implements OnRefreshListener {
    @ViewInject(R.id.srl)
    private SmartRefreshLayout srl;
    @ViewInject(R.id.rv)
    private RecyclerView rv;
    private RvAdapter rvAdapter;
    private long taskId;
    /**
     * Shared with the adapter; it is cleared and refilled in place on each successful load, so the
     * adapter keeps reading the same list object.
     */
    private List<TaskYear> taskYears;//tasks
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes from CheckTaskActivity and is reused both in the request and in each entry's
        // detail intent.
        taskId=getIntent().getExtras().getLong("taskId");
        setTitle("任务足迹");
        init();
    }

    private void init() {
        AppUtil.initSmartRefreshLayout(srl, false);
        srl.setOnRefreshListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        taskYears=new ArrayList<>();
        rvAdapter=new RvAdapter(this);
        rv.setAdapter(rvAdapter);

        // autoRefresh starts the first load through onRefresh, so no separate call to
        // commonLoadData is needed here.
        srl.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Each pull reloads the whole list; there is no paging.
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        RequestParams params = new RequestParams("https://api.example/go-rel/api/personalTask/taskLog");
        params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        // Only the task id is sent; the response groups its log entries by year.
        params.addBodyParameter("taskId", taskId);

        x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    LogUtil.d(json.toString());
                    if ("1".equals(json.optString("success", ""))) {
                        Gson gson = new Gson();
                        // Gson needs the TypeToken to keep the generic element type, and the JSON
                        // keys must match the field names year, logList, addTime, logId, logType
                        // and taskId.
                        Type type = new TypeToken<List<TaskYear>>() {
                        }.getType();
                        // Clearing before addAll replaces the old groups instead of appending
                        // duplicates on each refresh.
                        taskYears.clear();
                        taskYears.addAll((List<TaskYear>) gson.fromJson(json.getString("data"), type));
                        // Rebinds the grouped list from the new group and child counts.
                        rvAdapter.notifyDataChanged();
                    } else {
                        toast(json.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                // Ends the refresh animation after both the success path and a failed or malformed
                // response.
                srl.finishRefresh();
            }

            @Override
            public void onLoginInvalid() {
                // After the base handling of an invalid login, the refresh animation is stopped so
                // it does not keep running.
                super.onLoginInvalid();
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
     * One year group from the response: the header text and its entries in response order.
     */
    private static class TaskYear{
        String year;
        List<TaskInfo> logList;
    }

    /**
     * Holds only the log-entry fields this page needs; it is separate from the beans TaskInfo read
     * by CheckTaskActivity.
     */
    private static class TaskInfo{
        long addTime;
        long logId;
        int logType;//lastStatus: 1：任务发布，2：任务反馈，3：任务重新激活，4：笑着关闭，5：无奈的关闭
        long taskId;
    }
    /**
     * An inner class, not static, so it reads taskYears and taskId from the activity; each year is
     * one group with a header and no footer.
     */
    private class RvAdapter  extends GroupedRecyclerViewAdapter {
        public RvAdapter(Context context) {
            super(context);
        }

        @Override
        public int getGroupCount() {
            return taskYears.size();
        }

        @Override
        public int getChildrenCount(int groupIndex) {
            // Expects every group to carry a non-null logList.
            return taskYears.get(groupIndex).logList.size();
        }

        @Override
        public boolean hasHeader(int groupIndex) {
            return true;
        }

        @Override
        public boolean hasFooter(int groupIndex) {
            return false;
        }

        @Override
        public int getHeaderLayout(int viewType) {
            return R.layout.rv_history_task_item_group;
        }

        @Override
        public int getFooterLayout(int viewType) {
            // Returns 0 because hasFooter returns false, so no footer layout is requested.
            return 0;
        }

        @Override
        public int getChildLayout(int viewType) {
            return R.layout.rv_history_task_item_child;
        }

        @Override
        public void onBindHeaderViewHolder(BaseViewHolder holder, int groupIndex) {
            holder.setText(R.id.yearTv,taskYears.get(groupIndex).year);
        }

        @Override
        public void onBindFooterViewHolder(BaseViewHolder holder, int groupIndex) {

        }

        @Override
        public void onBindChildViewHolder(BaseViewHolder holder, int groupIndex, int childIndex) {
            TaskInfo taskInfo=taskYears.get(groupIndex).logList.get(childIndex);
            TextView checkTv=holder.get(R.id.checkTv);
            ImageView iconIv=holder.get(R.id.cvIconIv);
            String day = AppUtil.getUnixTimeToString(taskInfo.addTime, "MM/dd");
            // The date is shown only on the first entry of each day: the first child of a group
            // always shows it, and a later child shows it only when it differs from the previous
            // entry's day, so two entries on the same day show the date once, then a blank.
            if (childIndex==0){
                holder.setText(R.id.dateTv,day);
            }else {
                String firstDay = AppUtil.getUnixTimeToString(taskYears.get(groupIndex).logList.get(childIndex - 1).addTime, "MM/dd");
                if (day.equals(firstDay)){
                    holder.setText(R.id.dateTv,"");
                }else {
                    holder.setText(R.id.dateTv,day);
                }
            }
            // The time of day is shown for every entry.
            holder.setText(R.id.timeTv,AppUtil.getUnixTimeToString(taskInfo.addTime, "HH:mm:ss"));
            // A new listener is set on each bind, so a recycled row opens the entry now bound to
            // it.
            checkTv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View v, long id) {
                    Intent intent = new Intent(HistoryTaskItemActivity.this, CheckTaskActivity.class);
                    intent.putExtra("taskId", taskId);
                    intent.putExtra("logId",taskInfo.logId);
                    // The literal key equals CheckTaskActivity.LOG_TYPE_KEY, where the log type
                    // picks which completion block is drawn.
                    intent.putExtra("LOG_TYPE_KEY",taskInfo.logType);
                    intent.putExtra(CheckTaskActivity.PAGE_STATE_KEY, CheckTaskActivity.PAGE_STATE_CHECK_LOG);
                    animStartActivityForResult(intent, 2018);
                }
            });
            //lastStatus: 1：任务发布，2：任务反馈，3：任务重新激活，4：笑着关闭，5：无奈的关闭
            switch (taskInfo.logType){
                // Maps log type codes 1 to 5 to their labels; other codes set no text.
                case 1:
                    holder.setText(R.id.taskStateTv,"任务发布");
                    break;
                case 2:
                    holder.setText(R.id.taskStateTv,"任务反馈");
                    break;
                case 3:
                    holder.setText(R.id.taskStateTv,"任务重新激活");
                    break;
                case 4:
                    holder.setText(R.id.taskStateTv,"笑着关闭");
                    break;
                case 5:
                    holder.setText(R.id.taskStateTv,"无奈的关闭");
                    break;
            }
            // The last entry of a year gets a different icon and hides cvIconIv1; every other
            // entry shows it.
            if (childIndex==taskYears.get(groupIndex).logList.size()-1){
                iconIv.setImageResource(R.drawable.icon_cv_date_xia);
                holder.setVisible(R.id.cvIconIv1,View.INVISIBLE);
            }else {
                iconIv.setImageResource(R.drawable.icon_cv_date_zhong);
                holder.setVisible(R.id.cvIconIv1,View.VISIBLE);
            }

        }
    }
}
