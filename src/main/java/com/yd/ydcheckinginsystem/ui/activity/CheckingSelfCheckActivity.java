/*
 * Loads a list of self-check items from the server and lets the user tick each one. Once every
 * item is ticked, the OK button posts a confirmation for the schedule and returns the received
 * extras to the caller. onCreate reads the extras and starts an automatic refresh, which reaches
 * commonLoadData through onRefresh. checkCount is shared between the adapter's checkbox listener,
 * which raises or lowers it, and okTvOnClick, which requires it to equal the item count.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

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
import com.yd.ydcheckinginsystem.beans.SelfCheckItem;
import com.yd.ydcheckinginsystem.beans.UserScheduleInfo;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @描述：自检页
 */
@ContentView(R.layout.activity_checking_self_check)
public class CheckingSelfCheckActivity extends BaseActivity implements OnRefreshListener {

    public static final int REQUEST_CHECKING_SELF_CHECK = 1710;

    @ViewInject(R.id.rv)
    private RecyclerView rv;
    @ViewInject(R.id.srl)
    private SmartRefreshLayout srl;
    @ViewInject(R.id.okTv)
    private TextView okTv;

    private RvAdapter rvAdapter;
    private List<SelfCheckItem> selfCheckItems;

    /**
     * Number of ticked items; commonLoadData resets it with the list so a reload starts from zero.
     */
    private int checkCount = 0;
    /**
     * 排班信息
     */
    private UserScheduleInfo userScheduleInfo;
    /**
     * 当前的考勤类型标识
     */
    private int flagWork;
    /**
     * 签到在适配器中的索引
     */
    private int position;
    /**
     * 连续打卡标识
     */
    private String continueFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("自检");

        userScheduleInfo = getIntent().getExtras().getParcelable("userScheduleInfo");
        flagWork = getIntent().getExtras().getInt("flagWork");
        position = getIntent().getExtras().getInt("position");
        // Absent continueFlag stays null and is passed back as-is.
        continueFlag = getIntent().getExtras().getString("continueFlag", null);

        AppUtil.initSmartRefreshLayout(srl);
        srl.setEnableLoadMore(false);
        // Content is blocked during a refresh, so items cannot be ticked while the list is being
        // replaced.
        srl.setDisableContentWhenRefresh(true);
        srl.setOnRefreshListener(this);

        rv.setLayoutManager(new LinearLayoutManager(this));
        selfCheckItems = new ArrayList<>();
        rvAdapter = new RvAdapter(selfCheckItems);
        rv.setAdapter(rvAdapter);

        // Triggers onRefresh, so the first load goes through the same path as pull-to-refresh.
        srl.autoRefresh();
    }

    @Event(R.id.okTv)
    private void okTvOnClick(View v) {
        // Example: with 5 items and 4 ticked, 4 != 5, so a toast is shown and nothing is sent.
        if (checkCount != selfCheckItems.size()) {
            toast("请完成自检！");
            return;
        }

        //提交数据
        commitLog();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        commonLoadData();
    }

    @Override
    public void commonLoadData() {

        // OK stays disabled until a load succeeds; failed loads leave it disabled until a later
        // refresh succeeds.
        okTv.setEnabled(false);

        // The count and list are cleared together so checkCount keeps matching the list.
        checkCount = 0;
        selfCheckItems.clear();
        rvAdapter.notifyDataSetChanged();

        RequestParams params = new RequestParams("https://check-api.example/go-rel/api/check/selfCheck/content");
        // Auth token of the logged-in user held by MyApplication; the confirm request sends the
        // same header.
        params.addHeader("token", ((MyApplication) getApplication()).user.getToken());

        x.http().get(params, new StringCallback(this) {

            @Override
            public void onResultSuccess(String result) {

                try {
                    JSONObject resultObj = new JSONObject(result);
                    String success = resultObj.optString("success", "");
                    // Only the string "1" counts as success; anything else shows the server msg or
                    // a default text.
                    if ("1".equals(success)) {
                        //解析数据
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<SelfCheckItem>>() {
                        }.getType();
                        // The data field must be a JSON array matching SelfCheckItem; a missing
                        // field throws JSONException and goes to the catch.
                        List<SelfCheckItem> list = gson.fromJson(resultObj.getString("data"), type);
                        selfCheckItems.addAll(list);
                        rvAdapter.notifyDataSetChanged();
                        okTv.setEnabled(true);
                    } else {
                        toast(resultObj.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }

                // Runs after both the success and parse-failure branches, so the refresh spinner
                // always stops.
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
     * 提交数据
     */
    private void commitLog() {
        String url = "https://check-api.example/go-rel/api/check/selfCheck/confirm";
        RequestParams params = new RequestParams(url);
        params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        // The confirmation is tied to the schedule passed in by the caller.
        params.addBodyParameter("scheduleId", userScheduleInfo.getScheduleID());

        LogUtil.d(params.toString());
        // The returned handle is given to the progress dialog shown at the end of this method.
        Callback.Cancelable cancelable = x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.optString("success", "");
                    if ("1".equals(success)) {
                        Intent intent = new Intent();
                        intent.putExtra("userScheduleInfo", userScheduleInfo);
                        intent.putExtra("flagWork", flagWork);
                        intent.putExtra("position", position);
                        intent.putExtra("continueFlag", continueFlag);

                        // The result repeats the extras this screen received so the caller can
                        // continue the same check-in.
                        setResult(RESULT_OK, intent);

                        animFinish();
                    } else {
                        toast(jsonObject.optString("msg", "数据提交失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据提交失败，请稍后重试！");
                }

                // Dismissed after every outcome of the success callback; onError dismisses it as
                // well.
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

    public class RvAdapter extends BaseQuickAdapter<SelfCheckItem, BaseViewHolder> {

        public RvAdapter(List<SelfCheckItem> data) {
            super(R.layout.rv_checking_self_check, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SelfCheckItem item) {
            CheckBox checkBox = helper.getView(R.id.cb);
            // Items are numbered from 1 using the adapter position.
            helper.setText(R.id.contentTv, String.format("%d.%s", helper.getAdapterPosition() + 1, item.getContent()));

            // Rebinding sets the box from the model; the count only changes in the click listener,
            // so this call never alters checkCount.
            checkBox.setChecked(item.isChecked());
            checkBox.setOnClickListener(v -> {
                item.setChecked(((CheckBox) v).isChecked());
                if (item.isChecked()) {
                    checkCount++;
                } else {
                    checkCount--;
                }
            });
        }
    }
}
