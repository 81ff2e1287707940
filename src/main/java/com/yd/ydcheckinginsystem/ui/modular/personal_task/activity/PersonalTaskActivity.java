/*
 * Lists the personal tasks given to the user, as either open or closed, chosen by a radio group.
 * Every load goes through commonLoadData. It cancels any request still running and asks the task
 * list URL for type "2" and the current isClose value. On success it replaces the shared tasks
 * list and refreshes the adapter, which reads the same list. A click opens the task in
 * CheckTaskActivity in check state. A RESULT_OK return for that request code reloads the list. The
 * activity sets RESULT_OK on itself at creation, so its own caller gets that result however it is
 * closed.
 */
package com.yd.ydcheckinginsystem.ui.modular.personal_task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.personal_task.beans.TaskInfo;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnQuickItemSingleClickListener;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;
import com.yd.ydcheckinginsystem.util.UrlPath;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务: the personal tasks given to the user, open ones or closed ones. The caller passes
 * isClose "1" when the user has no open task, so the closed ones show first. A task opens in
 * CheckTaskActivity.
 */
@ContentView(R.layout.activity_personal_task)
public class PersonalTaskActivity extends BaseActivity {

    @ViewInject(R.id.rg)
    private RadioGroup rg;
    @ViewInject(R.id.rv)
    private RecyclerView rv;
    @ViewInject(R.id.noDataTv)
    private View noDataTv;

    /**
     * "0" open tasks, "1" closed tasks.
     */
    private String isClose = "0";
    /**
     * The adapter holds this same list, so clearing and refilling it then notifying the adapter is
     * how the list is refreshed.
     */
    private final List<TaskInfo> tasks = new ArrayList<>();
    private RvAdapter rvAdapter;
    /**
     * The request in flight, kept so a newer load can cancel it and the progress dialog can be
     * given it.
     */
    private Callback.Cancelable cancelable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set at once, so the screen that opened this one gets RESULT_OK even on back.
        setResult(RESULT_OK);
        setTitle("我的任务");
        // Any extra other than "1", or none at all, leaves the open tasks as the first tab.
        if ("1".equals(getIntent().getStringExtra("isClose"))) {
            isClose = "1";
        }
        // Checked before the listener is set, so this first check starts no load; the single load
        // comes at the end of onCreate.
        rg.check("1".equals(isClose) ? R.id.closeRb : R.id.openRb);
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            // Any id but closeRb counts as open, so isClose is always "0" or "1".
            isClose = checkedId == R.id.closeRb ? "1" : "0";
            commonLoadData();
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
        rvAdapter = new RvAdapter(tasks);
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnItemClickListener(new OnQuickItemSingleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, long diff) {
                Intent intent = new Intent(PersonalTaskActivity.this, CheckTaskActivity.class);
                // The position indexes the tasks list, which is the adapter's data, so it matches
                // the row that was clicked.
                intent.putExtra("taskId", tasks.get(position).getTaskId());
                intent.putExtra(CheckTaskActivity.PAGE_STATE_KEY, CheckTaskActivity.PAGE_STATE_CHECK);
                // This request code must match the one tested in onActivityResult, or returning
                // will not reload.
                animStartActivityForResult(intent, 2018);
            }
        });
        commonLoadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from a task reloads the list, so a changed state shows.
        if (requestCode == 2018 && resultCode == RESULT_OK) {
            commonLoadData();
        }
    }

    @Override
    public void commonLoadData() {
        // Only the answer for the tab now selected may fill the list.
        if (cancelable != null) {
            cancelable.cancel();
        }
        RequestParams params = new RequestParams(UrlPath.URL_TASK_LIST);
        // The user token from the application object is sent as a header on every load.
        params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        // type "2": tasks given to this user, as in CheckTaskActivity.
        params.addBodyParameter("type", "2");
        params.addBodyParameter("isClose", isClose);
        cancelable = x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Success is tested as the string "1"; a missing key gives "", which goes to
                    // the failure branch and shows the server's msg or the default text.
                    if ("1".equals(json.optString("success", ""))) {
                        Type type = new TypeToken<List<TaskInfo>>() {
                        }.getType();
                        // If "data" is missing, getString throws JSONException, which is caught
                        // below; a null result leaves the list empty.
                        List<TaskInfo> list = new Gson().fromJson(json.getString("data"), type);
                        // Cleared before adding, so rows from the other tab or an earlier load
                        // never stay behind.
                        tasks.clear();
                        if (list != null) {
                            tasks.addAll(list);
                        }
                        rvAdapter.notifyDataSetChanged();
                        // The empty-state view shows exactly when the refilled list has no tasks.
                        noDataTv.setVisibility(tasks.size() > 0 ? View.GONE : View.VISIBLE);
                    } else {
                        toast(json.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                // Reached after both the success and the failure branches, so the dialog is closed
                // either way.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        // Shown after the request is started, with its cancelable passed along.
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    private static class RvAdapter extends BaseQuickAdapter<TaskInfo, BaseViewHolder> {

        RvAdapter(List<TaskInfo> data) {
            super(R.layout.rv_personal_task, data);
        }

        /**
         * The status checks run in order: status 2 or 3 is reported as closed even when the task
         * is also marked expired. For example, status 2 with isExpired 1 shows 笑着关闭; only a task
         * with neither status and isExpired 1 shows 已超期.
         */
        @Override
        protected void convert(BaseViewHolder helper, TaskInfo item) {
            helper.setText(R.id.taskContentTv, item.getContent());
            helper.setText(R.id.addTimeTv, "发布时间：" + AppUtil.getUnixTimeToString(item.getAddTime(), "yyyy/MM/dd HH:mm"));
            helper.setText(R.id.expireTimeTv, "截止时间：" + AppUtil.getUnixTimeToString(item.getExpireTime(), "yyyy/MM/dd"));
            String state;
            if (item.getStatus() == 2) {
                state = "笑着关闭";
            } else if (item.getStatus() == 3) {
                state = "无奈关闭";
            } else if (item.getIsExpired() == 1) {
                state = "已超期";
            } else {
                state = "进行中";
            }
            helper.setText(R.id.taskStateTv, state);
        }
    }
}
