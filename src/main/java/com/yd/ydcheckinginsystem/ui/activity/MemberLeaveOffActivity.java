/*
 * Lists members whose leave is still active and lets the reviewer end each one from its row. On
 * create, the first load is posted to the UI thread and pull-to-refresh triggers the same
 * `commonLoadData`, which posts list type "2" and refills the shared `leaveInfos` list. Each row's
 * end-leave button asks for confirmation and calls `submitData`, which posts status "9" for that
 * entry. On success the entry is removed locally and the header count is redrawn, with no reload.
 * Unlike the approval list, rows themselves have no click handler; the toolbar opens the history
 * screen.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.LeaveInfo;
import com.yd.ydcheckinginsystem.ui.view.MyListView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
 * 队员销假申请单管理
 * */
@ContentView(R.layout.activity_member_leave_off)
public class MemberLeaveOffActivity extends BaseActivity {
    @ViewInject(R.id.contentLayout)
    private SwipeRefreshLayout contentLayout;
    @ViewInject(R.id.topTitleTv)
    private TextView topTitleTv;
    @ViewInject(R.id.lv)
    private MyListView lv;

    /**
     * Backs the adapter directly; `commonLoadData` clears and refills it, and a successful submit
     * removes one entry from it.
     */
    private ArrayList<LeaveInfo> leaveInfos;
    private LvAdapter lvAdapter;
    /**
     * Must be resolved before the first `setTopTitleText` call just below, which uses it for the
     * count span.
     */
    private int colorRed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller receives RESULT_OK whenever this screen closes.
        setResult(RESULT_OK);
        setTitle("队员销假管理");
        setToolsTvEnabled(true);
        setToolsTvText("历史销假");
        setToolsTvOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MemberLeaveOffActivity.this, MemberLeaveOffRecordActivity.class);
                animStartActivity(intent);
            }
        });
        AppUtil.setColorSchemeResources(contentLayout);
        colorRed = ContextCompat.getColor(this, R.color.text_red_3);
        setTopTitleText("0");

        contentLayout.setOnRefreshListener(this);
        // Runs after onCreate returns, so `leaveInfos` and `lvAdapter`, created further down, are
        // ready when the load touches them.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                commonLoadData();
            }
        });

        leaveInfos = new ArrayList<>();
        lvAdapter = new LvAdapter(leaveInfos);
        lv.setAdapter(lvAdapter);
        lv.setFocusable(false);
    }


    /**
     * The prefix "当前有 " is four characters, so the count begins at index 4; a size of "3" gives a
     * span from 4 to 5 that is colored and enlarged 1.2 times.
     */
    private void setTopTitleText(String size) {
        SpannableStringBuilder builder = new SpannableStringBuilder("当前有 " + size + " 名队员在休假");
        builder.setSpan(new ForegroundColorSpan(colorRed), 4, 4 + size.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.2f), 4, 4 + size.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        topTitleTv.setText(builder);
    }

    @Override
    public void commonLoadData() {
        contentLayout.setRefreshing(true);
        // Old rows are dropped before the request, so a failed load leaves an empty list, not
        // stale data.
        leaveInfos.clear();
        lvAdapter.notifyDataSetChanged();
        RequestParams params = new RequestParams("https://attendance.example/API/LeaveAuditor_LeaveList.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        // Same list endpoint as the approval screen; the "type" value "2" selects this screen's
        // set of leave entries.
        params.addBodyParameter("type", "2");
        x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<LeaveInfo>>() {
                        }.getType();
                        // A missing "data" key makes `getString` throw JSONException, which falls
                        // into the catch and shows the load-failure toast.
                        ArrayList<LeaveInfo> data = gson.fromJson(jsonObject.getString("data"), type);
                        if (data != null && data.size() > 0) {
                            leaveInfos.addAll(data);
                            lvAdapter.notifyDataSetChanged();
                        }
                        // Updated even for an empty array, so the header shows "0" after the list
                        // was cleared.
                        setTopTitleText(String.valueOf(leaveInfos.size()));
                    } else {
                        toast("数据加载失败，请刷新重试！");
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Ends the spinner after success, server refusal or parse failure.
                contentLayout.setRefreshing(false);
            }

            @Override
            public void onClearLoadBar() {
                // Also stops the spinner from this `StringCallback` hook, so the indicator is
                // turned off on this path too.
                contentLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("网络出错啦，请刷新重试！");
                contentLayout.setRefreshing(false);
                LogUtil.e("onError", ex);
            }
        });
    }

    /*
     * 提交销假数据
     * */
    private void submitData(final LeaveInfo info) {
        // `info` is final so the callback can remove that same entry once the server accepts the
        // change.
        RequestParams params = new RequestParams("https://attendance.example/API/LeaveAuditor_AuditorStatus.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("id", info.getID());
        // Status "9" is sent with an empty memo; the status value is fixed here, unlike on the
        // approval screen.
        params.addBodyParameter("status", "9");
        params.addBodyParameter("auditor_memo", "");
        // The handle is passed to the progress dialog below so the request can be cancelled from
        // it.
        Callback.Cancelable cancelable = x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        toast("提交成功！");
                        // Removes the first list element equal to `info`, the entry bound to the
                        // tapped row, then refreshes the adapter and the header count without
                        // calling the server again.
                        leaveInfos.remove(info);
                        lvAdapter.notifyDataSetChanged();
                        setTopTitleText(String.valueOf(leaveInfos.size()));
                    } else {
                        toast(jsonObject.optString("msg", "数据提交失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据提交失败，请重试！");
                }
                // Runs on every path of the success callback, so the progress dialog never stays
                // up after a response.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据提交失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });

        showProgressDialog("正在提交数据...", null, cancelable);
    }

    @ResId(R.layout.listview_member_leave_off)
    private class LvAdapter extends BaseListViewAdapter<LeaveInfo> {
        public LvAdapter(List<LeaveInfo> list) {
            super(MemberLeaveOffActivity.this, list);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, final LeaveInfo leaveInfo, int position) {
            TextView nameTv = (TextView) baseViewHolder.getView(R.id.nameTv);
            TextView timeTv = (TextView) baseViewHolder.getView(R.id.timeTv);
            TextView dateTv = (TextView) baseViewHolder.getView(R.id.dateTv);
            TextView leaveOffTv = (TextView) baseViewHolder.getView(R.id.leaveOffTv);

            nameTv.setText(leaveInfo.getTrueName());

            timeTv.setText(leaveInfo.getDays());
            timeTv.append("天");

            // Start and end use the same pattern without a weekday and are joined by " 至 ".
            dateTv.setText(AppUtil.getUnixTimeToString(leaveInfo.getStartTime(), "yyyy/MM/dd HH:mm"));
            dateTv.append(" 至 ");
            dateTv.append(AppUtil.getUnixTimeToString(leaveInfo.getEndTime(), "yyyy/MM/dd HH:mm"));

            // The listener is set again on each bind because row views can be reused, so the
            // button always refers to the entry now shown.
            leaveOffTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.showUserDialog(MemberLeaveOffActivity.this, "提示", "确认为队员 " + leaveInfo.getTrueName() + " 销假吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Runs only after the user confirms, and sends the entry captured when
                            // this row was last bound.
                            submitData(leaveInfo);
                        }
                    });
                }
            });
        }
    }
}
