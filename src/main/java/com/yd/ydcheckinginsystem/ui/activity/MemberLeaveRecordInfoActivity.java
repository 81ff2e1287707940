/*
 * Shows the details of one leave request, whose ID arrives in the "leaveId" extra. commonLoadData
 * hides the content and shows the refresh spinner, then fetches the record by token and ID. It
 * fills the name, times, days, an actual-leave line that depends on status, the memo and the
 * approval log list, and only then reveals the content. The hint text names the regional manager
 * or the captain depending on the user's Is_Point_Charge flag, and it is shown only when the
 * "showRedWords" extra is 1.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.LeaveLog;
import com.yd.ydcheckinginsystem.ui.adapter.ApplyInfoLvAdapter;
import com.yd.ydcheckinginsystem.ui.view.MyListView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 队员历史请假详情
 */
@ContentView(R.layout.activity_member_leave_record_info)
public class MemberLeaveRecordInfoActivity extends BaseActivity {
    @ViewInject(R.id.srl)
    private SwipeRefreshLayout srl;
    @ViewInject(R.id.contentView)
    private LinearLayout contentView;
    @ViewInject(R.id.nameTv)
    private TextView nameTv;
    @ViewInject(R.id.startTimeTv)
    private TextView startTimeTv;
    @ViewInject(R.id.endTimeTv)
    private TextView endTimeTv;
    @ViewInject(R.id.daysTv)
    private TextView daysTv;
    @ViewInject(R.id.daysTv1)
    private TextView daysTv1;
    @ViewInject(R.id.memoTv)
    private TextView memoTv;
    @ViewInject(R.id.applyInfoLv)
    private MyListView applyInfoLv;
    @ViewInject(R.id.hintTv)
    private TextView hintTv;

    /**
     * Record ID read from the launching intent and sent with every load, including refreshes.
     */
    private String leaveId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("请假详细");
        // getExtras must be non-null here. MemberLeaveRecordActivity always puts "leaveId" when it
        // opens this screen.
        leaveId = getIntent().getExtras().getString("leaveId");
        // Defaults to 0, which hides the hint. MemberLeaveRecordActivity does not pass this extra,
        // so the hint stays hidden when this screen is opened from that list.
        int showRedWords = getIntent().getExtras().getInt("showRedWords", 0);
        AppUtil.setColorSchemeResources(srl);
        srl.setOnRefreshListener(this);
        srl.post(new Runnable() {
            @Override
            public void run() {
                commonLoadData();
            }
        });
        // A flag value of exactly "1" selects the regional-manager wording. Any other value,
        // including null, selects the captain wording.
        String is_Point_Charge = ((MyApplication) getApplication()).user.getIs_Point_Charge();
        if ("1".equals(is_Point_Charge)) {
            hintTv.setText("销假当天算一天\n归队请及时提醒区域经理销假");
        } else {
            hintTv.setText("销假当天算一天\n归队请及时提醒队长销假");
        }
        if (showRedWords != 1) {
            hintTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void commonLoadData() {
        srl.setRefreshing(true);
        // Content stays hidden until a record has been fully parsed, so a failed or partial load
        // never shows stale or half-filled fields.
        contentView.setVisibility(View.GONE);

        RequestParams params = new RequestParams("https://checkin.example/API/LeaveItem.aspx?");
        params.addBodyParameter("token",
                ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("id", leaveId);
        x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        // Each getString, getLong or getInt throws JSONException when its field is
                        // missing. The exception is caught below, and contentView then stays
                        // hidden.
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        nameTv.setText("队员：");
                        nameTv.append(dataJson.getString("TrueName"));
                        startTimeTv.setText(AppUtil.getUnixTimeToString(dataJson.getLong("StartTime"),
                                "yyyy/MM/dd HH:mm(E)"));
                        endTimeTv.setText(AppUtil.getUnixTimeToString(dataJson.getLong("EndTime"),
                                "yyyy/MM/dd HH:mm(E)"));
                        daysTv.setText("请假");
                        daysTv.append(dataJson.getString("Days"));
                        daysTv.append("天");
                        // Status is read as an int here, while the list screen matches it as a
                        // string. 2 and 9 get the extra line, and every other status hides it.
                        int Status = dataJson.getInt("Status");
                        if (Status == 2) {// 通过
                            daysTv1.setVisibility(View.VISIBLE);
                            daysTv1.setText("实际休假：未归队");
                        } else if (Status == 9) {// 销假
                            daysTv1.setVisibility(View.VISIBLE);
                            daysTv1.setText("实际休假：");
                            daysTv1.append(dataJson.getString("ActualDays"));
                            daysTv1.append("天");
                        } else {
                            // INVISIBLE rather than GONE keeps the line's space, so the layout
                            // does not shift between statuses.
                            daysTv1.setVisibility(View.INVISIBLE);
                        }
                        memoTv.setText(dataJson.getString("Memo"));

                        Type type = new TypeToken<ArrayList<LeaveLog>>() {
                        }.getType();
                        // LeaveLogList is taken out as a JSON string and then parsed by Gson into
                        // LeaveLog objects for ApplyInfoLvAdapter.
                        ArrayList<LeaveLog> temps = new Gson().fromJson(dataJson.getString("LeaveLogList"), type);
                        applyInfoLv.setAdapter(new ApplyInfoLvAdapter(MemberLeaveRecordInfoActivity.this, temps));
                        contentView.setVisibility(View.VISIBLE);
                    } else {
                        // The server's msg is shown when present, otherwise a generic load-failure
                        // text.
                        toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                srl.setRefreshing(false);
            }

            @Override
            public void onLoginInvalid() {
                super.onLoginInvalid();
                // An invalid login goes through the base callback, and the spinner is also stopped
                // here so it does not keep spinning.
                srl.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("网络出错啦，请刷新重试！");
                srl.setRefreshing(false);
                LogUtil.e("onError", ex);
            }
        });
    }
}
